/*
 * Builds a screen in code: a pick button above a list of picked image URIs. A click asks for any
 * image. The answer reaches onTabActivityResult either through onActivityResult or through the tab
 * host, and each accepted URI is appended to the adapter, which lasts only as long as this
 * activity instance.
 */
package com.drabetro.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabetro.mobile.R;

import java.util.ArrayList;

/**
 * A tip-off: a button picks an image, and the images picked are listed. Embedded in the tab host,
 * the pick is started through the host, which hands the result back to onTabActivityResult.
 */
public class DrabeTroBaoLiaoNew extends Activity implements View.OnClickListener {

    private ArrayAdapter<String> picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button pick = new Button(this);
        pick.setText(R.string.pick_image);
        pick.setOnClickListener(this);
        layout.addView(pick);
        ListView list = new ListView(this);
        picked = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(picked);
        layout.addView(list);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Inside a tab host the parent has to start the pick, so the result goes to the parent;
        // when standalone, this activity starts it itself.
        Activity host = getParent() != null ? getParent() : this;
        host.startActivityForResult(intent, 0);
    }

    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or one without a URI, leaves the list as it is; the request code is
        // not checked.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            picked.add(data.getData().toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        onTabActivityResult(requestCode, resultCode, data);
    }
}
