/*
 * Binds the activity_buy_electricity layout: a LinearLayout root holding four LinearLayout
 * children named checkStatus, dthPayments, prepaidRecharge and reports. inflate creates the tree
 * and passes it to bind, which looks up each child once. bind constructs the binding only if all
 * four exist; otherwise it throws an exception naming the first absent ID.
 */
package com.bralavo.gampayelectricitybilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralavo.gampayelectricitybilling.R;

public final class ActivityBuyElectricityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkStatus;

  @NonNull
  public final LinearLayout dthPayments;

  @NonNull
  public final LinearLayout prepaidRecharge;

  @NonNull
  public final LinearLayout reports;

  private ActivityBuyElectricityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkStatus, @NonNull LinearLayout dthPayments,
      @NonNull LinearLayout prepaidRecharge, @NonNull LinearLayout reports) {
    this.rootView = rootView;
    this.checkStatus = checkStatus;
    this.dthPayments = dthPayments;
    this.prepaidRecharge = prepaidRecharge;
    this.reports = reports;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyElectricityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyElectricityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation, so the returned view is the layout root itself.
    // parent, if any, only supplies LayoutParams until addView attaches the root, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_buy_electricity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyElectricityBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // id is assigned before each lookup so that, after a break, it names the view that was
    // missing. For example, with reports absent, the first three checks pass and the message names
    // reports.
    missingId: {
      id = R.id.checkStatus;
      LinearLayout checkStatus = (LinearLayout) rootView.findViewById(id);
      if (checkStatus == null) {
        break missingId;
      }

      id = R.id.dthPayments;
      LinearLayout dthPayments = (LinearLayout) rootView.findViewById(id);
      if (dthPayments == null) {
        break missingId;
      }

      id = R.id.prepaidRecharge;
      LinearLayout prepaidRecharge = (LinearLayout) rootView.findViewById(id);
      if (prepaidRecharge == null) {
        break missingId;
      }

      id = R.id.reports;
      LinearLayout reports = (LinearLayout) rootView.findViewById(id);
      if (reports == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so any other root type throws ClassCastException.
      return new ActivityBuyElectricityBinding((LinearLayout) rootView, checkStatus, dthPayments,
          prepaidRecharge, reports);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
