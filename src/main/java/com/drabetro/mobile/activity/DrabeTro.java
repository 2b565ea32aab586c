/*
 * Static state that the screens share, read and written from any activity. currentActivity drives
 * getSlidingMenu, so it has to be set before a menu is asked for. The setters replace the tab
 * lists whole; they do not copy them.
 */
package com.drabetro.mobile.activity;

import android.app.Activity;
import android.widget.RadioGroup;

import com.drabetro.mobile.model.TabInfo;
import com.drabetro.mobile.slidemenu.SlidingMenu;

import java.util.ArrayList;

/**
 * What the screens share: the screen size, the current activity, the tab bar and the tabs.
 */
public class DrabeTro {

    private static int screenHeight;
    private static int screenWidth;
    /**
     * The activity a new sliding menu is built on; getSlidingMenu compares it with the kept menu's
     * context.
     */
    private static Activity currentActivity;
    private static SlidingMenu slidingMenu;
    private static RadioGroup tabRadioGroup;
    private static ArrayList<TabInfo> mainTabs = new ArrayList<TabInfo>();
    private static ArrayList<TabInfo> moreTabs = new ArrayList<TabInfo>();

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** The current activity's sliding menu, made for it on the first call. */
    public static SlidingMenu getSlidingMenu() {
        // A new menu is built whenever the current activity has changed, not only on the first
        // call. SlidingMenu's constructor moves that activity's content into itself, so the
        // activity must have its content view set before this call.
        if (slidingMenu == null || slidingMenu.getContext() != currentActivity) {
            slidingMenu = new SlidingMenu(currentActivity);
        }
        return slidingMenu;
    }

    public static RadioGroup getTabRadioGroup() {
        return tabRadioGroup;
    }

    public static void setTabRadioGroup(RadioGroup group) {
        tabRadioGroup = group;
    }

    public static void setMainTabs(ArrayList<TabInfo> tabs) {
        mainTabs = tabs;
    }

    public static ArrayList<TabInfo> getMoreTabs() {
        return moreTabs;
    }

    public static void setMoreTabs(ArrayList<TabInfo> tabs) {
        moreTabs = tabs;
    }
}
