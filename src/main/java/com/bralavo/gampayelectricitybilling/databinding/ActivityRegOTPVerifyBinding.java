/*
 * Binds the registration OTP verification layout. inflate loads
 * R.layout.activity_reg_o_t_p_verify, and bind resolves its six children: LinearLayouts
 * coundDownSms and resendLayout, the PinView firstPinView, TextViews resendOTP and timeOut, and
 * the verifyOtp button. A binding exists only when all six were found, so every field can be used
 * without null checks. One missing id stops construction with an exception that names it.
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
import com.chaos.view.PinView;

public final class ActivityRegOTPVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout coundDownSms;

  @NonNull
  public final PinView firstPinView;

  @NonNull
  public final LinearLayout resendLayout;

  @NonNull
  public final TextView resendOTP;

  @NonNull
  public final TextView timeOut;

  @NonNull
  public final Button verifyOtp;

  private ActivityRegOTPVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout coundDownSms, @NonNull PinView firstPinView,
      @NonNull LinearLayout resendLayout, @NonNull TextView resendOTP, @NonNull TextView timeOut,
      @NonNull Button verifyOtp) {
    this.rootView = rootView;
    this.coundDownSms = coundDownSms;
    this.firstPinView = firstPinView;
    this.resendLayout = resendLayout;
    this.resendOTP = resendOTP;
    this.timeOut = timeOut;
    this.verifyOtp = verifyOtp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegOTPVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegOTPVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflater return the layout root that bind expects.
    // addView then attaches it if requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_reg_o_t_p_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegOTPVerifyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order: coundDownSms, firstPinView, resendLayout, resendOTP, timeOut,
    // verifyOtp. The first null wins, so with resendOTP and timeOut both absent, only resendOTP is
    // reported.
    missingId: {
      id = R.id.coundDownSms;
      LinearLayout coundDownSms = rootView.findViewById(id);
      if (coundDownSms == null) {
        break missingId;
      }

      id = R.id.firstPinView;
      // findViewById is generic, so the local variable's type decides the result. A view with this
      // id that is not a PinView fails with ClassCastException, not with the missing-view error
      // below.
      PinView firstPinView = rootView.findViewById(id);
      if (firstPinView == null) {
        break missingId;
      }

      id = R.id.resendLayout;
      LinearLayout resendLayout = rootView.findViewById(id);
      if (resendLayout == null) {
        break missingId;
      }

      id = R.id.resendOTP;
      TextView resendOTP = rootView.findViewById(id);
      if (resendOTP == null) {
        break missingId;
      }

      id = R.id.timeOut;
      TextView timeOut = rootView.findViewById(id);
      if (timeOut == null) {
        break missingId;
      }

      id = R.id.verifyOtp;
      Button verifyOtp = rootView.findViewById(id);
      if (verifyOtp == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException after all
      // six lookups have succeeded.
      return new ActivityRegOTPVerifyBinding((LinearLayout) rootView, coundDownSms, firstPinView,
          resendLayout, resendOTP, timeOut, verifyOtp);
    }
    // The message carries the full resource name of the first absent id, for example one ending in
    // id/timeOut.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
