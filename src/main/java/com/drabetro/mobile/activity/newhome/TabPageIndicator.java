/*
 * A horizontal title strip kept in step with a ViewPager. setViewPager must be called first,
 * because notifyDataSetChanged and setCurrentItem read the pager. Each rebuild makes one TextView
 * per adapter page, tagged with its position, and highlight colours and centres the title at
 * selectedIndex.
 */
package com.drabetro.mobile.activity.newhome;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.mobile.R;
import com.drabetro.mobile.util.TextIconHelper;

/**
 * A scrolling row of the pager's page titles. The selected title takes the theme colour, and a
 * tap on a title moves the pager to its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements OnClickListener
{
	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * Changed only by setCurrentItem; a tap moves the pager but leaves this index and the colours
	 * as they are.
	 */
	private int selectedIndex = 0;

	public TabPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager)
	{
		this.viewPager = viewPager;
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the titles from the pager's adapter. A pager without adapter gives no titles.
	 */
	public void notifyDataSetChanged()
	{
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// The rebuild keeps the previous selectedIndex; if the new adapter has fewer pages than
		// that, no title is highlighted.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
		{
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setTag(i);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 0, 24, 0);
			tab.setOnClickListener(this);
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		highlight();
	}

	public void setCurrentItem(int item)
	{
		selectedIndex = item;
		viewPager.setCurrentItem(item);
		highlight();
	}

	private void highlight()
	{
		for (int i = 0; i < tabLayout.getChildCount(); i++)
		{
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == selectedIndex);
			tab.setTextColor(i == selectedIndex ? TextIconHelper.getThemeColor(getContext()) : getResources().getColor(R.color.color_666666));
			if (i == selectedIndex)
			{
				// Centres the selected title. With the strip 720 px wide and a title at left 900
				// that is 120 wide, the target is 900 - 300 = 600, which puts the title's centre
				// at 360.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		viewPager.setCurrentItem((Integer) v.getTag());
	}
}
