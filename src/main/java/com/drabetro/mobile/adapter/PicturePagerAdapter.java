/*
 * Adds nothing to NewsPagerAdapter: one fragment per column, titled with the column's name.
 */
package com.drabetro.mobile.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.drabetro.mobile.model.Column;

import java.util.List;

/**
 * The picture channel's pages: one a column, as for news.
 */
public class PicturePagerAdapter extends NewsPagerAdapter {

    public PicturePagerAdapter(FragmentManager fm, Activity activity, List<Column> columns) {
        super(fm, activity, columns);
    }
}
