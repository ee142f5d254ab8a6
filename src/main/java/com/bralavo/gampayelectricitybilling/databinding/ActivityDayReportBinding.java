/*
 * Holds typed references to the day report layout's views, so callers reach them without repeated
 * lookups. Both inflate methods build the tree from R.layout.activity_day_report and pass its root
 * to bind. bind looks up all nineteen required child views in turn, then either builds the holder
 * or throws with the name of the first view it could not find. Every field is final and set once
 * in the private constructor, so the references a binding holds never change.
 */
package com.bralavo.gampayelectricitybilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bralavo.gampayelectricitybilling.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The constructor is private, so an instance can only be made by bind, either directly or through
 * inflate.
 */
@SuppressWarnings("CanBeFinal")
public final class ActivityDayReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView dayDetailsRecyclerView;

  @NonNull
  public final TextView denomValue;

  @NonNull
  public final TextView denominationCnt;

  @NonNull
  public final EditText fromDate;

  @NonNull
  public final NestedScrollView nestedview;

  @NonNull
  public final RelativeLayout noDataFoundLayout;

  @NonNull
  public final TextView noOfdays;

  @NonNull
  public final TextView preOutStanAmt;

  @NonNull
  public final Button submit;

  @NonNull
  public final EditText toDate;

  @NonNull
  public final TextView totAmount;

  @NonNull
  public final TextView totCommision;

  @NonNull
  public final TextView totOutStanAmt;

  @NonNull
  public final TextView totalAmt;

  @NonNull
  public final TextView totalCommAmount;

  @NonNull
  public final TextView totalTxns;

  @NonNull
  public final TextInputLayout tvMemoNoDateGBD;

  @NonNull
  public final TextView txnAmount;

  @NonNull
  public final TextView vendorName;

  private ActivityDayReportBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView dayDetailsRecyclerView, @NonNull TextView denomValue,
      @NonNull TextView denominationCnt, @NonNull EditText fromDate,
      @NonNull NestedScrollView nestedview, @NonNull RelativeLayout noDataFoundLayout,
      @NonNull TextView noOfdays, @NonNull TextView preOutStanAmt, @NonNull Button submit,
      @NonNull EditText toDate, @NonNull TextView totAmount, @NonNull TextView totCommision,
      @NonNull TextView totOutStanAmt, @NonNull TextView totalAmt, @NonNull TextView totalCommAmount,
      @NonNull TextView totalTxns, @NonNull TextInputLayout tvMemoNoDateGBD,
      @NonNull TextView txnAmount, @NonNull TextView vendorName) {
    this.rootView = rootView;
    this.dayDetailsRecyclerView = dayDetailsRecyclerView;
    this.denomValue = denomValue;
    this.denominationCnt = denominationCnt;
    this.fromDate = fromDate;
    this.nestedview = nestedview;
    this.noDataFoundLayout = noDataFoundLayout;
    this.noOfdays = noOfdays;
    this.preOutStanAmt = preOutStanAmt;
    this.submit = submit;
    this.toDate = toDate;
    this.totAmount = totAmount;
    this.totCommision = totCommision;
    this.totOutStanAmt = totOutStanAmt;
    this.totalAmt = totalAmt;
    this.totalCommAmount = totalCommAmount;
    this.totalTxns = totalTxns;
    this.tvMemoNoDateGBD = tvMemoNoDateGBD;
    this.txnAmount = txnAmount;
    this.vendorName = vendorName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout attributes are not turned into layout parameters, and
   * the root is returned detached.
   */
  @NonNull
  public static ActivityDayReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater only so the root's layout attributes resolve against it, and
   * attachment there is always false. Attaching afterwards with addView means bind receives the
   * layout's own root; inflating with true would return parent instead.
   */
  @NonNull
  public static ActivityDayReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_day_report, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws. The root is added
    // before bind runs, so if bind then throws, the root stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required IDs. It checks them in field order and
   * stops at the first one that is missing.
   */
  @NonNull
  public static ActivityDayReportBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    missingId: {
      // The ID is assigned before each lookup so the error can name this view. If a view of a
      // different class sits under the ID, the assignment from findViewById throws
      // ClassCastException and never reaches the null check.
      id = R.id.dayDetailsRecyclerView;
      RecyclerView dayDetailsRecyclerView = rootView.findViewById(id);
      if (dayDetailsRecyclerView == null) {
        break missingId;
      }

      id = R.id.denomValue;
      TextView denomValue = rootView.findViewById(id);
      if (denomValue == null) {
        break missingId;
      }

      id = R.id.denominationCnt;
      TextView denominationCnt = rootView.findViewById(id);
      if (denominationCnt == null) {
        break missingId;
      }

      id = R.id.fromDate;
      EditText fromDate = rootView.findViewById(id);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.nestedview;
      NestedScrollView nestedview = rootView.findViewById(id);
      if (nestedview == null) {
        break missingId;
      }

      id = R.id.noDataFoundLayout;
      RelativeLayout noDataFoundLayout = rootView.findViewById(id);
      if (noDataFoundLayout == null) {
        break missingId;
      }

      id = R.id.noOfdays;
      TextView noOfdays = rootView.findViewById(id);
      if (noOfdays == null) {
        break missingId;
      }

      id = R.id.preOutStanAmt;
      TextView preOutStanAmt = rootView.findViewById(id);
      if (preOutStanAmt == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.toDate;
      EditText toDate = rootView.findViewById(id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.totAmount;
      TextView totAmount = rootView.findViewById(id);
      if (totAmount == null) {
        break missingId;
      }

      id = R.id.totCommision;
      TextView totCommision = rootView.findViewById(id);
      if (totCommision == null) {
        break missingId;
      }

      id = R.id.totOutStanAmt;
      TextView totOutStanAmt = rootView.findViewById(id);
      if (totOutStanAmt == null) {
        break missingId;
      }

      id = R.id.totalAmt;
      TextView totalAmt = rootView.findViewById(id);
      if (totalAmt == null) {
        break missingId;
      }

      id = R.id.totalCommAmount;
      TextView totalCommAmount = rootView.findViewById(id);
      if (totalCommAmount == null) {
        break missingId;
      }

      id = R.id.totalTxns;
      TextView totalTxns = rootView.findViewById(id);
      if (totalTxns == null) {
        break missingId;
      }

      // The resource name tv_memo_no_date_GBD differs from the field name tvMemoNoDateGBD, and the
      // error message shows the resource form.
      id = R.id.tv_memo_no_date_GBD;
      TextInputLayout tvMemoNoDateGBD = rootView.findViewById(id);
      if (tvMemoNoDateGBD == null) {
        break missingId;
      }

      id = R.id.txnAmount;
      TextView txnAmount = rootView.findViewById(id);
      if (txnAmount == null) {
        break missingId;
      }

      id = R.id.vendorName;
      TextView vendorName = rootView.findViewById(id);
      if (vendorName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here. A root of another type therefore passes every
      // lookup and then fails with ClassCastException instead of the missing-view message.
      return new ActivityDayReportBinding((LinearLayout) rootView, dayDetailsRecyclerView,
          denomValue, denominationCnt, fromDate, nestedview, noDataFoundLayout, noOfdays,
          preOutStanAmt, submit, toDate, totAmount, totCommision, totOutStanAmt, totalAmt,
          totalCommAmount, totalTxns, tvMemoNoDateGBD, txnAmount, vendorName);
    }
    // Reached only through a break. The numeric ID becomes its resource name, e.g.
    // "com.bralavo.gampayelectricitybilling:id/submit", so the message names the view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with toDate absent, the first nine lookups pass, id holds R.id.toDate, and the
    // message ends in id/toDate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
