/*
 * An immutable event with one flag: true when the column was subscribed to, false when it was
 * left.
 */
package com.drabetro.mobile.activity;

/**
 * Posted when the XDX column (id 12) is subscribed to or left.
 */
public class XdxRefreshEvent {

    private final boolean subscribed;

    public XdxRefreshEvent(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
