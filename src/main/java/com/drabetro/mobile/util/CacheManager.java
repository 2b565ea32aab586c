/*
 * Static helpers used around the app: a recursive wipe of the cache directory, a reload of stored
 * settings, the fallback list of five bottom-bar tabs, and vertical slide animations that show or
 * hide a view. showView and hideView both go through slide, which builds a 300 ms translation
 * measured in multiples of the view's own height. hideView wraps the caller's listener, so the
 * view is already GONE by the time that listener hears the end.
 */
package com.drabetro.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;

import com.drabetro.mobile.model.TabInfo;

import java.io.File;
import java.util.ArrayList;

public class CacheManager {

    /** Empties the app's cache folder. */
    public static void cleanCache(Context context) {
        delete(context.getCacheDir(), false);
    }

    /**
     * Depth-first: children are deleted before their parent because File.delete fails on a
     * directory that is not empty. listFiles gives null for a plain file or an unreadable
     * directory, and the loop condition treats that as no children. self is false only for the top
     * call, so the cache directory itself stays.
     */
    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i], true);
        }
        if (self) {
            file.delete();
        }
    }

    /** Reloads the settings that AppUtils keeps. */
    public static void updateCache(Context context) {
        AppUtils.getAppSettings(context);
    }

    /** The bottom bar's tabs when the settings give none. */
    public static ArrayList<TabInfo> getDefaultTabs(ArrayList<TabInfo> tabs) {
        // A new list is built on every call, so a caller may add to it or reorder it without
        // changing later results.
        ArrayList<TabInfo> defaults = new ArrayList<TabInfo>();
        defaults.add(new TabInfo("新闻", "app:news"));
        defaults.add(new TabInfo("图片", "app:picture"));
        defaults.add(new TabInfo("视频", "app:video"));
        defaults.add(new TabInfo("发现", "app:find"));
        defaults.add(new TabInfo("我的", "app:me"));
        return defaults;
    }

    /** Slides the view in from the top. */
    public static void showView(Activity activity, View view, AnimationListener listener) {
        view.setVisibility(View.VISIBLE);
        slide(view, -1f, 0f, listener);
    }

    /** Slides the view out to the top; it is gone before the listener's onAnimationEnd. */
    public static void hideView(Activity activity, final View view, final AnimationListener listener) {
        // The caller's listener is called without a null check in all three callbacks, so it must
        // be non-null.
        slide(view, 0f, -1f, new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                listener.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                listener.onAnimationEnd(animation);
            }
        });
    }

    private static void slide(View view, float fromY, float toY, AnimationListener listener) {
        // With RELATIVE_TO_SELF, -1 means one full view height above the resting place: showing a
        // 120 px view starts it 120 px higher and ends it at 0.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300L);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /** Type 1: the screen just started fades in over this one. */
    public static void playTransition(Activity activity, int type) {
        if (type == 1) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
