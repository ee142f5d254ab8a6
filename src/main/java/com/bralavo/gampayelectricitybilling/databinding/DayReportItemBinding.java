/*
 * Binds one day report item, a LinearLayout with a date TextView and a nested RecyclerView,
 * denominationrecyclerView. bind resolves both by id, and the binding exists only when both are
 * found. inflate lets the caller choose whether the item is attached to a parent.
 */
package com.bralavo.gampayelectricitybilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bralavo.gampayelectricitybilling.R;

public final class DayReportItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final RecyclerView denominationrecyclerView;

  private DayReportItemBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull RecyclerView denominationrecyclerView) {
    this.rootView = rootView;
    this.date = date;
    this.denominationrecyclerView = denominationrecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a RecyclerView as parent and attachToParent false, the item gets the parent's layout
    // params without being added. RecyclerView adds item views itself.
    View root = inflater.inflate(R.layout.day_report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayReportItemBinding bind(@NonNull View rootView) {
    int id;
    // date is looked up first. If it is missing, the break leaves id at R.id.date and
    // denominationrecyclerView is never searched.
    missingId: {
      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.denominationrecyclerView;
      // bind sets no adapter or other state on the nested RecyclerView; it only locates the view.
      RecyclerView denominationrecyclerView = rootView.findViewById(id);
      if (denominationrecyclerView == null) {
        break missingId;
      }

      return new DayReportItemBinding((LinearLayout) rootView, date, denominationrecyclerView);
    }
    // The message names the first missing id, for example one ending in
    // id/denominationrecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
