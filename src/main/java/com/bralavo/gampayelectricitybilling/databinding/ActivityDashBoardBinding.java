/*
 * Binds the activity_dash_board layout: a LinearLayout root with a Toolbar, six TextViews and
 * seven LinearLayout children. inflate builds the tree and delegates to bind. bind resolves all
 * fourteen children by ID in a fixed order and constructs the binding only if every one is found.
 * The object then only holds these references, and callers reach each view through its public
 * final field.
 */
package com.bralavo.gampayelectricitybilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.bralavo.gampayelectricitybilling.R;

public final class ActivityDashBoardBinding implements ViewBinding {
  /**
   * Exposed through getRoot. This is the same view bind searched, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balanceAmount;

  @NonNull
  public final LinearLayout billDetails;

  @NonNull
  public final LinearLayout buyAirtime;

  @NonNull
  public final LinearLayout buyElectricity;

  @NonNull
  public final LinearLayout dthPayments;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final LinearLayout farmerCode;

  @NonNull
  public final TextView rcNumber;

  @NonNull
  public final LinearLayout reports;

  @NonNull
  public final TextView revenueOfTheDay;

  /**
   * Typed as the androidx.appcompat Toolbar, so the layout must use that class for this ID or bind
   * throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView totalTxns;

  @NonNull
  public final TextView userName;

  private ActivityDashBoardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView balanceAmount, @NonNull LinearLayout billDetails,
      @NonNull LinearLayout buyAirtime, @NonNull LinearLayout buyElectricity,
      @NonNull LinearLayout dthPayments, @NonNull LinearLayout errorLayout,
      @NonNull TextView errorMsg, @NonNull LinearLayout farmerCode, @NonNull TextView rcNumber,
      @NonNull LinearLayout reports, @NonNull TextView revenueOfTheDay, @NonNull Toolbar toolBar,
      @NonNull TextView totalTxns, @NonNull TextView userName) {
    this.rootView = rootView;
    this.balanceAmount = balanceAmount;
    this.billDetails = billDetails;
    this.buyAirtime = buyAirtime;
    this.buyElectricity = buyElectricity;
    this.dthPayments = dthPayments;
    this.errorLayout = errorLayout;
    this.errorMsg = errorMsg;
    this.farmerCode = farmerCode;
    this.rcNumber = rcNumber;
    this.reports = reports;
    this.revenueOfTheDay = revenueOfTheDay;
    this.toolBar = toolBar;
    this.totalTxns = totalTxns;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the dashboard root itself. parent, if given, only
    // provides LayoutParams, and the addView below attaches the root, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dash_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashBoardBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // With fourteen lookups, only the first failure is reported: id is set before each
    // findViewById, and a break leaves it there. For example, if errorMsg and userName are both
    // absent, the seventh check breaks and the message names errorMsg.
    missingId: {
      id = R.id.balanceAmount;
      TextView balanceAmount = (TextView) rootView.findViewById(id);
      if (balanceAmount == null) {
        break missingId;
      }

      id = R.id.billDetails;
      LinearLayout billDetails = (LinearLayout) rootView.findViewById(id);
      if (billDetails == null) {
        break missingId;
      }

      id = R.id.buyAirtime;
      LinearLayout buyAirtime = (LinearLayout) rootView.findViewById(id);
      if (buyAirtime == null) {
        break missingId;
      }

      id = R.id.buyElectricity;
      LinearLayout buyElectricity = (LinearLayout) rootView.findViewById(id);
      if (buyElectricity == null) {
        break missingId;
      }

      id = R.id.dthPayments;
      LinearLayout dthPayments = (LinearLayout) rootView.findViewById(id);
      if (dthPayments == null) {
        break missingId;
      }

      // errorLayout and errorMsg must exist in the layout whatever their visibility. A hidden view
      // is still found by findViewById, so hiding one does not make bind fail.
      id = R.id.errorLayout;
      LinearLayout errorLayout = (LinearLayout) rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorMsg;
      TextView errorMsg = (TextView) rootView.findViewById(id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.farmerCode;
      LinearLayout farmerCode = (LinearLayout) rootView.findViewById(id);
      if (farmerCode == null) {
        break missingId;
      }

      id = R.id.rcNumber;
      TextView rcNumber = (TextView) rootView.findViewById(id);
      if (rcNumber == null) {
        break missingId;
      }

      id = R.id.reports;
      LinearLayout reports = (LinearLayout) rootView.findViewById(id);
      if (reports == null) {
        break missingId;
      }

      id = R.id.revenueOfTheDay;
      TextView revenueOfTheDay = (TextView) rootView.findViewById(id);
      if (revenueOfTheDay == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.totalTxns;
      TextView totalTxns = (TextView) rootView.findViewById(id);
      if (totalTxns == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = (TextView) rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Many share a type, so a swapped pair
      // would compile but bind the wrong views.
      return new ActivityDashBoardBinding((LinearLayout) rootView, balanceAmount, billDetails,
          buyAirtime, buyElectricity, dthPayments, errorLayout, errorMsg, farmerCode, rcNumber,
          reports, revenueOfTheDay, toolBar, totalTxns, userName);
    }
    // getResourceName turns the saved id into the package:type/name form, such as one ending in
    // id/errorMsg, so the exception names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
