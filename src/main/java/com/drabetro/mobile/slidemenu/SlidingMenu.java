/*
 * Moves an activity's current content into a sliding "above" layer over two coloured menu views.
 * Showing a menu makes it visible and slides the content sideways by menuWidth; at most one menu
 * is visible at a time. dispatchTouchEvent decides on the down whether a swipe may start, and the
 * first qualifying move opens a menu and claims the rest of the gesture.
 */
package com.drabetro.mobile.slidemenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's content between a left menu and a secondary (right) menu. The mode says
 * which menus a swipe may open, the touch mode where a swipe may start.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final View menu;
    private final View secondaryMenu;
    private final FrameLayout above;
    private final List<View> ignoredViews = new ArrayList<View>();
    /**
     * Two thirds of the screen width, for example 720 px on a screen 1080 px wide; it is also how
     * far the content slides.
     */
    private final int menuWidth;
    private final int touchSlop;
    /**
     * LEFT lets swipes open only the left menu, RIGHT only the secondary menu, and LEFT_RIGHT
     * both.
     */
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private float downX;
    private float downY;
    private boolean swipeAllowed;
    /**
     * True from the move that opened a menu until the next down; while it is true, no child
     * receives events.
     */
    private boolean swiped;

    public SlidingMenu(Activity activity) {
        super(activity);
        menuWidth = activity.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        menu = new View(activity);
        menu.setBackgroundColor(Color.DKGRAY);
        secondaryMenu = new View(activity);
        secondaryMenu.setBackgroundColor(Color.GRAY);
        above = new FrameLayout(activity);
        above.setBackgroundColor(Color.WHITE);
        // The activity's content must already be set: its children move from the content frame
        // into above, and this view takes their place.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child);
        }
        addView(menu, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        addView(secondaryMenu, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        addView(above);
        content.addView(this);
        // Starts with both menus gone and the content unshifted.
        showMenu(null);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public View getMenu() {
        return menu;
    }

    public View getSecondaryMenu() {
        return secondaryMenu;
    }

    /** Swipes that start on this view are left to it. */
    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    /** Toggles the left menu. */
    public void toggle() {
        showMenu(menu.getVisibility() == VISIBLE ? null : menu);
    }

    /** Toggles the secondary menu. */
    public void toggleSecondaryMenu() {
        showMenu(secondaryMenu.getVisibility() == VISIBLE ? null : secondaryMenu);
    }

    private void showMenu(View shown) {
        menu.setVisibility(shown == menu ? VISIBLE : GONE);
        secondaryMenu.setVisibility(shown == secondaryMenu ? VISIBLE : GONE);
        above.setTranslationX(shown == menu ? menuWidth : shown == secondaryMenu ? -menuWidth : 0);
    }

    /**
     * A horizontal swipe to the right opens the left menu, one to the left the secondary menu,
     * as far as the modes allow. The touches of a swipe are taken from the views below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            swiped = false;
            // In margin mode a swipe must start near an edge. With a touch slop of 16, that is
            // within 48 px of either side, so on a view 1080 px wide it is below 48 or above 1032.
            // TOUCHMODE_NONE never allows a swipe.
            swipeAllowed = touchModeAbove == TOUCHMODE_FULLSCREEN
                    || (touchModeAbove == TOUCHMODE_MARGIN && (downX < touchSlop * 3 || downX > getWidth() - touchSlop * 3));
            for (View view : ignoredViews) {
                Rect rect = new Rect();
                view.getDrawingRect(rect);
                // Moves the ignored view's bounds into this view's coordinates; each ignored view
                // must be a descendant of this view, or this call throws.
                offsetDescendantRectToMyCoords(view, rect);
                swipeAllowed &= !rect.contains((int) downX, (int) downY);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            // A move counts once it is past the touch slop and more horizontal than vertical.
            // After a swipe, or when no swipe is allowed, moves are simply passed on.
            if (swipeAllowed && !swiped && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                if (dx > 0 && mode != RIGHT) {
                    showMenu(menu);
                    swiped = true;
                } else if (dx < 0 && mode != LEFT) {
                    showMenu(secondaryMenu);
                    swiped = true;
                }
                if (swiped) {
                    // The children get a cancel so they drop whatever gesture they had begun, such
                    // as a press or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
            }
            break;
        }
        // Returning true for a swiped gesture consumes every later event of it without passing any
        // to the children.
        return swiped || super.dispatchTouchEvent(ev);
    }
}
