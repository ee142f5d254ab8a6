package com.bralavo.gampayelectricitybilling.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Facts about the app and the device that go into every request.
 */
public class DeviceUtils {

    /**
     * The app's version name, sent as POSVERSION.
     */
    public static String getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The device's id, the last part of every AUTHCODE.
     */
    public static String getIMEINumber(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
