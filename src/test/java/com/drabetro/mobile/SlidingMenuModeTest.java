/*
 * Runs the news screen with slidingMenu set. Here the launcher's SlidingMenu takes the swipes, and
 * the title-bar buttons open its two menus. The private mode and touchModeAbove fields are read as
 * a pair and checked against the page shown and the menu state.
 */
package com.drabetro.mobile;

import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.drabetro.mobile.activity.DrabeTro;
import com.drabetro.mobile.activity.newhome.DrabeTroHome;
import com.drabetro.mobile.db.ColumnDao;
import com.drabetro.mobile.model.Column;
import com.drabetro.mobile.slidemenu.SlidingMenu;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class SlidingMenuModeTest extends AppTest {

    private DrabeTroHome home;
    private SlidingMenu menu;
    private ViewPager pager;

    @Before
    public void startInSlidingMode() throws Exception {
        launch(settings("'slidingMenu':true,", "新闻=app:news"));
        home = open("app:news");
        menu = DrabeTro.getSlidingMenu();
        pager = (ViewPager) home.findViewById(R.id.newViewPager);
    }

    private String modes() {
        return ReflectionHelpers.getField(menu, "mode") + "," + ReflectionHelpers.getField(menu, "touchModeAbove");
    }

    /**
     * A down, move and up at the menu's horizontal centre and at height y; a positive dx swipes
     * right.
     */
    private void swipe(float y, float dx) {
        float x = menu.getWidth() / 2f;
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void titleBarShowsMenuIconsAndIgnoresSwipes() {
        assertSame(home, menu.getContext());
        assertEquals("≡", text(home.findViewById(R.id.cancel_btn)));
        assertEquals("⋮", text(home.findViewById(R.id.send_btn)));
        // Neither a swipe at the very top nor one just inside the head layout opens the menu.
        swipe(5, 200);
        swipe(home.findViewById(R.id.head_layout).getBottom() - 5, 200);
        assertFalse(menu.getMenu().isShown());
    }

    @Test
    public void menuButtonsToggleMenusAndModes() {
        home.findViewById(R.id.cancel_btn).performClick();
        assertTrue(menu.getMenu().isShown());
        // Opening a menu sets the pair to 2,2, and closing it on page 0 returns it to 0,1. After
        // the secondary menu opens, a down on the pager also resets the pair to 0,1.
        assertEquals("2,2", modes());
        home.findViewById(R.id.cancel_btn).performClick();
        assertFalse(menu.getMenu().isShown());
        assertEquals("0,1", modes());
        home.findViewById(R.id.send_btn).performClick();
        assertTrue(menu.getSecondaryMenu().isShown());
        assertEquals("2,2", modes());
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("0,1", modes());
    }

    @Test
    public void modesFollowThePage() throws Exception {
        // Last page gives 1,1, middle page 2,2, first page 0,1.
        pager.setCurrentItem(8);
        assertEquals("1,1", modes());
        pager.setCurrentItem(4);
        assertEquals("2,2", modes());
        pager.setCurrentItem(0);
        assertEquals("0,1", modes());

        // Leaving only the first column used and reopening the screen gives 2,1.
        for (Column column : ColumnDao.queryColumns(home, 1, "news").subList(1, 9)) {
            ColumnDao.setColumnUsed(home, column.getId(), 0, "news");
        }
        home = open("app:news");
        menu = DrabeTro.getSlidingMenu();
        assertEquals("2,1", modes());
    }

    @Test
    public void swipesOpenTheMenuTheModesAllow() {
        // Near the bottom, away from the title bar.
        float y = menu.getHeight() - 20;
        // On page 0, a left swipe does not open the secondary menu but a right swipe opens the
        // main one. On page 8 a left swipe opens the secondary menu. On page 4 neither direction
        // opens a menu.
        swipe(y, -200);
        assertFalse(menu.getSecondaryMenu().isShown());
        pager.setCurrentItem(0);
        swipe(y, 200);
        assertTrue(menu.getMenu().isShown());

        home.findViewById(R.id.cancel_btn).performClick();
        pager.setCurrentItem(8);
        swipe(y, -200);
        assertTrue(menu.getSecondaryMenu().isShown());

        home.findViewById(R.id.send_btn).performClick();
        pager.setCurrentItem(4);
        swipe(y, 200);
        swipe(y, -200);
        assertFalse(menu.getMenu().isShown() || menu.getSecondaryMenu().isShown());
    }
}
