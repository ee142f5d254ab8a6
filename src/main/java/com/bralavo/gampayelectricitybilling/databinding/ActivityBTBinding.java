/*
 * Wraps the activity_b_t layout in typed references: a RelativeLayout root, four Buttons, a plain
 * View named separator and a Spinner. inflate builds the tree and delegates to bind, which finds
 * each child under the root. bind stops at the first ID not found and only calls the private
 * constructor when all six exist. Callers read the public final fields, and nothing is looked up
 * again later.
 */
package com.bralavo.gampayelectricitybilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralavo.gampayelectricitybilling.R;

public final class ActivityBTBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnEnable;

  @NonNull
  public final Button btnPrinter;

  @NonNull
  public final Button getmacid;

  @NonNull
  public final View separator;

  @NonNull
  public final Spinner spDevice;

  private ActivityBTBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConnect,
      @NonNull Button btnEnable, @NonNull Button btnPrinter, @NonNull Button getmacid,
      @NonNull View separator, @NonNull Spinner spDevice) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnEnable = btnEnable;
    this.btnPrinter = btnPrinter;
    this.getmacid = getmacid;
    this.separator = separator;
    this.spDevice = spDevice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBTBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBTBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the new root rather than parent. parent still
    // supplies LayoutParams, and the explicit addView attaches the root, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_b_t, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBTBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Lookups run in field order, from btn_connect through sp_device. A break leaves id at the
    // failing ID, so the message below names that view.
    missingId: {
      id = R.id.btn_connect;
      Button btnConnect = (Button) rootView.findViewById(id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btn_enable;
      Button btnEnable = (Button) rootView.findViewById(id);
      if (btnEnable == null) {
        break missingId;
      }

      id = R.id.btn_printer;
      Button btnPrinter = (Button) rootView.findViewById(id);
      if (btnPrinter == null) {
        break missingId;
      }

      id = R.id.getmacid;
      Button getmacid = (Button) rootView.findViewById(id);
      if (getmacid == null) {
        break missingId;
      }

      id = R.id.separator;
      // Kept as a plain View with no cast, so any widget type carrying this ID is accepted.
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.sp_device;
      Spinner spDevice = (Spinner) rootView.findViewById(id);
      if (spDevice == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new ActivityBTBinding((RelativeLayout) rootView, btnConnect, btnEnable, btnPrinter,
          getmacid, separator, spDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
