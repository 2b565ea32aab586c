/*
 * Holds the drag-distance threshold that DragGrid compares against.
 */
package com.drabetro.mobile.view.drag;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * What DragGrid needs of the device: how far a finger must move before a drag counts as a move.
 */
public class DragGridHelper {

    /**
     * In pixels; it stays 8 until init supplies the device's scaled touch slop.
     */
    private static int touchSlop = 8;

    public static void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static int getTouchSlop() {
        return touchSlop;
    }
}
