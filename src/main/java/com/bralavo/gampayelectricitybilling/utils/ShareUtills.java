package com.bralavo.gampayelectricitybilling.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralavo.gampayelectricitybilling.R;
import com.bralavo.gampayelectricitybilling.data.model.dashboard.ConfigurationResponse;
import com.google.gson.Gson;

/**
 * The app's saved settings and state, kept in one SharedPreferences file.
 */
public class ShareUtills {
    private static ShareUtills instance;
    private final Context context;
    private final SharedPreferences preferences;

    private ShareUtills(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("gampay", Context.MODE_PRIVATE);
    }

    public static synchronized ShareUtills getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ShareUtills(context);
        }
        return instance;
    }

    /**
     * An unsaved "remoteurl" is the server given by the remoteurl string resource; any other
     * unsaved key is "".
     */
    public String getData(String key) {
        return preferences.getString(key, key.equals("remoteurl") ? context.getString(R.string.remoteurl) : "");
    }

    public void saveData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public Long getLongData(String key) {
        return preferences.getLong(key, 0L);
    }

    public void saveLongData(String key, Long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * The configuration the dashboard saved as JSON, or null while the terminal is unconfigured.
     */
    public ConfigurationResponse getConfigurationResponse() {
        String json = getData("configurationResponse");
        return json.isEmpty() ? null : new Gson().fromJson(json, ConfigurationResponse.class);
    }
}
