/*
 * Drag state lives in dragPosition and dragView. onItemLongClick fills them and dims the view.
 * From then until the gesture's up or cancel, onTouchEvent consumes every event. At the end it
 * swaps through ColumnGridAdapter when the drop qualifies, and in every case restores the view and
 * clears the state.
 */
package com.drabetro.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.drabetro.mobile.adapter.ColumnGridAdapter;
import com.drabetro.mobile.view.drag.DragGridHelper;

/**
 * The used columns' grid. A long press picks up a column other than the first; releasing it over
 * another position, other than the first, swaps the two.
 */
public class DragGrid extends OtherGridView implements AdapterView.OnItemLongClickListener {

    private int dragPosition = INVALID_POSITION;
    private View dragView;
    /**
     * Recorded on every ACTION_DOWN, before the drag check, because the long press that starts a
     * drag only arrives after the down.
     */
    private float downX;
    private float downY;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            return false;
        }
        dragPosition = position;
        dragView = view;
        dragView.setAlpha(0.5f);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            int drop = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Straight-line distance from the down point: a down at (10,10) and an up at (13,14)
            // is 5, which is under the default slop of 8, so no swap.
            boolean moved = Math.hypot(ev.getX() - downX, ev.getY() - downY) > DragGridHelper.getTouchSlop();
            // drop > 0 rules out both the fixed first column and INVALID_POSITION, which
            // pointToPosition gives when the finger is not over any item.
            if (ev.getAction() == MotionEvent.ACTION_UP && moved && drop > 0 && drop != dragPosition) {
                ((ColumnGridAdapter) getAdapter()).exchange(dragPosition, drop);
            }
            dragView.setAlpha(1f);
            dragPosition = INVALID_POSITION;
        }
        return true;
    }
}
