/*
 * Binds the activity_change_password layout, whose ConstraintLayout root holds a Button, five
 * TextInputEditText fields and five TextInputLayout views named t1 to t5. inflate builds the tree
 * and hands it to bind. bind finds each child once, in declaration order, and builds the binding
 * only when every child is present. The container field is not looked up: it is the root itself,
 * so container and getRoot() return the same object.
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

public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills this with the same view it also stores as container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button changePassword;

  @NonNull
  public final TextInputEditText conNewPassword;

  /**
   * Same object as rootView, set in bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextInputEditText newPassword;

  @NonNull
  public final TextInputEditText oldPassword;

  @NonNull
  public final TextInputLayout t1;

  @NonNull
  public final TextInputLayout t2;

  @NonNull
  public final TextInputLayout t3;

  @NonNull
  public final TextInputLayout t4;

  @NonNull
  public final TextInputLayout t5;

  @NonNull
  public final TextInputEditText termId;

  @NonNull
  public final TextInputEditText username;

  private ActivityChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button changePassword, @NonNull TextInputEditText conNewPassword,
      @NonNull ConstraintLayout container, @NonNull TextInputEditText newPassword,
      @NonNull TextInputEditText oldPassword, @NonNull TextInputLayout t1,
      @NonNull TextInputLayout t2, @NonNull TextInputLayout t3, @NonNull TextInputLayout t4,
      @NonNull TextInputLayout t5, @NonNull TextInputEditText termId,
      @NonNull TextInputEditText username) {
    this.rootView = rootView;
    this.changePassword = changePassword;
    this.conNewPassword = conNewPassword;
    this.container = container;
    this.newPassword = newPassword;
    this.oldPassword = oldPassword;
    this.t1 = t1;
    this.t2 = t2;
    this.t3 = t3;
    this.t4 = t4;
    this.t5 = t5;
    this.termId = termId;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root, not parent. parent only
    // supplies LayoutParams, and the addView below does the attaching, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Each lookup sets id first. A null result breaks out with id pointing at that view, so only
    // the first missing ID is reported even if several are absent.
    missingId: {
      id = R.id.changePassword;
      Button changePassword = (Button) rootView.findViewById(id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.conNewPassword;
      TextInputEditText conNewPassword = (TextInputEditText) rootView.findViewById(id);
      if (conNewPassword == null) {
        break missingId;
      }

      // The root is taken as the container directly, so no null check is needed. A root that is
      // not a ConstraintLayout throws ClassCastException here, before the remaining lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.newPassword;
      TextInputEditText newPassword = (TextInputEditText) rootView.findViewById(id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.oldPassword;
      TextInputEditText oldPassword = (TextInputEditText) rootView.findViewById(id);
      if (oldPassword == null) {
        break missingId;
      }

      // Each of t1 to t5 is required, so a layout lacking any of them fails bind even if all the
      // text fields exist.
      id = R.id.t1;
      TextInputLayout t1 = (TextInputLayout) rootView.findViewById(id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.t2;
      TextInputLayout t2 = (TextInputLayout) rootView.findViewById(id);
      if (t2 == null) {
        break missingId;
      }

      id = R.id.t3;
      TextInputLayout t3 = (TextInputLayout) rootView.findViewById(id);
      if (t3 == null) {
        break missingId;
      }

      id = R.id.t4;
      TextInputLayout t4 = (TextInputLayout) rootView.findViewById(id);
      if (t4 == null) {
        break missingId;
      }

      id = R.id.t5;
      TextInputLayout t5 = (TextInputLayout) rootView.findViewById(id);
      if (t5 == null) {
        break missingId;
      }

      id = R.id.termId;
      TextInputEditText termId = (TextInputEditText) rootView.findViewById(id);
      if (termId == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = (TextInputEditText) rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share the type
      // TextInputEditText or TextInputLayout, so a swap would still compile but bind the wrong
      // views.
      return new ActivityChangePasswordBinding((ConstraintLayout) rootView, changePassword,
          conNewPassword, container, newPassword, oldPassword, t1, t2, t3, t4, t5, termId,
          username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
