/*
 * Checks the launcher, DrabeTroTabActivity: which settings tabs reach the bottom bar and which go
 * to the more list, and which screen each tab type opens. It also checks how bar taps switch tabs
 * and set the highlight, and what the link, more and baoliao screens show. Each test starts its
 * own launcher through launch, sometimes several in a row.
 */
package com.drabetro.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.drabetro.mobile.activity.DrabeTro;
import com.drabetro.mobile.activity.DrabeTroBaoLiaoNew;
import com.drabetro.mobile.activity.DrabeTroTitleScreen;
import com.drabetro.mobile.model.TabInfo;

import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class LauncherTest extends AppTest {

    private ViewGroup bar() {
        return (ViewGroup) launcher.findViewById(R.id.hometab_itemgroup);
    }

    private TextView name(int index) {
        return (TextView) bar().getChildAt(index).findViewById(R.id.tab_item_name);
    }

    /** The bottom bar's names, checked against the radio buttons'. */
    private String barNames() {
        RadioGroup radio = (RadioGroup) launcher.findViewById(R.id.main_radio);
        // The visible bar and the radio group must have the same length and the same names at
        // every index.
        assertEquals(bar().getChildCount(), radio.getChildCount());
        String names = "";
        for (int i = 0; i < bar().getChildCount(); i++) {
            assertEquals(text(name(i)), text(radio.getChildAt(i)));
            names += text(name(i)) + " ";
        }
        return names.trim();
    }

    private static View content(Activity screen) {
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startShowsFirstThreeTabsThenFindAndMe() {
        // Trace: the first three listed tabs are 新闻, 微博 and 图片. 微博 is dropped because weibo is
        // off, so the bar shows 新闻 图片 and then the fixed 发现 我的. The remaining 视频 and 直播 go to the
        // more list, with the second 微博 again dropped.
        launch(settings("", "新闻=app:news", "微博=app:weibo", "图片=app:picture", "视频=app:video", "微博=app:weibo", "直播=app:live"));
        assertEquals("新闻 图片 发现 我的", barNames());
        assertEquals("视频 直播", DrabeTro.getMoreTabs().stream().map(TabInfo::getName).collect(Collectors.joining(" ")));
    }

    @Test
    public void settingsWithoutTabsOrMalformedTabsGiveDefaults() {
        // "{}" has no tabs and "{'tabs':[1]}" has a tab that is not an object; both fall back to
        // the five tabs of CacheManager.getDefaultTabs.
        for (String settings : new String[] { "{}", "{'tabs':[1]}" }) {
            launch(settings);
            assertEquals(settings, "新闻 图片 视频 发现 我的", barNames());
        }
    }

    @Test
    public void eachTabTypeOpensItsScreen() throws Exception {
        // Each entry is type=activity class below com.drabetro.mobile.activity; an empty class
        // means the tab intent has no component.
        String[] tabs = { "app:news=newhome.DrabeTroHome", "app:picture=newhome.DrabeTroHomePic", "app:video=newhome.DrabeTroHomeVideo",
                "app:special=newhome.DrabeTroHomeSpecial", "app:vote=newhome.DrabeTroHomeVote", "app:activity=newhome.DrabeTroHomeAction",
                "app:survey=newhome.DrabeTroHomeSurvey", "app:live=DrabeTroLives", "app:baoliao=DrabeTroBaoLiaoNew",
                "https://example.com/e=DrabeTroLinkErWeiMa", "newxdx=newhome.DrabeTroHome", "app:nothing=", "app:find=DrabeTroFind", "app:me=DrabeTroMe" };
        for (int i = 0; i < tabs.length; i++) {
            // A limit of -1 keeps the trailing empty string, so app:nothing= splits into two
            // parts.
            String[] tab = tabs[i].split("=", -1);
            // At 0, 3, 6 and 9, a new launcher is started with that entry and the next two as its
            // tabs, since only three settings tabs reach the bar. The last two entries, find and
            // me, use the launcher from index 9, which always has them.
            if (i % 3 == 0 && i < 12) {
                launch(settings("", "A=" + tab[0], "B=" + tabs[i + 1].split("=")[0], "C=" + tabs[i + 2].split("=")[0]));
            }
            Intent intent = tabIntent(tab[0]);
            if (tab[1].isEmpty()) {
                assertNull(intent.getComponent());
                continue;
            }
            assertEquals("com.drabetro.mobile.activity." + tab[1], intent.getComponent().getClassName());
            Activity screen = open(tab[0]);
            if (screen instanceof DrabeTroTitleScreen) {
                // A title screen shows the titleName extra as its content.
                assertEquals(intent.getStringExtra("titleName"), text(content(screen)));
            }
        }
        assertEquals("https://example.com/e", tabIntent("https://example.com/e").getStringExtra("content"));
        assertTrue(tabIntent("newxdx").getBooleanExtra("isXinDingXi", false));

        // Calls the private createTabIntent(type, name) by reflection. With weibo off the intent
        // has no component; with weiboSwitch 1 and a weiboKey it targets DrabeTroWeibo.
        ClassParameter<?>[] weibo = ClassParameter.fromComponentLists(new Class<?>[] { String.class, String.class }, new Object[] { "app:weibo", "微博" });
        assertNull(((Intent) ReflectionHelpers.callInstanceMethod(launcher, "createTabIntent", weibo)).getComponent());
        launch(settings("'weiboSwitch':1,'weiboKey':'k',", "新闻=app:news"));
        assertEquals("com.drabetro.mobile.activity.DrabeTroWeibo",
                ((Intent) ReflectionHelpers.callInstanceMethod(launcher, "createTabIntent", weibo)).getComponent().getClassName());
    }

    @Test
    public void barTapsSwitchTabsAndHighlight() {
        // Nothing is written, so the launcher runs on the settings it finds without stored JSON;
        // there, bar index 1 is the epaper link tab.
        launch(null);
        RadioGroup radio = (RadioGroup) launcher.findViewById(R.id.main_radio);
        TabHost tabHost = (TabHost) launcher.findViewById(R.id.mytabhost);
        ImageView newsIcon = (ImageView) bar().getChildAt(1).findViewById(R.id.ivTabItemIcon);

        bar().getChildAt(1).performClick();
        assertEquals("https://example.com/epaper", tabHost.getCurrentTabTag());
        assertTrue(((RadioButton) radio.getChildAt(1)).isChecked());
        // The selected tab gets the blue icon and the name color 0xFF1E78D2; other names are
        // 0xFF666666 and other icon text is 0xFF999999.
        assertEquals(R.drawable.news_blue, shadowOf(newsIcon.getDrawable()).getCreatedFromResId());
        assertEquals(0xFF1E78D2, name(1).getCurrentTextColor());
        assertEquals(0xFF666666, name(0).getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) bar().getChildAt(0).findViewById(R.id.tab_item_icon_tv)).getCurrentTextColor());

        bar().getChildAt(3).performClick();
        assertEquals(R.drawable.news, shadowOf(newsIcon.getDrawable()).getCreatedFromResId());
        bar().getChildAt(2).performClick();
        assertEquals("app:find", tabHost.getCurrentTabTag());
        assertEquals(0xFF1E78D2, name(3).getCurrentTextColor());

        bar().getChildAt(0).performClick();
        assertEquals("app:news", tabHost.getCurrentTabTag());
        ((RadioButton) radio.getChildAt(4)).setChecked(true);
        bar().getChildAt(0).performClick();
        assertEquals("app:me", tabHost.getCurrentTabTag());

        // A tab with an empty type is left out of the bar, so index 2, after 新闻 and 图片, is find.
        launch(settings("", "无=", "新闻=app:news", "图片=app:picture"));
        bar().getChildAt(2).performClick();
        assertEquals("app:find", ((TabHost) launcher.findViewById(R.id.mytabhost)).getCurrentTabTag());
    }

    @Test
    public void screensShowLinkMoreTabsAndPickedImages() throws Exception {
        launch(null);
        assertEquals("https://example.com/epaper", shadowOf((WebView) content(open("https://example.com/epaper"))).getLastLoadedUrl());
        // The find screen lists four more entries, with 爆料 third.
        ListView more = (ListView) content(open("app:find"));
        assertEquals(4, more.getCount());
        assertEquals("爆料", more.getItemAtPosition(2));

        launch(settings("", "新闻=app:news", "爆料=app:baoliao"));
        // A result the launcher receives before the baoliao screen exists does not reach that
        // screen's list. The list's first item is the image passed to onTabActivityResult after
        // the pick button starts request 0.
        launcher.startActivityForResult(new Intent("pick"), 0);
        shadowOf(launcher).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
        DrabeTroBaoLiaoNew baoliao = open("app:baoliao");
        ViewGroup layout = (ViewGroup) content(baoliao);
        layout.getChildAt(0).performClick();
        assertEquals(0, shadowOf(baoliao).getNextStartedActivityForResult().requestCode);
        baoliao.onTabActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/7")));
        assertEquals("content://images/7", ((ListView) layout.getChildAt(1)).getItemAtPosition(0));
    }
}
