/*
 * Puts symbol-character icons from string resources into TextViews, optionally with a color, and
 * picks the icon resource for a tab type.
 */
package com.drabetro.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.drabetro.mobile.R;

/**
 * Text icons: each icon is a symbol character in strings.xml, shown by a TextView.
 */
public class TextIconHelper {

    public static void setIcon(Context context, TextView tv, int strRes) {
        tv.setText(strRes);
    }

    public static void setIconWithColor(Context context, TextView tv, int strRes, int colorRes) {
        tv.setText(strRes);
        tv.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void setIconText(Context context, TextView tv, int strRes, int colorRes) {
        setIconWithColor(context, tv, strRes, colorRes);
    }

    public static int getIconForType(String type) {
        // The literal comes first in each equals, so a null type reaches the final return and gets
        // the link icon, as does any unlisted type; news and newxdx share one icon.
        if ("app:news".equals(type) || "newxdx".equals(type)) {
            return R.string.txicon_news;
        } else if ("app:picture".equals(type)) {
            return R.string.txicon_picture;
        } else if ("app:video".equals(type)) {
            return R.string.txicon_video;
        }
        return R.string.txicon_link;
    }

    public static int getThemeColor(Context context) {
        return context.getResources().getColor(R.color.theme);
    }

    /** Redraws the activity, so that icons set since the last draw show. */
    public static void refreshIcons(Activity activity) {
        // invalidate only schedules a redraw of the window's root view.
        activity.getWindow().getDecorView().invalidate();
    }
}
