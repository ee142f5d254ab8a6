/*
 * Binds one denomination item, a LinearLayout of six TextViews: denomIndex, denomValue, totalAmt,
 * totalCommAmount, txnCount and vendorName. inflate creates the item, optionally attached to a
 * parent. bind resolves the six views in declaration order before wrapping them with the root. The
 * binding only locates views and sets no text, so filling them is left to whoever holds it.
 */
package com.bralavo.gampayelectricitybilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralavo.gampayelectricitybilling.R;

public final class DenominationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView denomIndex;

  @NonNull
  public final TextView denomValue;

  @NonNull
  public final TextView totalAmt;

  @NonNull
  public final TextView totalCommAmount;

  @NonNull
  public final TextView txnCount;

  @NonNull
  public final TextView vendorName;

  private DenominationItemBinding(@NonNull LinearLayout rootView, @NonNull TextView denomIndex,
      @NonNull TextView denomValue, @NonNull TextView totalAmt, @NonNull TextView totalCommAmount,
      @NonNull TextView txnCount, @NonNull TextView vendorName) {
    this.rootView = rootView;
    this.denomIndex = denomIndex;
    this.denomValue = denomValue;
    this.totalAmt = totalAmt;
    this.totalCommAmount = totalCommAmount;
    this.txnCount = txnCount;
    this.vendorName = vendorName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DenominationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DenominationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes the inflater return the item root rather than parent. addView
    // attaches it only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.denomination_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DenominationItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps past the return to the error path, with id still holding the id of the
    // view that was not found.
    missingId: {
      id = R.id.denomIndex;
      TextView denomIndex = rootView.findViewById(id);
      if (denomIndex == null) {
        break missingId;
      }

      id = R.id.denomValue;
      TextView denomValue = rootView.findViewById(id);
      if (denomValue == null) {
        break missingId;
      }

      // If only totalAmt is absent, denomIndex and denomValue are already found, id is
      // R.id.totalAmt when the break fires, and those two views are dropped along with the failed
      // binding.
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

      id = R.id.txnCount;
      TextView txnCount = rootView.findViewById(id);
      if (txnCount == null) {
        break missingId;
      }

      id = R.id.vendorName;
      TextView vendorName = rootView.findViewById(id);
      if (vendorName == null) {
        break missingId;
      }

      // All six lookups succeeded. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new DenominationItemBinding((LinearLayout) rootView, denomIndex, denomValue, totalAmt,
          totalCommAmount, txnCount, vendorName);
    }
    // getResourceName gives the full name of the failing id, so a missing vendorName produces a
    // message ending in id/vendorName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
