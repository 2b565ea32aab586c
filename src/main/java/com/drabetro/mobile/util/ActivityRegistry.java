/*
 * Keeps strong references to registered activities in one static list, so each must be removed to
 * be released; an activity added twice needs two removals.
 */
package com.drabetro.mobile.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, from their creation to their destruction.
 */
public class ActivityRegistry {

    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
