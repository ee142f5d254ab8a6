/*
 * Holds typed references to the login layout's views: the root ConstraintLayout, also exposed as
 * container, the TextInputLayouts t2 and t3, the username and password fields, the login button
 * and two text views. inflate builds the tree from R.layout.activity_login, and bind fills the
 * fields, throwing with the resource name of the first required view that is absent.
 */
package com.bralavo.gampayelectricitybilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bralavo.gampayelectricitybilling.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("CanBeFinal")
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; it comes from casting the root, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button login;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextView registerAccount;

  @NonNull
  public final TextInputLayout t2;

  @NonNull
  public final TextInputLayout t3;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextView version;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Button login,
      @NonNull TextInputEditText password, @NonNull TextView registerAccount,
      @NonNull TextInputLayout t2, @NonNull TextInputLayout t3, @NonNull TextInputEditText username,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.container = container;
    this.login = login;
    this.password = password;
    this.registerAccount = registerAccount;
    this.t2 = t2;
    this.t3 = t3;
    this.username = username;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below so that bind gets the layout root rather than parent.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails at once with
      // ClassCastException. After it, container and rootView hold the same object, and the root's
      // own ID is never checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.login;
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.password;
      // Both text fields must be TextInputEditText. A plain EditText under these IDs makes the
      // assignment throw ClassCastException instead of reaching the null check.
      TextInputEditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.registerAccount;
      TextView registerAccount = rootView.findViewById(id);
      if (registerAccount == null) {
        break missingId;
      }

      id = R.id.t2;
      TextInputLayout t2 = rootView.findViewById(id);
      if (t2 == null) {
        break missingId;
      }

      id = R.id.t3;
      TextInputLayout t3 = rootView.findViewById(id);
      if (t3 == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // This second cast cannot fail, because the same cast already succeeded at the start of the
      // block.
      return new ActivityLoginBinding((ConstraintLayout) rootView, container, login, password,
          registerAccount, t2, t3, username, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If username is missing, login, password, registerAccount, t2 and t3 were found first, and
    // the message names id/username.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
