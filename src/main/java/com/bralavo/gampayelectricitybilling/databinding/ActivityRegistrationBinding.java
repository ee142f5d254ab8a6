/*
 * Binds the registration layout, a ConstraintLayout holding the username, termId, password and
 * conPassword inputs, the TextInputLayouts t1 to t4 and a register button. bind resolves the
 * children by id in a fixed order. It returns a binding only when every lookup succeeds. Otherwise
 * it throws with the resource name of the first id that was not found.
 */
package com.bralavo.gampayelectricitybilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bralavo.gampayelectricitybilling.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityRegistrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText conPassword;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final Button register;

  @NonNull
  public final TextInputLayout t1;

  @NonNull
  public final TextInputLayout t2;

  @NonNull
  public final TextInputLayout t3;

  @NonNull
  public final TextInputLayout t4;

  @NonNull
  public final TextInputEditText termId;

  @NonNull
  public final TextInputEditText username;

  private ActivityRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText conPassword, @NonNull ConstraintLayout container,
      @NonNull TextInputEditText password, @NonNull Button register, @NonNull TextInputLayout t1,
      @NonNull TextInputLayout t2, @NonNull TextInputLayout t3, @NonNull TextInputLayout t4,
      @NonNull TextInputEditText termId, @NonNull TextInputEditText username) {
    this.rootView = rootView;
    this.conPassword = conPassword;
    this.container = container;
    this.password = password;
    this.register = register;
    this.t1 = t1;
    this.t2 = t2;
    this.t3 = t3;
    this.t4 = t4;
    this.termId = termId;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root rather than parent. The
    // root is then attached by addView only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistrationBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is conPassword, password, register, t1, t2, t3, t4, termId, username. For
    // example, if t3 and username are both missing, the break fires at t3 and only t3 is reported.
    missingId: {
      id = R.id.conPassword;
      TextInputEditText conPassword = rootView.findViewById(id);
      if (conPassword == null) {
        break missingId;
      }

      // The container is the root view itself.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // container takes no lookup, so it can never trigger the missing-id path; id still holds
      // conPassword's value until it is reassigned here.
      id = R.id.password;
      TextInputEditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      id = R.id.t1;
      TextInputLayout t1 = rootView.findViewById(id);
      if (t1 == null) {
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

      id = R.id.t4;
      TextInputLayout t4 = rootView.findViewById(id);
      if (t4 == null) {
        break missingId;
      }

      id = R.id.termId;
      TextInputEditText termId = rootView.findViewById(id);
      if (termId == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      // rootView was already cast once for container. A root that is not a ConstraintLayout
      // therefore fails there, after conPassword is found but before password is looked up, while
      // a missing conPassword is reported first.
      return new ActivityRegistrationBinding((ConstraintLayout) rootView, conPassword, container,
          password, register, t1, t2, t3, t4, termId, username);
    }
    // The first absent id is turned into its full resource name, so a missing termId gives a
    // message ending in id/termId.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
