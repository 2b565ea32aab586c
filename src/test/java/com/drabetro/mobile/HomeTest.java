/*
 * Drives the news screen, DrabeTroHome, opened from a launcher with news, picture and video tabs.
 * It covers the pager and indicator, the title-bar buttons and popup, pressing back twice to exit,
 * and the column editor's two grids with clicks and drag. It also covers reloads triggered through
 * EventBus. State is read through views and, where no view shows it, through private fields by
 * reflection.
 */
package com.drabetro.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drabetro.mobile.activity.TabRefreshEvent;
import com.drabetro.mobile.activity.XdxRefreshEvent;
import com.drabetro.mobile.activity.newhome.DrabeTroHome;
import com.drabetro.mobile.adapter.NewsPagerAdapter;
import com.drabetro.mobile.adapter.PicturePagerAdapter;
import com.drabetro.mobile.adapter.VideoPagerAdapter;
import com.drabetro.mobile.db.ColumnDao;
import com.drabetro.mobile.model.Column;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HomeTest extends AppTest {

    /**
     * The nine used news columns in order; they are both the pager titles and the editor's used
     * grid before any change.
     */
    private static final String NEWS = "头条 本地 时政 财经 科技 体育 娱乐 汽车 房产";
    private DrabeTroHome home;
    private ViewPager pager;

    @Before
    public void startNews() throws Exception {
        launch(settings("", "新闻=app:news", "图片=app:picture", "视频=app:video"));
        home = open("app:news");
        pager = pager(home);
    }

    private static ViewPager pager(DrabeTroHome screen) {
        return (ViewPager) screen.findViewById(R.id.newViewPager);
    }

    private View indicatorTab(int index) {
        // The indicator's first child holds one tab view per page, in page order.
        return ((ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(index);
    }

    private GridView grid(int id) {
        return (GridView) home.findViewById(id);
    }

    private String names(int gridId) {
        GridView grid = grid(gridId);
        return IntStream.range(0, grid.getCount()).mapToObj(i -> ((Column) grid.getItemAtPosition(i)).getName()).collect(Collectors.joining(" "));
    }

    private void openEditor() {
        home.findViewById(R.id.change_column_down).performClick();
        idle();
    }

    private static void idle() {
        // Runs main-looper tasks due within one second, so posted work and animation ends take
        // effect before the next assertion.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void eachChannelShowsItsUsedColumnsAsPages() throws Exception {
        assertTrue(pager.getAdapter() instanceof NewsPagerAdapter);
        assertEquals(NEWS, titles(pager.getAdapter()));
        assertEquals("新闻", text(home.findViewById(R.id.title_tv)));
        // Index 1 of NEWS is 本地, so indicator tabs follow page order. Clicking a tab moves the
        // pager, and moving the pager moves the selection.
        assertEquals("本地", text(indicatorTab(1)));
        indicatorTab(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(4);
        assertTrue(indicatorTab(4).isSelected() && !indicatorTab(2).isSelected());

        DrabeTroHome pictures = open("app:picture");
        assertTrue(pager(pictures).getAdapter() instanceof PicturePagerAdapter);
        assertEquals("精选 新闻图片", titles(pager(pictures).getAdapter()));
        assertEquals("图片", text(pictures.findViewById(R.id.title_tv)));
        assertTrue(pager(open("app:video")).getAdapter() instanceof VideoPagerAdapter);

        // An intent without a tab type gets no adapter and a hidden head. The title stays empty
        // even though titleName is given.
        DrabeTroHome untyped = start(DrabeTroHome.class, new Intent().putExtra("titleName", "x"));
        assertNull(pager(untyped).getAdapter());
        assertEquals(View.GONE, untyped.findViewById(R.id.head_layout).getVisibility());
        assertEquals("", text(untyped.findViewById(R.id.title_tv)));
    }

    @Test
    public void swipingMovesVisibilityHintAndTitle() {
        NewsPagerAdapter adapter = (NewsPagerAdapter) pager.getAdapter();
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        pager.setCurrentItem(3);
        // After moves to 1, 0 and 3, only page 3's fragment is marked visible. The title, 财经 at
        // index 3, updates only after the looper runs.
        assertFalse(adapter.getItem(1).getUserVisibleHint() || adapter.getItem(0).getUserVisibleHint());
        assertTrue(adapter.getItem(3).getUserVisibleHint());
        idle();
        assertEquals("财经", ReflectionHelpers.getField(home, "currentTitle"));
    }

    @Test
    public void titleBarOpensSearchAndColumnPopup() {
        View add = home.findViewById(R.id.send_btn);
        assertEquals("⌕", text(home.findViewById(R.id.cancel_btn)));
        home.findViewById(R.id.cancel_btn).performClick();
        assertEquals("com.drabetro.mobile.activity.DrabeTroSearchNews", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        assertEquals("+", text(add));
        add.performClick();
        PopupWindow popup = ReflectionHelpers.getField(home, "popupMenu");
        // The first + click creates the popup and animates the button; the × only shows once the
        // animation's work has run.
        assertTrue(popup.isShowing() && add.getAnimation() != null);
        idle();
        assertEquals("×", text(add));
        add.performClick();
        assertSame(popup, ReflectionHelpers.getField(home, "popupMenu"));
        ListView list = (ListView) popup.getContentView();
        assertEquals("房产", list.getItemAtPosition(8).toString());
        // Choosing row 5 moves the pager to page 5 and dismisses the popup. After idling, the
        // field is cleared and the button reads + again.
        list.performItemClick(null, 5, 5);
        assertEquals(5, pager.getCurrentItem());
        assertFalse(popup.isShowing());
        idle();
        assertEquals("+", text(add));
        assertNull(ReflectionHelpers.getField(home, "popupMenu"));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Backdating the first press by 2.5 s puts it outside the two-second window, so the next
        // press counts as a first press: a second toast and no exit. A third press, inside the
        // window, finishes the screen and writes "0" to the refresh preferences.
        ReflectionHelpers.setField(home, "lastBackTime", System.currentTimeMillis() - 2500);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(home.isFinishing());
        assertEquals("0", home.getSharedPreferences("refresh", 0).getString("key", null));
    }

    @Test
    public void linkInLaunchIntentOpensInWebScreen() {
        // A content extra on the launch intent is passed on unchanged to the link screen.
        DrabeTroHome linked = start(DrabeTroHome.class, tabIntent("app:news").putExtra("content", "https://example.com/n"));
        Intent next = shadowOf(linked).getNextStartedActivity();
        assertEquals("com.drabetro.mobile.activity.DrabeTroLinkErWeiMa", next.getComponent().getClassName());
        assertEquals("https://example.com/n", next.getStringExtra("content"));
    }

    @Test
    public void columnEditorMovesColumnsBetweenGrids() {
        openEditor();
        assertTrue(grid(R.id.gridview_use).isShown());
        assertEquals(NEWS, names(R.id.gridview_use));
        assertEquals("教育 健康 新丁析", names(R.id.gridview_unuse));
        // Trace: clicking unused 0 moves 教育 to the end of the used grid. Clicking used 0 leaves 头条
        // in place, since the first column is fixed. Clicking used 1 moves 本地 to the end of the
        // unused grid.
        grid(R.id.gridview_unuse).performItemClick(null, 0, 0);
        grid(R.id.gridview_use).performItemClick(null, 0, 0);
        grid(R.id.gridview_use).performItemClick(null, 1, 1);
        assertEquals("头条 时政 财经 科技 体育 娱乐 汽车 房产 教育", names(R.id.gridview_use));
        assertEquals("健康 新丁析 本地", names(R.id.gridview_unuse));
    }

    @Test
    public void dragSwapsUsedColumns() {
        openEditor();
        GridView used = grid(R.id.gridview_use);
        View from = used.getChildAt(1);
        View to = used.getChildAt(3);
        // The down sets DragGrid's start point, and the long press is called directly rather than
        // waited for. The up over position 3 is farther than the slop from the down, so columns 1
        // and 3, 本地 and 财经, swap.
        used.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
        used.getOnItemLongClickListener().onItemLongClick(used, from, 1, 1);
        used.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
        assertTrue(names(R.id.gridview_use).startsWith("头条 财经 时政 本地"));
    }

    @Test
    public void closingEditorSavesChangedColumnsAndRebuildsPages() throws Exception {
        int[] closers = { R.id.change_column_up, R.id.page_above_balnk, R.id.above_back };
        for (int i = 0; i < closers.length; i++) {
            pager.setCurrentItem(3);
            PagerAdapter before = pager.getAdapter();
            openEditor();
            // Each round moves the next unused column in, so the used count grows 10, 11, 12. The
            // rebuilt pager starts at page 0 even though page 3 was selected.
            grid(R.id.gridview_unuse).performItemClick(null, 0, 0);
            home.findViewById(closers[i]).performClick();
            idle();
            assertFalse(grid(R.id.gridview_use).isShown());
            assertNotSame(before, pager.getAdapter());
            assertEquals(10 + i, pager.getAdapter().getCount());
            assertEquals(0, pager.getCurrentItem());
        }
        // The changes are stored, so a news screen opened afterwards shows all twelve columns in
        // the order they were added.
        assertEquals(NEWS + " 教育 健康 新丁析", titles(pager(open("app:news")).getAdapter()));
    }

    @Test
    public void refreshEventsReloadColumns() {
        // Column 10 is marked used directly in the database. Posting the tab event makes the
        // screen reload both the pager and the used grid from it and select page 2.
        ColumnDao.setColumnUsed(home, 10, 1, "news");
        EventBus.getDefault().post(new TabRefreshEvent(true, 2));
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals(10, grid(R.id.gridview_use).getCount());
        assertEquals(2, pager.getCurrentItem());

        PagerAdapter adapter = pager.getAdapter();
        // XdxRefreshEvent(false) rebuilds the adapter; with true, 新丁析 appears as page 10 and is
        // selected.
        EventBus.getDefault().post(new XdxRefreshEvent(false));
        assertNotSame(adapter, pager.getAdapter());
        adapter = pager.getAdapter();
        EventBus.getDefault().post(new XdxRefreshEvent(true));
        assertEquals(10, pager.getCurrentItem());
        assertEquals("新丁析", pager.getAdapter().getPageTitle(10));
    }

    @Test
    public void eventsStopAfterDestroy() {
        // Once destroyed, the screen no longer acts on events, so the news channel keeps its nine
        // used columns.
        destroyStarted();
        EventBus.getDefault().post(new XdxRefreshEvent(true));
        assertEquals(9, ColumnDao.queryColumns(home, 1, "news").size());
    }

    @Test
    public void xdxTabMarksAndSelectsColumn12() throws Exception {
        // A lone newxdx tab opens the news screen on page 9, where 新丁析 sits after the nine default
        // columns.
        launch(settings("", "新丁析=newxdx"));
        ViewPager xdx = pager(open("newxdx"));
        assertEquals(9, xdx.getCurrentItem());
        assertEquals("新丁析", xdx.getAdapter().getPageTitle(9));
    }
}
