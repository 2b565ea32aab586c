/*
 * Shows a tabbed home screen whose tabs come from a JSON list in the app settings, each tab
 * hosting an embedded activity through a LocalActivityManager. onCreate must run loadTabs before
 * buildTabButtons and addTabs, since both read topTabs, and must call dispatchCreate before
 * tabHost.setup. Clicks on the TabItemGroup bar reach onItemChange, which checks a hidden radio
 * button. That button's check listener then switches the TabHost by the tab's type, which addTabs
 * also uses as the tab tag. The lifecycle overrides forward each host event to the embedded
 * activities, and onActivityResult passes some results on to the baoliao tab.
 */
package com.drabetro.mobile.activity.tab;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.sharesdk.framework.ShareSDK;

import com.drabetro.mobile.R;
import com.drabetro.mobile.exception.LoadException;
import com.drabetro.mobile.activity.DrabeTro;
import com.drabetro.mobile.activity.DrabeTroBaoLiaoNew;
import com.drabetro.mobile.activity.DrabeTroFind;
import com.drabetro.mobile.activity.DrabeTroLinkErWeiMa;
import com.drabetro.mobile.activity.DrabeTroLives;
import com.drabetro.mobile.activity.DrabeTroMe;
import com.drabetro.mobile.activity.DrabeTroWeibo;
import com.drabetro.mobile.activity.newhome.DrabeTroHome;
import com.drabetro.mobile.activity.newhome.DrabeTroHomeAction;
import com.drabetro.mobile.activity.newhome.DrabeTroHomePic;
import com.drabetro.mobile.activity.newhome.DrabeTroHomeSpecial;
import com.drabetro.mobile.activity.newhome.DrabeTroHomeSurvey;
import com.drabetro.mobile.activity.newhome.DrabeTroHomeVideo;
import com.drabetro.mobile.activity.newhome.DrabeTroHomeVote;
import com.drabetro.mobile.activity.tab.view.TabItemGroup;
import com.drabetro.mobile.model.AppSettings;
import com.drabetro.mobile.model.TabInfo;
import com.drabetro.mobile.util.AppUtils;
import com.drabetro.mobile.util.CacheManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DrabeTroTabActivity extends Activity implements TabItemGroup.OnItemChangeListener {

    private TabHost tabHost;
    private LocalActivityManager localActivityManager;
    /**
     * Static and also handed to DrabeTro, so onItemChange reads this same group back through
     * DrabeTro.getTabRadioGroup().
     */
    public static RadioGroup tabRadioGroup = null;
    private Display display;
    private ArrayList<TabInfo> topTabs = new ArrayList<TabInfo>();
    /**
     * Entries from JSON position 3 onward, published to DrabeTro as the "more" tabs.
     */
    private ArrayList<TabInfo> secondaryTabs = new ArrayList<TabInfo>();
    /**
     * Kept so the anonymous listener and the background thread can reach this activity.
     */
    private Activity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        activity = this;

        topTabs = new ArrayList<TabInfo>(); // 初始化..
        loadTabs();
        CacheManager.cleanCache(this);
        display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        tabHost = (TabHost) findViewById(R.id.mytabhost);
        // false means embedded activities are not kept single-instance; dispatchCreate restores
        // their saved state before the TabHost is bound to the manager.
        localActivityManager = new LocalActivityManager(this, false);
        localActivityManager.dispatchCreate(savedInstanceState);
        tabHost.setup(localActivityManager);

        tabRadioGroup = (RadioGroup) findViewById(R.id.main_radio);//底部tab容器
        buildTabButtons();
        addTabs();
        // Shows the first tab; buildTabButtons has already highlighted item 0 in the bar.
        tabHost.setCurrentTab(0);

        startBackgroundTask(); // 启动后台任务
    }

    private Intent createTabIntent(String tabType, String name) {
        Intent i = new Intent();
        i.putExtra("isTab", true);
        i.putExtra("titleName", name); //标题

        if ("app:baoliao".equals(tabType)) {
            i.setClass(this, DrabeTroBaoLiaoNew.class);
        } else if ("app:news".equals(tabType)) {
            i.setClass(this, DrabeTroHome.class);
            i.putExtra("type", "app:news");
        } else if ("app:picture".equals(tabType)) {
            i.setClass(this, DrabeTroHomePic.class);
            i.putExtra("type", "app:picture");
        } else if ("app:special".equals(tabType)) {
            i.setClass(this, DrabeTroHomeSpecial.class);
            i.putExtra("type", "app:special");
        } else if ("app:find".equals(tabType)) {
            i.setClass(this, DrabeTroFind.class);
            i.putExtra("type", "app:find");
        } else if ("app:me".equals(tabType)) {
            i.setClass(this, DrabeTroMe.class);
            i.putExtra("type", "app:me");
        } else if ("app:video".equals(tabType)) {
            i.setClass(this, DrabeTroHomeVideo.class);
            i.putExtra("type", "app:video");
        } else if ("app:live".equals(tabType)) {
            i.setClass(this, DrabeTroLives.class);
        } else if ("app:vote".equals(tabType)) {
            i.setClass(this, DrabeTroHomeVote.class);
            i.putExtra("type", "app:vote");
        } else if ("app:activity".equals(tabType)) {
            i.setClass(this, DrabeTroHomeAction.class);
            i.putExtra("type", "app:activity");
        } else if ("app:survey".equals(tabType)) {
            i.setClass(this, DrabeTroHomeSurvey.class);
            i.putExtra("type", "app:survey");
        } else if ("app:weibo".equals(tabType)) {
            AppSettings settings = AppUtils.getAppSettings(this);
            if (settings.getWeiboSwitch() == 1 && !AppUtils.isEmpty(settings.getWeiboKey())) {
                i.setClass(this, DrabeTroWeibo.class);
            }
        } else if (tabType.contains("http://") || tabType.contains("https://")) { //链接
            i.putExtra("content", tabType);
            i.setClass(activity, DrabeTroLinkErWeiMa.class);
        }else if(("newxdx").equals(tabType)){
            i.setClass(this, DrabeTroHome.class);
            i.putExtra("type", "app:news");
            i.putExtra("isXinDingXi", true);
        }
        return i;
    }

    /**
     * Every tab gets the same indicator text and icon, because the visible bar is built separately
     * from topTabs.
     */
    private TabHost.TabSpec createTabSpec(String tag, int titleId, int iconId, Intent intent) {
        return tabHost.newTabSpec(tag)
                .setIndicator(getString(titleId), getResources().getDrawable(iconId))
                .setContent(intent);
    }

    /*
     * 构造tab按钮
     */
    private void buildTabButtons() {
        // Rebuilds the radio row from scratch, one button per top tab in list order. RadioGroup
        // assigns generated ids to these buttons when they are added, and the check listener
        // relies on those ids.
        tabRadioGroup.removeAllViews();
        tabRadioGroup.setGravity(Gravity.CENTER);
        for (int i = 0; i < topTabs.size(); i++) {
            final RadioButton tabButton = new RadioButton(this);
            tabButton.setText(topTabs.get(i).getName());
            tabButton.setTag(topTabs.get(i));
            tabButton.setGravity(Gravity.CENTER);
            tabButton.setBackgroundResource(R.drawable.bottom_news_btn);
            tabButton.setButtonDrawable(android.R.color.transparent);
            tabButton.setTextColor(getResources().getColor(R.color.home_bottom_bg_checked));
            tabButton.setPadding(0, 2, 0, 0); //图标与文字间隔
            tabButton.setSingleLine(true);

            // Each button takes an equal share of the screen width, for example 5 tabs on a
            // 1080-pixel display gives 216 pixels each, plus weight 1 to absorb remainders.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(display.getWidth() / topTabs.size(), LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
            tabButton.setGravity(Gravity.CENTER);
            tabRadioGroup.addView(tabButton, i, lp);
        }

        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The button's tag is its TabInfo, and its type is the tag given to the matching
                // tab in addTabs.
                TabInfo info = (TabInfo) ((RadioButton) DrabeTroTabActivity.this.findViewById(checkedId)).getTag();

                try {
                    tabHost.setCurrentTabByTag(info.getType());
                } catch (Exception e) {
                    // If switching by the type throws, the news tab is shown instead and the user
                    // gets a toast.
                    tabHost.setCurrentTabByTag("app:news");
                    AppUtils.showToast(activity, R.string.FuntionCantUse);
                }
            }
        });

        DrabeTro.setTabRadioGroup(tabRadioGroup);
        // The visible bar gets the same topTabs with their list positions as indices, so position
        // i in the bar maps to radio child i.
        TabItemGroup itemGroup = (TabItemGroup) findViewById(R.id.hometab_itemgroup);
        itemGroup.setOnItemChangeListener(this);
        itemGroup.removeAllViews();
        if (topTabs != null) {
            for (int i = 0; i < topTabs.size(); i++) {
                itemGroup.addItem(topTabs.get(i), i);
            }
        }
        itemGroup.updateSelection(0);
    }

    /**
     * Registers one tab per top entry, tagged by type, so two entries of the same type share a
     * tag.
     */
    private void addTabs() {
        for (int i = 0; i < topTabs.size(); i++) {
            TabInfo ti = topTabs.get(i);
            tabHost.addTab(createTabSpec(ti.getType(),
                    R.string.info,
                    R.drawable.ic_menu_home,
                    createTabIntent(ti.getType(), ti.getName())));
        }
    }

    /**
     * Rebuilds topTabs from the settings JSON. The split is by JSON position, not by how many tabs
     * were kept, and weibo entries are dropped in both ranges. For example [news, weibo, video,
     * live] gives top tabs news and video, secondary tab live, and then "发现" and "我的" are
     * appended, making 4 top tabs.
     */
    private void loadTabs() {

        this.topTabs.clear();

        AppSettings settings = AppUtils.getAppSettings(this);
        try {
            JSONArray tabArray = new JSONArray(settings.getTabsJson());
            int tCount = tabArray.length();
            if (tCount != 0) {
                ArrayList<TabInfo> targetTabs = null;
                for (int i = 0; i < tCount; i++) {
                    TabInfo ti = new TabInfo(tabArray.getJSONObject(i));
                    // the first three tabs go to the bottom bar, the rest to the more page
                    if (i < 3) {
                        if ("app:weibo".equals(ti.getType())) continue;
                        targetTabs = this.topTabs;
                    } else {
                        if ("app:weibo".equals(ti.getType())) continue;
                        targetTabs = secondaryTabs;
                    }
                    targetTabs.add(ti);
                }

            }
            // Runs only when parsing succeeds; after a JSONException or LoadException the more
            // tabs are not published here.
            DrabeTro.setMoreTabs(secondaryTabs); //更多页面

            // With no usable top entry the defaults are used and "发现"/"我的" are not appended here.
            if (this.topTabs.size() < 1) {
                loadDefaultTabs();
            } else {
                this.topTabs.add(new TabInfo("发现", "app:find"));
                this.topTabs.add(new TabInfo("我的", "app:me"));
                DrabeTro.setMainTabs(this.topTabs);
            }
        } catch (JSONException e) {
            loadDefaultTabs();
        } catch (LoadException le) {
            loadDefaultTabs();
        }
    }

    private void loadDefaultTabs() { // 加载默认的标签
        // Replaces the list reference, so later reads use whatever list CacheManager returns.
        this.topTabs = CacheManager.getDefaultTabs(this.topTabs);
        DrabeTro.setMainTabs(this.topTabs);
    }

    private void startBackgroundTask() {
        // Runs the cache update off the main thread; any exception is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheManager.updateCache(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onItemChange(LinearLayout item, int index, TabInfo data) {

        try {
            // The modulo keeps the index within the radio children, for example index 6 with 5
            // tabs checks child 1. Checking it fires the group's listener, which switches the tab.
            // Any failure, such as a missing child, is only printed.
            RadioButton checked = (RadioButton) DrabeTro.getTabRadioGroup().getChildAt(index % this.topTabs.size());
            checked.setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results for activities started from an embedded tab come back to this host. These request
     * codes are handed to the baoliao tab, found by its tag, but only when such a tab exists and
     * has been opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        int tCount = topTabs.size();
        boolean hasBaoliao = false;
        // Only detects whether a baoliao tab is configured; the activity itself is looked up below
        // by the same type string used as its tab tag.
        for (int i = 0; i < tCount; i++) {
            TabInfo ti = topTabs.get(i);
            if ("app:baoliao".equals(ti.getType())) {
                hasBaoliao = true;
                break;
            }
        }
        if (hasBaoliao && (requestCode == 0
                || requestCode == 1
                || requestCode == 2
                || requestCode == 3
                || requestCode == 101
                || requestCode == 103
                || requestCode == 104
                || requestCode == 106)) {
            DrabeTroBaoLiaoNew baoliao = (DrabeTroBaoLiaoNew) this.localActivityManager.getActivity("app:baoliao");
            // Null when the tab has not been started yet, in which case the result is not
            // forwarded.
            if (baoliao != null) {
                baoliao.onTabActivityResult(requestCode, resultCode, data);
            }
        }
        // Runs for every result, forwarded or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.localActivityManager.dispatchStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.localActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing isFinishing lets embedded activities finish together with the host instead of
        // only pausing.
        this.localActivityManager.dispatchPause(isFinishing());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
        // Destroys the embedded activities after ShareSDK is stopped, finishing them when the host
        // is finishing.
        this.localActivityManager.dispatchDestroy(isFinishing());
    }
}
