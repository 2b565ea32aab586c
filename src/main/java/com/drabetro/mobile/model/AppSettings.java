/*
 * Typed reads over the settings JSON. Missing keys give org.json's defaults, 0, "" and false,
 * except for tabs.
 */
package com.drabetro.mobile.model;

import com.drabetro.mobile.exception.LoadException;

import org.json.JSONObject;

/**
 * The app's settings, as stored in settings JSON: tabs, weibo switch and key, sliding-menu mode.
 */
public class AppSettings {

    private final JSONObject json;

    public AppSettings(JSONObject json) {
        this.json = json;
    }

    public String getTabsJson() throws LoadException {
        // An explicit JSON null comes back as the text "null" instead of this exception; an array
        // or object comes back as its JSON text.
        Object tabs = json.opt("tabs");
        if (tabs == null) {
            throw new LoadException("settings hold no tabs");
        }
        return tabs.toString();
    }

    public int getWeiboSwitch() {
        return json.optInt("weiboSwitch");
    }

    public String getWeiboKey() {
        return json.optString("weiboKey");
    }

    public boolean isSlidingMenu() {
        return json.optBoolean("slidingMenu");
    }
}
