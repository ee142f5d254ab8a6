/*
 * Binds the activity_configuration layout, which exposes only its ConstraintLayout root and no
 * child views. inflate builds the tree and passes it to bind, which wraps it without any lookups.
 */
package com.bralavo.gampayelectricitybilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bralavo.gampayelectricitybilling.R;

import java.util.Objects;

public final class ActivityConfigurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityConfigurationBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attachToRoot is false. addView then
    // attaches the root, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigurationBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check. A null root throws NullPointerException with
    // the message rootView, and a root that is not a ConstraintLayout fails the cast below.
    Objects.requireNonNull(rootView, "rootView");

    return new ActivityConfigurationBinding((ConstraintLayout) rootView);
  }
}
