/*
 * Binds the custom progress dialog layout, a LinearLayout holding the loadingTxt TextView and the
 * progress_bar_custom ProgressBar. inflate builds the tree, by default with no parent. bind turns
 * it into a binding only if both views are found.
 */
package com.bralavo.gampayelectricitybilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralavo.gampayelectricitybilling.R;

public final class CustomProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingTxt;

  @NonNull
  public final ProgressBar progressBarCustom;

  private CustomProgressDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loadingTxt, @NonNull ProgressBar progressBarCustom) {
    this.rootView = rootView;
    this.loadingTxt = loadingTxt;
    this.progressBarCustom = progressBarCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the one-argument inflate, parent is null, so the root's layout attributes from XML have
    // no parent to generate params from. When attachToParent is true, a non-null parent is
    // required for addView.
    View root = inflater.inflate(R.layout.custom_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomProgressDialogBinding bind(@NonNull View rootView) {
    int id;
    // loadingTxt is searched first. If both views are absent, only loadingTxt appears in the
    // exception.
    missingId: {
      id = R.id.loadingTxt;
      TextView loadingTxt = rootView.findViewById(id);
      if (loadingTxt == null) {
        break missingId;
      }

      id = R.id.progress_bar_custom;
      ProgressBar progressBarCustom = rootView.findViewById(id);
      if (progressBarCustom == null) {
        break missingId;
      }

      // Both children were found. The root must still be a LinearLayout, or this cast throws
      // ClassCastException.
      return new CustomProgressDialogBinding((LinearLayout) rootView, loadingTxt,
          progressBarCustom);
    }
    // The message ends with the entry name of the missing id, for example id/progress_bar_custom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
