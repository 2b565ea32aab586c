/*
 * An immutable pair of tab name and type. When built from JSON, a missing key becomes an empty
 * string rather than null.
 */
package com.drabetro.mobile.model;

import org.json.JSONObject;

/**
 * One tab of the settings: its name and its type (an "app:" screen, "newxdx" or a link).
 */
public class TabInfo {

    private String name;
    private String type;

    public TabInfo(JSONObject json) {
        this(json.optString("name"), json.optString("type"));
    }

    public TabInfo(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
