/*
 * Backs a grid of column names over a list owned by the caller, which it changes in place.
 * addItem, removeMarked and exchange each change that list, set the changed flag and refresh the
 * grid. A removal takes two steps: markRemoved, then removeMarked. saveColumns writes the list's
 * current order through ColumnDao, using the subclass's isUsed value.
 */
package com.drabetro.mobile.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.mobile.db.ColumnDao;
import com.drabetro.mobile.model.Column;

import java.util.Collections;
import java.util.List;

/**
 * The used columns of the column editor. It works on the list it is given, and records whether
 * that list changed since the flag was last cleared.
 */
public class ColumnGridAdapter extends BaseAdapter {

    private final Context context;
    private List<Column> columns;
    /**
     * The position picked by markRemoved, or -1 when no removal is pending; removeMarked does
     * nothing at -1.
     */
    private int markedPosition = -1;
    /**
     * setColumns does not set this flag, and markRemoved on its own does not either.
     */
    private boolean listChanged = false;
    /** The isUsed value saveColumns stores. */
    protected int isUsed = 1;

    public ColumnGridAdapter(Context context, List<Column> columns) {
        this.context = context;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, so every row must be a TextView.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setText(getColumn(position).getName());
        return view;
    }

    public Column getColumn(int position) {
        return columns.get(position);
    }

    public void addItem(Column column) {
        columns.add(column);
        changed();
    }

    public void markRemoved(int position) {
        markedPosition = position;
    }

    public void removeMarked() {
        if (markedPosition >= 0) {
            columns.remove(markedPosition);
            markedPosition = -1;
            changed();
        }
    }

    public void exchange(int from, int to) {
        // A swap, not a move: exchange(0, 2) on [A, B, C] gives [C, B, A]. Indexes outside the
        // list throw.
        Collections.swap(columns, from, to);
        changed();
    }

    private void changed() {
        listChanged = true;
        notifyDataSetChanged();
    }

    public boolean isListChanged() {
        return listChanged;
    }

    public void setListChanged(boolean listChanged) {
        this.listChanged = listChanged;
    }

    /**
     * The new list replaces the old one without touching the changed flag or a pending mark.
     */
    public void setColumns(List<Column> columns) {
        this.columns = columns;
        notifyDataSetChanged();
    }

    /**
     * Stores the list's order, each column marked with this grid's isUsed.
     */
    public void saveColumns() {
        ColumnDao.saveColumns(context, columns, isUsed);
    }
}
