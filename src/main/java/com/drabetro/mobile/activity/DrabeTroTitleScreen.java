/*
 * Fills the whole screen with one centred line of text, for subclasses that add nothing of their
 * own. The text is the intent's "titleName" extra when it is present, otherwise the activity's
 * title from its label.
 */
package com.drabetro.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A screen whose content is not part of this app yet: it shows its title, the "titleName" of
 * its intent or else its label.
 */
public class DrabeTroTitleScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String titleName = getIntent().getStringExtra("titleName");
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText(titleName != null ? titleName : getTitle());
        setContentView(title);
    }
}
