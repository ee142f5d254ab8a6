/*
 * Holds the mini statement layout's root RelativeLayout, its RecyclerView and a nested binding for
 * the heading view. bind finds the heading by ID, hands that view to MiniStatemntItemBinding.bind,
 * then finds the RecyclerView, throwing with the resource name of whichever required ID is absent.
 */
package com.bralavo.gampayelectricitybilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bralavo.gampayelectricitybilling.R;

@SuppressWarnings("CanBeFinal")
public final class ActivityMiniStatementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding object rather than a view, so views under the heading are reached through it.
   */
  @NonNull
  public final MiniStatemntItemBinding heading;

  @NonNull
  public final RecyclerView miniStatementRecyclerView;

  private ActivityMiniStatementBinding(@NonNull RelativeLayout rootView,
      @NonNull MiniStatemntItemBinding heading,
      @NonNull RecyclerView miniStatementRecyclerView) {
    this.rootView = rootView;
    this.heading = heading;
    this.miniStatementRecyclerView = miniStatementRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMiniStatementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMiniStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mini_statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMiniStatementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.heading;
      // Looked up as a plain View because its contents are handled by MiniStatemntItemBinding.
      // Only its absence is checked here.
      View heading = rootView.findViewById(id);
      if (heading == null) {
        break missingId;
      }
      // An exception from this call is not a break, so it escapes without this method's missing-ID
      // message, and the RecyclerView lookup never runs.
      MiniStatemntItemBinding binding_heading = MiniStatemntItemBinding.bind(heading);

      id = R.id.miniStatementRecyclerView;
      RecyclerView miniStatementRecyclerView = rootView.findViewById(id);
      if (miniStatementRecyclerView == null) {
        break missingId;
      }

      // The cast to RelativeLayout is checked only here, after both lookups.
      return new ActivityMiniStatementBinding((RelativeLayout) rootView, binding_heading,
          miniStatementRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
