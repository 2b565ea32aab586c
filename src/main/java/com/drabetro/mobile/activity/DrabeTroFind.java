/*
 * Lists the names of the shared more tabs, in their order.
 */
package com.drabetro.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drabetro.mobile.model.TabInfo;

import java.util.ArrayList;

/**
 * The more page: lists the tabs that did not fit in the bottom bar.
 */
public class DrabeTroFind extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> names = new ArrayList<String>();
        // The tabs are read once, at creation, so tabs set later with setMoreTabs show only in a
        // new instance; an empty list gives an empty page.
        for (TabInfo tab : DrabeTro.getMoreTabs()) {
            names.add(tab.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        setContentView(list);
    }
}
