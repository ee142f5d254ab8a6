/*
 * Holds typed references to the prepaid payment details layout: nineteen child views found by ID,
 * plus the root itself, which is exposed both through getRoot and as detailedFarmerdetailsXML.
 * inflate creates the tree from R.layout.activity_electricity_prepaid_pmt_details and passes the
 * root to bind. bind either returns a binding with every field set or throws, naming the first ID
 * it could not find.
 */
package com.bralavo.gampayelectricitybilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralavo.gampayelectricitybilling.R;

@SuppressWarnings("CanBeFinal")
public final class ActivityElectricityPrepaidPmtDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountNo;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView debtPayment;

  /**
   * The same object as rootView. It is never looked up by ID, so it cannot cause the missing-view
   * exception.
   */
  @NonNull
  public final LinearLayout detailedFarmerdetailsXML;

  @NonNull
  public final TextView meterNo;

  @NonNull
  public final TextView name;

  /**
   * Found by ID inside the tree, unlike detailedFarmerdetailsXML, which is the root itself.
   */
  @NonNull
  public final LinearLayout printLayout;

  @NonNull
  public final TextView receiptNo;

  @NonNull
  public final TextView retailerName;

  @NonNull
  public final Button savePrint;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final Button sharePrint;

  @NonNull
  public final TextView tariffDesc;

  @NonNull
  public final TextView terminalId;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tokenNo;

  @NonNull
  public final TextView unitType;

  @NonNull
  public final TextView units;

  /**
   * rootView and detailedFarmerdetailsXML arrive as separate parameters, but bind passes the same
   * view for both.
   */
  private ActivityElectricityPrepaidPmtDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountNo, @NonNull TextView address, @NonNull TextView amount,
      @NonNull TextView date, @NonNull TextView debtPayment,
      @NonNull LinearLayout detailedFarmerdetailsXML, @NonNull TextView meterNo,
      @NonNull TextView name, @NonNull LinearLayout printLayout, @NonNull TextView receiptNo,
      @NonNull TextView retailerName, @NonNull Button savePrint, @NonNull ScrollView scrollview,
      @NonNull Button sharePrint, @NonNull TextView tariffDesc, @NonNull TextView terminalId,
      @NonNull TextView time, @NonNull TextView tokenNo, @NonNull TextView unitType,
      @NonNull TextView units) {
    this.rootView = rootView;
    this.accountNo = accountNo;
    this.address = address;
    this.amount = amount;
    this.date = date;
    this.debtPayment = debtPayment;
    this.detailedFarmerdetailsXML = detailedFarmerdetailsXML;
    this.meterNo = meterNo;
    this.name = name;
    this.printLayout = printLayout;
    this.receiptNo = receiptNo;
    this.retailerName = retailerName;
    this.savePrint = savePrint;
    this.scrollview = scrollview;
    this.sharePrint = sharePrint;
    this.tariffDesc = tariffDesc;
    this.terminalId = terminalId;
    this.time = time;
    this.tokenNo = tokenNo;
    this.unitType = unitType;
    this.units = units;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityElectricityPrepaidPmtDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityElectricityPrepaidPmtDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below so that bind receives the layout's root rather than
    // parent.
    View root = inflater.inflate(R.layout.activity_electricity_prepaid_pmt_details, parent, false);
    // parent must be non-null when attachToParent is true. The root is attached before bind runs,
    // so a failed bind leaves it in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityElectricityPrepaidPmtDetailsBinding bind(@NonNull View rootView) {
    // Declared outside the block so that, after a break, it still names the lookup that failed.
    int id;
    missingId: {
      id = R.id.accountNo;
      TextView accountNo = rootView.findViewById(id);
      if (accountNo == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.debtPayment;
      TextView debtPayment = rootView.findViewById(id);
      if (debtPayment == null) {
        break missingId;
      }

      // The root is cast directly instead of being looked up. This cast runs after the first five
      // lookups, so a root that is not a LinearLayout throws ClassCastException here, before any
      // of the later lookups run.
      LinearLayout detailedFarmerdetailsXML = (LinearLayout) rootView;

      id = R.id.meterNo;
      TextView meterNo = rootView.findViewById(id);
      if (meterNo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.printLayout;
      LinearLayout printLayout = rootView.findViewById(id);
      if (printLayout == null) {
        break missingId;
      }

      id = R.id.receiptNo;
      TextView receiptNo = rootView.findViewById(id);
      if (receiptNo == null) {
        break missingId;
      }

      id = R.id.retailerName;
      TextView retailerName = rootView.findViewById(id);
      if (retailerName == null) {
        break missingId;
      }

      // The ID is save_print while the next button's ID is sharePrint; the field names savePrint
      // and sharePrint hide that difference.
      id = R.id.save_print;
      Button savePrint = rootView.findViewById(id);
      if (savePrint == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.sharePrint;
      Button sharePrint = rootView.findViewById(id);
      if (sharePrint == null) {
        break missingId;
      }

      id = R.id.tariffDesc;
      TextView tariffDesc = rootView.findViewById(id);
      if (tariffDesc == null) {
        break missingId;
      }

      id = R.id.terminalId;
      TextView terminalId = rootView.findViewById(id);
      if (terminalId == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tokenNo;
      TextView tokenNo = rootView.findViewById(id);
      if (tokenNo == null) {
        break missingId;
      }

      id = R.id.unitType;
      TextView unitType = rootView.findViewById(id);
      if (unitType == null) {
        break missingId;
      }

      id = R.id.units;
      TextView units = rootView.findViewById(id);
      if (units == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as detailedFarmerdetailsXML, so both fields hold
      // one object.
      return new ActivityElectricityPrepaidPmtDetailsBinding((LinearLayout) rootView, accountNo,
          address, amount, date, debtPayment, detailedFarmerdetailsXML, meterNo, name, printLayout,
          receiptNo, retailerName, savePrint, scrollview, sharePrint, tariffDesc, terminalId, time,
          tokenNo, unitType, units);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If tokenNo is absent, all earlier lookups and the root cast have passed, id holds
    // R.id.tokenNo, and the message ends in id/tokenNo. No binding is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
