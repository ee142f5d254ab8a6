/*
 * Binds the reports layout, a LinearLayout with four LinearLayout children: dayReport,
 * miniStatement, summary24 and summaryReport. bind checks them by id in that order. It either
 * returns a binding holding them with the root, or throws naming the first one absent.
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

public final class ActivityReportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dayReport;

  @NonNull
  public final LinearLayout miniStatement;

  @NonNull
  public final LinearLayout summary24;

  @NonNull
  public final LinearLayout summaryReport;

  private ActivityReportsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dayReport,
      @NonNull LinearLayout miniStatement, @NonNull LinearLayout summary24,
      @NonNull LinearLayout summaryReport) {
    this.rootView = rootView;
    this.dayReport = dayReport;
    this.miniStatement = miniStatement;
    this.summary24 = summary24;
    this.summaryReport = summaryReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root. Attaching happens
    // only through addView when requested, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportsBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup leaves this labeled block with id set to the view just searched for. For
    // example, a missing summary24 skips summaryReport entirely and is the only id reported.
    missingId: {
      id = R.id.dayReport;
      LinearLayout dayReport = rootView.findViewById(id);
      if (dayReport == null) {
        break missingId;
      }

      id = R.id.miniStatement;
      LinearLayout miniStatement = rootView.findViewById(id);
      if (miniStatement == null) {
        break missingId;
      }

      id = R.id.summary24;
      LinearLayout summary24 = rootView.findViewById(id);
      if (summary24 == null) {
        break missingId;
      }

      id = R.id.summaryReport;
      LinearLayout summaryReport = rootView.findViewById(id);
      if (summaryReport == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout. Any other root type throws
      // ClassCastException even though all four children were found.
      return new ActivityReportsBinding((LinearLayout) rootView, dayReport, miniStatement,
          summary24, summaryReport);
    }
    // getResourceName expands the int id, so a missing miniStatement yields a message ending in
    // id/miniStatement.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
