/*
 * Inflates the mini_statemnt_item layout and holds typed references to its root and to the five
 * text views of a row. Both inflate methods go through bind. bind looks up each required view by
 * id, and if one is absent it fails with that view's resource name rather than returning a
 * half-filled binding. Callers then set text on the public fields.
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

/**
 * Binds one mini statement row; the same layout serves as the list's heading.
 */
public final class MiniStatemntItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balanceAmount;

  @NonNull
  public final LinearLayout mainLinearLayout;

  @NonNull
  public final TextView talktime;

  @NonNull
  public final TextView txnAmount;

  @NonNull
  public final TextView txnDate;

  @NonNull
  public final TextView txnType;

  private MiniStatemntItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView balanceAmount, @NonNull LinearLayout mainLinearLayout,
      @NonNull TextView talktime, @NonNull TextView txnAmount, @NonNull TextView txnDate,
      @NonNull TextView txnType) {
    this.rootView = rootView;
    this.balanceAmount = balanceAmount;
    this.mainLinearLayout = mainLinearLayout;
    this.talktime = talktime;
    this.txnAmount = txnAmount;
    this.txnDate = txnDate;
    this.txnType = txnType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniStatemntItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniStatemntItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so the root still gets layout params from parent while
    // attaching stays explicit. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.mini_statemnt_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniStatemntItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // missing.
    missingId: {
      id = R.id.balanceAmount;
      TextView balanceAmount = rootView.findViewById(id);
      if (balanceAmount == null) {
        break missingId;
      }

      // mainLinearLayout is the root itself.
      LinearLayout mainLinearLayout = (LinearLayout) rootView;

      id = R.id.talktime;
      TextView talktime = rootView.findViewById(id);
      if (talktime == null) {
        break missingId;
      }

      id = R.id.txnAmount;
      TextView txnAmount = rootView.findViewById(id);
      if (txnAmount == null) {
        break missingId;
      }

      id = R.id.txnDate;
      TextView txnDate = rootView.findViewById(id);
      if (txnDate == null) {
        break missingId;
      }

      id = R.id.txnType;
      TextView txnType = rootView.findViewById(id);
      if (txnType == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one;
      // mainLinearLayout and rootView are the same object.
      return new MiniStatemntItemBinding((LinearLayout) rootView, balanceAmount,
          mainLinearLayout, talktime, txnAmount, txnDate, txnType);
    }
    // getResourceName gives the "package:id/name" form, so a missing txnDate is reported as
    // "Missing required view with ID: <package>:id/txnDate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
