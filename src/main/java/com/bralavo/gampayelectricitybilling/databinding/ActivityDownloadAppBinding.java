/*
 * Holds typed references to the five required views of the download-app layout, made by inflating
 * R.layout.activity_download_app and binding its root. bind checks the views in declaration order
 * and throws, naming the first absent one, before any instance exists, so a returned binding has
 * every field set.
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

@SuppressWarnings("CanBeFinal")
public final class ActivityDownloadAppBinding implements ViewBinding {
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

  /**
   * Found under the ID sharedd_preferences, and it must be a LinearLayout, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout shareddPreferences;

  private ActivityDownloadAppBinding(@NonNull LinearLayout rootView, @NonNull TextView appName,
      @NonNull TextView currentVersion, @NonNull Button download, @NonNull TextView latestVersion,
      @NonNull LinearLayout shareddPreferences) {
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
  public static ActivityDownloadAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_download_app, parent, false);
    // parent must be non-null here. Because the root is added before bind runs, it stays in parent
    // even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadAppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appName;
      TextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      // current_version, latest_version and sharedd_preferences use underscores while their fields
      // use camel case, so searching layouts by field name will not find them.
      id = R.id.current_version;
      TextView currentVersion = rootView.findViewById(id);
      if (currentVersion == null) {
        break missingId;
      }

      id = R.id.download;
      Button download = rootView.findViewById(id);
      if (download == null) {
        break missingId;
      }

      // If latest_version is absent, appName, current_version and download have already been
      // found, id holds R.id.latest_version, and the message names that resource.
      id = R.id.latest_version;
      TextView latestVersion = rootView.findViewById(id);
      if (latestVersion == null) {
        break missingId;
      }

      id = R.id.sharedd_preferences;
      LinearLayout shareddPreferences = rootView.findViewById(id);
      if (shareddPreferences == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout is checked only here, after every lookup has passed.
      return new ActivityDownloadAppBinding((LinearLayout) rootView, appName, currentVersion,
          download, latestVersion, shareddPreferences);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
