/*
 * Static helpers over the app's resources, preferences, log and launch intents. getAppSettings
 * reloads the settings on every call and keeps the result. isSlidingMenuMode reads that kept
 * result, loading it through DrabeTro's current activity when nothing is kept yet. readRaw
 * supplies both the shipped settings and ColumnDao's seed.
 */
package com.drabetro.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.drabetro.mobile.R;
import com.drabetro.mobile.activity.DrabeTro;
import com.drabetro.mobile.activity.DrabeTroLinkErWeiMa;
import com.drabetro.mobile.model.AppSettings;

import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    private static final String TAG = "DrabeTro";
    /**
     * Replaced on every getAppSettings call; null until the first one.
     */
    private static AppSettings appSettings;

    /**
     * Reads the settings that an update stored (SharedPreferences "settings", key "json"), else
     * the ones shipped in res/raw/app_settings.json, and keeps them. Settings that don't parse
     * count as empty.
     */
    public static AppSettings getAppSettings(Context context) {
        String json = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("json", null);
        try {
            // The stored JSON wins whenever it is present, even if it then fails to parse; the
            // shipped file is not tried after a parse error.
            appSettings = new AppSettings(new JSONObject(json != null ? json : readRaw(context, R.raw.app_settings)));
        } catch (JSONException e) {
            // Empty settings hold no tabs, so getTabsJson on them throws LoadException.
            appSettings = new AppSettings(new JSONObject());
        }
        return appSettings;
    }

    /**
     * The kept settings' flag. With none kept yet, they are loaded through the current activity.
     */
    public static boolean isSlidingMenuMode() {
        if (appSettings == null) {
            // Requires DrabeTro.setCurrentActivity to have been called, because the settings are
            // read through that activity.
            getAppSettings(DrabeTro.getCurrentActivity());
        }
        return appSettings.isSlidingMenu();
    }

    public static String readRaw(Context context, int rawId) {
        // The \A delimiter matches only at the start of the input, so the first token is the whole
        // resource; an empty resource gives an empty string.
        Scanner scanner = new Scanner(context.getResources().openRawResource(rawId), "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return text;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static void savePreference(Context context, String file, String key, String value) {
        // commit writes on the calling thread and returns only once the value is stored.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logMessage(String message) {
        Log.d(TAG, message);
    }

    public static void sendHandlerMessage(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    public static void showToast(Context context, int resId) {
        ToastUtils.showToast(context, resId);
    }

    /**
     * An intent that carries a link in "content" opens it in DrabeTroLinkErWeiMa.
     */
    public static void handleLaunchIntent(Activity activity, Intent intent) {
        String content = intent.getStringExtra("content");
        if (content != null && (content.startsWith("http://") || content.startsWith("https://"))) {
            activity.startActivity(new Intent(activity, DrabeTroLinkErWeiMa.class).putExtra("content", content));
        }
    }
}
