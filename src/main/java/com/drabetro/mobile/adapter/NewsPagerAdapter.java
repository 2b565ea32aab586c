/*
 * A FragmentPagerAdapter with one page per column, titled with the column's name. getItem fills
 * its fragment list up to the requested position, so each fragment's "position" argument equals
 * its index. From then on, the same fragment object is returned for that position.
 */
package com.drabetro.mobile.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.mobile.model.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * One page a column. Each page's fragment is made once and handed out again on each getItem.
 */
public class NewsPagerAdapter extends FragmentPagerAdapter {

    private final List<Column> columns;
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    public NewsPagerAdapter(FragmentManager fm, Activity activity, List<Column> columns) {
        super(fm);
        // The list is kept by reference, so the page count and titles follow the caller's changes
        // to it.
        this.columns = columns;
    }

    @Override
    public Fragment getItem(int position) {
        // Asking first for position 3 creates the fragments for 0, 1, 2 and 3 in one go.
        while (fragments.size() <= position) {
            Bundle args = new Bundle();
            args.putInt("position", fragments.size());
            Fragment page = new ColumnFragment();
            page.setArguments(args);
            fragments.add(page);
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getName();
    }

    /**
     * Shows its column's name. The pager keeps page fragments by position across adapters, so
     * the name is read from the pager's adapter each time the view is made.
     */
    public static class ColumnFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            // The container is the pager the fragment is attached to, so the title comes from
            // whichever adapter that pager holds now.
            view.setText(((ViewPager) container).getAdapter().getPageTitle(getArguments().getInt("position")));
            return view;
        }
    }
}
