/*
 * Wraps the payment status check layout so its views can be reached as typed fields. inflate loads
 * R.layout.activity_payment_status_check and passes the tree to bind. bind looks up refNo, submit
 * and t2 by id and stores them with the root in one immutable object. A layout missing any of the
 * three makes bind throw instead of returning a partial binding.
 */
package com.bralavo.gampayelectricitybilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralavo.gampayelectricitybilling.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityPaymentStatusCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText refNo;

  @NonNull
  public final Button submit;

  @NonNull
  public final TextInputLayout t2;

  private ActivityPaymentStatusCheckBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText refNo, @NonNull Button submit, @NonNull TextInputLayout t2) {
    this.rootView = rootView;
    this.refNo = refNo;
    this.submit = submit;
    this.t2 = t2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentStatusCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentStatusCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means parent only supplies layout params; attaching through the inflater
    // would return parent instead of the layout root that bind needs. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_payment_status_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentStatusCheckBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id. The
    // exception after the block therefore names the first missing view in lookup order.
    missingId: {
      id = R.id.refNo;
      TextInputEditText refNo = rootView.findViewById(id);
      if (refNo == null) {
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

      // Reached only when all three views were found. The cast requires the inflated root to be a
      // LinearLayout, and any other root type throws ClassCastException.
      return new ActivityPaymentStatusCheckBinding((LinearLayout) rootView, refNo, submit, t2);
    }
    // getResourceName turns the int id into its full name, so a missing submit gives a message
    // ending in id/submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
