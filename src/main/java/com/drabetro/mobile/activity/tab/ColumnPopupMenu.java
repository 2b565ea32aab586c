/*
 * A drop-down list of page titles that drives the pager returned by DrabeTroHome.getCurrentPager.
 * The titles are copied once, in the constructor, so list position i matches pager page i only
 * while the pager's adapter stays the same; a new menu is needed to show changed columns.
 */
package com.drabetro.mobile.activity.tab;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drabetro.mobile.R;
import com.drabetro.mobile.activity.newhome.DrabeTroHome;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops down a list of the current pager's page titles; a tap on one moves the pager there.
 */
public class ColumnPopupMenu extends PopupWindow implements AdapterView.OnItemClickListener {

    public ColumnPopupMenu(Activity activity) {
        super(activity);
        List<CharSequence> titles = new ArrayList<CharSequence>();
        PagerAdapter adapter = DrabeTroHome.getCurrentPager().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(adapter.getPageTitle(i));
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<CharSequence>(activity, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        setContentView(list);
        // One third of the screen width, for example 360 px on a screen 1080 px wide.
        setWidth(activity.getResources().getDisplayMetrics().widthPixels / 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
        // Together with the background and focus set here, a touch outside the popup dismisses it.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pager is looked up again here, so the move goes to whichever pager is current at the
        // time of the tap.
        DrabeTroHome.getCurrentPager().setCurrentItem(position);
        dismiss();
    }
}
