/*
 * Binds the prepaid recharge request layout, whose LinearLayout root holds batteryPerLbl and
 * batteryPerText text views, btn1ConnectBT and btnConnectBT buttons, meterNo and rechargeAmount
 * inputs, a submit button and t2. inflate creates the view tree and hands it to bind. bind
 * resolves all eight children by id before building the binding. The fields are final and public,
 * so a holder reads the views directly without its own findViewById calls. The binding keeps no
 * state beyond these references, so it is only as valid as the view tree it wraps.
 */
package com.bralavo.gampayelectricitybilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralavo.gampayelectricitybilling.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityPrepaidRechargeRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batteryPerLbl;

  @NonNull
  public final TextView batteryPerText;

  @NonNull
  public final Button btn1ConnectBT;

  @NonNull
  public final Button btnConnectBT;

  @NonNull
  public final TextInputEditText meterNo;

  @NonNull
  public final TextInputEditText rechargeAmount;

  @NonNull
  public final Button submit;

  @NonNull
  public final TextInputLayout t2;

  private ActivityPrepaidRechargeRequestBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batteryPerLbl, @NonNull TextView batteryPerText,
      @NonNull Button btn1ConnectBT, @NonNull Button btnConnectBT,
      @NonNull TextInputEditText meterNo, @NonNull TextInputEditText rechargeAmount,
      @NonNull Button submit, @NonNull TextInputLayout t2) {
    this.rootView = rootView;
    this.batteryPerLbl = batteryPerLbl;
    this.batteryPerText = batteryPerText;
    this.btn1ConnectBT = btn1ConnectBT;
    this.btnConnectBT = btnConnectBT;
    this.meterNo = meterNo;
    this.rechargeAmount = rechargeAmount;
    this.submit = submit;
    this.t2 = t2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrepaidRechargeRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrepaidRechargeRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only lends its layout params to the root, and the inflater returns the
    // root itself rather than parent. Attaching, when asked, is done separately by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_prepaid_recharge_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrepaidRechargeRequestBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, from battery_per_lbl to t2. If battery_per_lbl and meterNo were
    // both absent, the break fires first on battery_per_lbl with id still at that value, so only
    // that view is reported.
    missingId: {
      id = R.id.battery_per_lbl;
      TextView batteryPerLbl = rootView.findViewById(id);
      if (batteryPerLbl == null) {
        break missingId;
      }

      id = R.id.battery_per_text;
      TextView batteryPerText = rootView.findViewById(id);
      if (batteryPerText == null) {
        break missingId;
      }

      id = R.id.btn1_connect_BT;
      Button btn1ConnectBT = rootView.findViewById(id);
      if (btn1ConnectBT == null) {
        break missingId;
      }

      id = R.id.btn_connect_BT;
      Button btnConnectBT = rootView.findViewById(id);
      if (btnConnectBT == null) {
        break missingId;
      }

      id = R.id.meterNo;
      TextInputEditText meterNo = rootView.findViewById(id);
      if (meterNo == null) {
        break missingId;
      }

      id = R.id.rechargeAmount;
      TextInputEditText rechargeAmount = rootView.findViewById(id);
      if (rechargeAmount == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.t2;
      TextInputLayout t2 = rootView.findViewById(id);
      if (t2 == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast assumes the inflated root is a
      // LinearLayout and throws ClassCastException for any other root type.
      return new ActivityPrepaidRechargeRequestBinding((LinearLayout) rootView, batteryPerLbl,
          batteryPerText, btn1ConnectBT, btnConnectBT, meterNo, rechargeAmount, submit, t2);
    }
    // getResourceName expands the failing id to its package:type/entry name, so a missing meterNo
    // yields a message ending in id/meterNo. The absence surfaces here as a NullPointerException
    // rather than later at a field access.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
