/*
 * Wraps the activity_app_download layout so callers get typed references to its root LinearLayout
 * and five child views. Both inflate overloads end in bind, which resolves each child by resource
 * ID once and hands them to the private constructor. After that the object only holds the
 * references and never looks them up again. Use inflate to build the layout, or bind on a view
 * tree that already exists.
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

public final class ActivityAppDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView currentVersion;

  @NonNull
  public final Button download;

  @NonNull
  public final TextView latestVersion;

  @NonNull
  public final LinearLayout shareddPreferences;

  private ActivityAppDownloadBinding(@NonNull LinearLayout rootView, @NonNull TextView appName,
      @NonNull TextView currentVersion, @NonNull Button download,
      @NonNull TextView latestVersion, @NonNull LinearLayout shareddPreferences) {
    this.rootView = rootView;
    this.appName = appName;
    this.currentVersion = currentVersion;
    this.download = download;
    this.latestVersion = latestVersion;
    this.shareddPreferences = shareddPreferences;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot() to the hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of parent, while parent
    // still shapes its LayoutParams. The addView below does the attaching, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_app_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppDownloadBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out here with id still set to the ID that failed. For example, if
    // download and latest_version are both absent, only download is named.
    missingId: {
      id = R.id.appName;
      TextView appName = (TextView) rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.current_version;
      TextView currentVersion = (TextView) rootView.findViewById(id);
      if (currentVersion == null) {
        break missingId;
      }

      id = R.id.download;
      Button download = (Button) rootView.findViewById(id);
      if (download == null) {
        break missingId;
      }

      id = R.id.latest_version;
      TextView latestVersion = (TextView) rootView.findViewById(id);
      if (latestVersion == null) {
        break missingId;
      }

      id = R.id.sharedd_preferences;
      LinearLayout shareddPreferences = (LinearLayout) rootView.findViewById(id);
      if (shareddPreferences == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ActivityAppDownloadBinding((LinearLayout) rootView, appName, currentVersion,
          download, latestVersion, shareddPreferences);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
