/*
 * An immutable event with two values: whether columns should be reloaded, and which position to
 * select afterwards.
 */
package com.drabetro.mobile.activity;

/**
 * Posted when a channel's columns changed elsewhere: reload them and select a position.
 */
public class TabRefreshEvent {

    private final boolean refresh;
    /**
     * Passed on as given; nothing here checks it against the column count.
     */
    private final int position;

    public TabRefreshEvent(boolean refresh, int position) {
        this.refresh = refresh;
        this.position = position;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public int getPosition() {
        return position;
    }
}
