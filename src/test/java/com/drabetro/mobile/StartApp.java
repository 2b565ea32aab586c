/*
 * Reads the `launcher` field only after `launch(null)`, then collects each bottom-bar tab's label
 * by view id and prints the labels before opening the news screen.
 */
package com.drabetro.mobile;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.drabetro.mobile.activity.newhome.DrabeTroHome;

import org.junit.Test;

/**
 * The start example: run with mvn -q test -Dtest=StartApp. Starts the launcher, prints the bottom
 * bar's tabs, then starts the first tab's screen and prints its title and pages.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        launch(null);
        ViewGroup bar = (ViewGroup) launcher.findViewById(R.id.hometab_itemgroup);
        String tabs = "Tabs:";
        // Each bar child is assumed to hold a `tab_item_name` view; two tabs labelled A and B give
        // "Tabs: A B".
        for (int i = 0; i < bar.getChildCount(); i++) {
            tabs += " " + text(bar.getChildAt(i).findViewById(R.id.tab_item_name));
        }
        System.out.println(tabs);
        DrabeTroHome home = open("app:news");
        System.out.println("Screen: " + text(home.findViewById(R.id.title_tv)));
        // The cast throws if `newViewPager` is not a `ViewPager`; its adapter supplies the page
        // titles.
        System.out.println("Pages: " + titles(((ViewPager) home.findViewById(R.id.newViewPager)).getAdapter()));
    }
}
