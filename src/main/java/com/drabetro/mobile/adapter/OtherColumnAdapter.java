/*
 * Behaves like ColumnGridAdapter in every way, except that saveColumns stores isUsed as 0.
 */
package com.drabetro.mobile.adapter;

import android.content.Context;

import com.drabetro.mobile.model.Column;

import java.util.List;

/**
 * The unused columns of the column editor: the used grid's adapter, saving its columns as unused.
 */
public class OtherColumnAdapter extends ColumnGridAdapter {

    public OtherColumnAdapter(Context context, List<Column> columns) {
        super(context, columns);
        // Set after the super call, which starts it at 1.
        isUsed = 0;
    }
}
