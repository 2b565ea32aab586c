/*
 * Base class for the Robolectric tests. launch stores settings JSON in the "settings" preferences
 * and starts DrabeTroTabActivity. tabIntent reads the content intent the launcher gave a tab, and
 * open starts the activity that intent names. Every start goes through start, which records the
 * controller so that destroyStarted can tear it down after each test.
 */
package com.drabetro.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.drabetro.mobile.activity.tab.DrabeTroTabActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the launcher, and each tab's screen from the intent the launcher gave its tab, as the
 * TabHost would. Every activity started here is destroyed after the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();
    protected DrabeTroTabActivity launcher;

    /** Settings JSON, with more settings (ending in a comma) and tabs given as name=type. */
    protected static String settings(String more, String... tabs) {
        // Example: settings("", "新闻=app:news", "图片=app:picture") gives
        // {'tabs':[{'name':'新闻','type':'app:news'},{'name':'图片','type':'app:picture'}]}. Every =
        // is replaced, so a tab name or type must not contain one.
        return "{" + more + "'tabs':[{'name':'" + String.join("'},{'name':'", tabs).replace("=", "','type':'") + "'}]}";
    }

    /** Starts the launcher with these settings (single quotes for double), else the stored ones. */
    protected DrabeTroTabActivity launch(String settings) {
        if (settings != null) {
            // commit writes synchronously, so the JSON is stored before the launcher reads it.
            // Values cannot hold apostrophes, since every one becomes a double quote.
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                    .edit().putString("json", settings.replace('\'', '"')).commit();
        }
        launcher = start(DrabeTroTabActivity.class, new Intent());
        return launcher;
    }

    protected Intent tabIntent(String tag) {
        TabHost tabHost = (TabHost) launcher.findViewById(R.id.mytabhost);
        return shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
    }

    /** Starts the screen of the launcher's tab with this tag. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(String tag) throws Exception {
        Intent intent = tabIntent(tag);
        // The class comes from the intent's component, so a tab whose intent has none, such as
        // app:nothing in LauncherTest, cannot be opened this way.
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String titles(PagerAdapter pages) {
        return IntStream.range(0, pages.getCount()).mapToObj(i -> pages.getPageTitle(i).toString()).collect(Collectors.joining(" "));
    }

    @After
    public void destroyStarted() {
        for (ActivityController<?> controller : started) {
            // An activity that a test already destroyed, by calling this method itself, is
            // skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
