/*
 * Draws a horizontal bar with one inflated item per TabInfo and reports item clicks to one
 * listener. Each item takes an equal share of the width, and its view id is the index the caller
 * passes to addItem. Items are created in add order, and each one's layout, icon text and name
 * view are stored at the same position in three parallel lists. updateSelection walks those lists
 * and colours the item whose id matches. The item at index 2 shows only an image, and a tab named
 * "数字报" has its image stored in newsIcon so the selection can switch it.
 */
package com.drabetro.mobile.activity.tab.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.mobile.R;
import com.drabetro.mobile.model.TabInfo;
import com.drabetro.mobile.util.TextIconHelper;
import com.drabetro.mobile.util.AppUtils;

import java.util.ArrayList;

/**
 * Horizontal bar of tab items. Each item's view id is the caller's index, which the listener and
 * the position-2 checks use. It differs from the position in the three parallel lists once
 * addItem skips an entry.
 */
@SuppressLint("NewApi")
public class TabItemGroup extends LinearLayout implements
        View.OnClickListener {
    /**
     * The three lists stay aligned: createItemView appends to each exactly once per item.
     */
    private ArrayList<LinearLayout> itemLayouts;
    private ArrayList<TextView> iconViews;
    private ArrayList<TextView> nameViews;
    /**
     * Theme colour read once in init, used for the selected item's icon and name.
     */
    private int selectedColor;
    private OnItemChangeListener itemChangeListener;
    /**
     * Refers to the image of the last item named "数字报", or stays null if there is none.
     */
    ImageView newsIcon;

    public TabItemGroup(Context context) {
        super(context);
        this.init();
    }

    public TabItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public TabItemGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        this.selectedColor = TextIconHelper.getThemeColor(this.getContext());
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.itemLayouts = new ArrayList<LinearLayout>();
        this.iconViews = new ArrayList<TextView>();
        this.nameViews = new ArrayList<TextView>();
    }

    public interface OnItemChangeListener {
        public void onItemChange(LinearLayout item, int index, TabInfo tinfo);
    }

    private LinearLayout createItemView(TabInfo ti, int index) {
        LinearLayout item = (LinearLayout) LayoutInflater.from(this
                .getContext()).inflate(R.layout.view_tab_item, null);
        // Zero width with weight 1 splits the bar equally among all items.
        item.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        item.setOnClickListener(this);
        // The id is the caller's index, which onClick and updateSelection use to identify the
        // item.
        item.setId(index);

        TextView tv = (TextView) item.findViewById(R.id.tab_item_icon_tv);
        iconViews.add(tv);
        // Find and me use fixed text icons in grey; other types get an icon chosen by type.
        if ("app:find".equals(ti.getType())) {
            TextIconHelper.setIconText(getContext(), tv, R.string.txicon_app_discover, R.color.color_999999);
        } else if ("app:me".equals(ti.getType())) {
            TextIconHelper.setIconText(getContext(), tv, R.string.txicon_photo_defaullt, R.color.color_999999);
        } else {
            TextIconHelper.setIcon(this.getContext(), tv, TextIconHelper.getIconForType(ti.getType()));
            if ("数字报".equals(ti.getName())) {
                newsIcon = (ImageView) item.findViewById(R.id.ivTabItemIcon);
                newsIcon.setImageResource(R.drawable.news_blue);

                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The image is sized to DIMEN_50PX square and replaces the text icon, which is
                // hidden.
                linearParams.height = getContext().getResources().getDimensionPixelOffset(R.dimen.DIMEN_50PX);
                linearParams.width = getContext().getResources().getDimensionPixelOffset(R.dimen.DIMEN_50PX);
                newsIcon.setLayoutParams(linearParams);


                tv.setVisibility(View.GONE);
            }
            // Position 2 shows the new_ding_xi image instead of a text icon. Its name is hidden
            // below, whatever its type; find and me keep their text icon but still lose the name.
            if (index == 2) {
                ImageView ivTabIcon = (ImageView) item.findViewById(R.id.ivTabItemIcon);
                ivTabIcon.setImageResource(R.drawable.new_ding_xi);
                tv.setVisibility(View.GONE);
            }
        }

        TextView tvName = (TextView) item.findViewById(R.id.tab_item_name);
        tvName.setText((ti.getName() == null) ? "" : ti.getName());
        if (index == 2) {
            tvName.setVisibility(View.GONE);
        }
        this.nameViews.add(tvName);

        item.setTag(ti);
        this.itemLayouts.add(item);

        return item;
    }

    /**
     * Colours the item with a matching id in the theme colour and all others grey. For example,
     * selecting 0 highlights the first item and sets newsIcon to the plain news image. Selecting 1
     * sets it to news_blue. If no id matches, nothing is highlighted and newsIcon keeps its image.
     */
    public void updateSelection(int selectedIndex) {
        for (int i = 0; i < this.itemLayouts.size(); i++) {
            if (this.itemLayouts.get(i).getId() == selectedIndex) {
                this.nameViews.get(i).setTextColor(this.selectedColor);
                this.iconViews.get(i).setTextColor(this.selectedColor);

                // the news icon only exists when a "数字报" tab was added
                if (newsIcon != null) {
                    if (selectedIndex == 1) {
                        newsIcon.setImageResource(R.drawable.news_blue);
                    } else {
                        newsIcon.setImageResource(R.drawable.news);
                    }
                }
            } else {
                this.nameViews.get(i).setTextColor(
                        this.getResources().getColor(R.color.color_666666));
                this.iconViews.get(i).setTextColor(
                        this.getResources().getColor(R.color.color_999999));
            }
        }
    }

    /**
     * Id of the last clicked item; -1 before any click.
     */
    int currentIndex = -1;

    public void addItem(TabInfo ti, int index) {
        // Entries whose type AppUtils.isEmpty reports empty get no view, so later items keep their
        // given index as id but sit one position earlier in the lists.
        if (AppUtils.isEmpty(ti.getType())) {
            return;
        }
        this.addView(this.createItemView(ti, index));
    }

    @Override
    public void onClick(View v) {

        if (this.itemChangeListener != null) {
            int index = v.getId();
            // Only a repeat click on item 0 is ignored; a repeat click on any other item notifies
            // the listener again.
            if (currentIndex == index && currentIndex == 0) {
                return;
            }
            // Without a listener nothing happens, and currentIndex is not updated.
            currentIndex = index;
            TabInfo ti = (TabInfo) v.getTag();
            // Index 2, the image-only item, is recorded as current but neither notifies the
            // listener nor changes the highlighted item.
            if (index != 2) {
                this.itemChangeListener.onItemChange((LinearLayout) v,
                        index, ti);
                this.updateSelection(index);
            }
        }
    }

    public void setOnItemChangeListener(OnItemChangeListener l) {
        this.itemChangeListener = l;
    }
}
