/*
 * Identical to NewsPagerAdapter: each column becomes one page titled with its name.
 */
package com.drabetro.mobile.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.drabetro.mobile.model.Column;

import java.util.List;

/**
 * The video channel's pages: one a column, as for news.
 */
public class VideoPagerAdapter extends NewsPagerAdapter {

    public VideoPagerAdapter(FragmentManager fm, Activity activity, List<Column> columns) {
        super(fm, activity, columns);
    }
}
