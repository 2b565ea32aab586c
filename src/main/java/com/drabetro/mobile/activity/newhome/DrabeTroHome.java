/*
 * Hosts a tabbed pager of columns for one channel type, with a slide-down editor for moving
 * columns between a used grid and an unused grid. onCreate reads the intent extras first, then
 * binds the title bar, the column editor and the pager, in that order, and finally sets the title
 * icons and text. initPagerAdapter loads the used and unused columns through ColumnDao, picks a
 * news, picture or video pager adapter from the "type" extra, and syncs the TabPageIndicator. It
 * runs again after the editor closes with changes, and on EventBus refresh events. Page changes
 * move the visible-fragment hint, the title and, in sliding-menu mode, the allowed swipe
 * directions stored in slidingMode and slidingModeAbove.
 */
package com.drabetro.mobile.activity.newhome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.mobile.R;
import com.drabetro.mobile.activity.DrabeTro;
import com.drabetro.mobile.activity.DrabeTroSearchNews;
import com.drabetro.mobile.activity.TabRefreshEvent;
import com.drabetro.mobile.activity.XdxRefreshEvent;
import com.drabetro.mobile.activity.tab.ColumnPopupMenu;
import com.drabetro.mobile.adapter.ColumnGridAdapter;
import com.drabetro.mobile.adapter.OtherColumnAdapter;
import com.drabetro.mobile.adapter.NewsPagerAdapter;
import com.drabetro.mobile.adapter.PicturePagerAdapter;
import com.drabetro.mobile.adapter.VideoPagerAdapter;
import com.drabetro.mobile.model.AppSettings;
import com.drabetro.mobile.model.Column;
import com.drabetro.mobile.db.ColumnDao;
import com.drabetro.mobile.util.ActivityRegistry;
import com.drabetro.mobile.util.AppUtils;
import com.drabetro.mobile.util.CacheManager;
import com.drabetro.mobile.util.TextIconHelper;
import com.drabetro.mobile.util.ToastUtils;
import com.drabetro.mobile.slidemenu.SlidingMenu;
import com.drabetro.mobile.view.DragGrid;
import com.drabetro.mobile.view.OtherGridView;
import com.drabetro.mobile.view.drag.DragGridHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DrabeTroHome extends FragmentActivity implements OnClickListener,OnTouchListener,OnItemClickListener
{
	private View titleBar;
	private final int initialFlag = 0;
	/**
	 * Columns shown as pages and in the draggable grid. Reassigned from ColumnDao on every
	 * rebuild, so older references to the list can go stale.
	 */
	List<Column> columns = new ArrayList<Column>();
	List<Column> unusedColumns = new ArrayList<Column>();
	private TextView titleText;
	/**
	 * Position of the selected page. onPageSelected uses it to find the fragment to hide before it
	 * moves to the new position.
	 */
	private int currentIndex = 0;
	private int currentColumnId = 0;
	/**
	 * Time of the last Back press that showed the exit toast, compared against a 2000 ms window in
	 * handleBackExit.
	 */
	private long lastBackTime = 0;
	private ViewPager viewPager;
	private NewsPagerAdapter newsAdapter;
	private PicturePagerAdapter pictureAdapter;
	private VideoPagerAdapter videoAdapter;
	/**
	 * Static, so other classes can reach the pager through getCurrentPager. It holds the pager of
	 * whichever instance ran setupViewPager last.
	 */
	public static ViewPager currentPager;
	private DisplayMetrics displayMetrics;
	Activity activity;
	private AppSettings settings;
	private String unusedText = "";
	private TextView cancelButton;
	private TextView sendButton;
	private SlidingMenu slidingMenu;
	/**
	 * Last chosen sliding-menu mode and touch mode. restoreSlidingMode reapplies them after
	 * disableSlidingMenu has overridden them.
	 */
	private int slidingMode = SlidingMenu.LEFT_RIGHT;
	private int slidingModeAbove = SlidingMenu.TOUCHMODE_FULLSCREEN;
	private RelativeLayout headLayout;
	private RelativeLayout columnListLayout;
	private ColumnPopupMenu popupMenu;
	private TextView changeDownButton;
	private TabPageIndicator indicator;
	/**
	 * Channel filter passed to every ColumnDao query and update made by this activity.
	 */
	public String channelType = "news";
	private DragGrid useGrid;
	private OtherGridView unuseGrid;
	private OtherColumnAdapter unuseAdapter;
	private ColumnGridAdapter useAdapter;
	private View aboveLayout;
	/**
	 * Read from the "isXinDingXi" intent extra. When true, each pager rebuild marks column id 12
	 * as used and selects it.
	 */
	private boolean openedFromXdx = false;
	/**
	 * Value of the "type" extra. Only "app:news", "app:picture" and "app:video" get an adapter,
	 * and null skips the column editor and adapter setup.
	 */
	private String pageType = null;
	private String currentTitle;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Message 0 comes from onPageSelected through AppUtils.sendHandlerMessage. It stores
			// the new title and moves the pager to currentIndex again, after the page change has
			// finished.
			if (msg.what == 0)
			{
				setCurrentTitle(currentTitle);
				viewPager.setCurrentItem(currentIndex);
			}
		};
	};

	/**
	 * Spins the send button about its centre for 500 ms. The button stays at the end angle until
	 * the listener swaps the icon and clears the animation.
	 */
	private void rotateSendButton(float fromDegrees, float toDegrees)
	{
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(500L);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setAnimationListener(new AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// Checked when the spin ends. Opening (0 to 135) leaves the cancel icon. Closing
				// (0 to -135) drops popupMenu so the next tap builds a new popup, and restores the
				// add icon.
				if (popupMenu.isShowing())
				{
					TextIconHelper.setIcon(DrabeTroHome.this.activity, sendButton, R.string.txicon_comment_cancel);
				}
				else
				{
					popupMenu = null;
					TextIconHelper.setIcon(DrabeTroHome.this.activity, sendButton, R.string.txicon_app_add);
				}
				sendButton.clearAnimation();
			}
		});
		sendButton.startAnimation(rotateAnimation);
	}

	public static ViewPager getCurrentPager()
	{
		return currentPager;
	}

	/**
	 * Must run first in onCreate. It sets activity, slidingMenu, settings and pageType, which the
	 * view setup reads, and it registers this object in ActivityRegistry.
	 */
	private void readIntentExtras()
	{
		pageType = getIntent().getExtras().getString("type");
		openedFromXdx = getIntent().getExtras().getBoolean("isXinDingXi");
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		DrabeTro.setScreenHeight(displayMetrics.heightPixels);
		DrabeTro.setScreenWidth(displayMetrics.widthPixels);

		ActivityRegistry.addActivity(this);
		activity = this;
		DrabeTro.setCurrentActivity(DrabeTroHome.this);
		DragGridHelper.init(this);
		if (AppUtils.isSlidingMenuMode())
		{
			slidingMenu = DrabeTro.getSlidingMenu();
		}
		settings = AppUtils.getAppSettings(activity);
		// EventBus calls refreshTab and refreshXDX by name for these event classes. onDestroy
		// unregisters both.
		EventBus.getDefault().register(this, "refreshTab", TabRefreshEvent.class);
		EventBus.getDefault().register(this, "refreshXDX", XdxRefreshEvent.class);
	}

	private void initViews()
	{
		initTitleBar();
		setupGridViews();
		setupViewPager();
	}

	private void setupViewPager()
	{
		viewPager = (ViewPager) findViewById(R.id.newViewPager);
		setCurrentPager(viewPager);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnTouchListener(this);
		// The adapter is attached before the page listener, so the setCurrentItem calls inside
		// initPagerAdapter run before onPageSelected is listening.
		initPagerAdapter();
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	@SuppressWarnings("deprecation")
	private void setupGridViews()
	{
		// The editor is built only for a known page type. The stub is inflated once, and the
		// layout starts GONE until change_column_down shows it.
		if (pageType != null)
		{
			columns = loadColumns(1);
			unusedColumns = loadColumns(0);
			headLayout.setVisibility(View.VISIBLE);
			aboveLayout = ((ViewStub) findViewById(R.id.view_newscontainer_above)).inflate();
			aboveLayout.findViewById(R.id.page_above_balnk).setOnClickListener(this);
			aboveLayout.findViewById(R.id.above_back).setOnClickListener(this);
			TextView changeUpButton = (TextView) aboveLayout.findViewById(R.id.change_column_up);
			changeUpButton.setOnClickListener(this);
			TextIconHelper.setIconWithColor(DrabeTroHome.this.activity, changeUpButton, R.string.txicon_app_up_jian, R.color.black);
			useGrid = (DragGrid) aboveLayout.findViewById(R.id.gridview_use);
			unuseGrid = (OtherGridView) aboveLayout.findViewById(R.id.gridview_unuse);
			useAdapter = new ColumnGridAdapter(DrabeTroHome.this, columns);
			useGrid.setAdapter(useAdapter);
			unuseAdapter = new OtherColumnAdapter(DrabeTroHome.this, unusedColumns);
			unuseGrid.setAdapter(unuseAdapter);
			useGrid.setOnItemClickListener(this);
			unuseGrid.setOnItemClickListener(this);
			headLayout.setVisibility(View.VISIBLE);
			aboveLayout.setVisibility(View.GONE);
			setCurrentTitle(currentTitle);
		}
	}

	private void initTitleBar()
	{
		titleBar = findViewById(R.id.titleBar);
		titleText = (TextView) findViewById(R.id.title_tv);

		cancelButton = (TextView) findViewById(R.id.cancel_btn);
		sendButton = (TextView) findViewById(R.id.send_btn);

		cancelButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		if (AppUtils.isSlidingMenuMode())
		{
			// Keeps swipes on the tab header from opening the sliding menu.
			slidingMenu.addIgnoredView(headLayout);
		}
		columnListLayout = (RelativeLayout) findViewById(R.id.column_listview_layout);
		changeDownButton = (TextView) findViewById(R.id.change_column_down);

		TextIconHelper.setIconWithColor(DrabeTroHome.this.activity, changeDownButton, R.string.txicon_app_down_jian, R.color.color_262626);

		changeDownButton.setBackgroundColor(getResources().getColor(R.color.white));
		changeDownButton.setOnClickListener(this);
		changeDownButton.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("deprecation")
	private void setupTitle()
	{
		// In sliding mode the two title buttons open the right and left menus. Otherwise they open
		// the add popup and the search screen.
		if (AppUtils.isSlidingMenuMode())
		{
			// 使用slidingmenu
			TextIconHelper.setIcon(activity, sendButton, R.string.txicon_rightmenu_btn);
			slidingMenu.addIgnoredView(titleBar);
			TextIconHelper.setIcon(DrabeTroHome.this.activity, cancelButton, R.string.txicon_leftmenu_btn);
		}
		else
		{
			TextIconHelper.setIcon(DrabeTroHome.this.activity, sendButton, R.string.txicon_app_add);
			TextIconHelper.setIcon(DrabeTroHome.this.activity, cancelButton, R.string.txicon_search);
		}
		TextIconHelper.refreshIcons(activity);

		// An unknown pageType leaves currentTitle null, so the title text is set to null.
		if ("app:news".equals(pageType))
		{
			currentTitle = getString(R.string.app_name);
		}
		else if ("app:picture".equals(pageType))
		{
			currentTitle = getString(R.string.newsPics);
		}
		else if ("app:video".equals(pageType))
		{
			currentTitle = getString(R.string.newsVideos);
		}
		titleText.setText(currentTitle);
	}

	/**
	 * 初始化适配器数据
	 */
	private void initPagerAdapter()
	{
		// Always restarts at the first column. isUsed 1 loads the shown columns and 0 the hidden
		// ones. Opened from XDX, column 12 is marked used first, so the pages include it.
		currentIndex = 0;
		if (openedFromXdx)
		{
			addColumn(new Column());
		}
		// Reloaded after addColumn, so the XDX case sees column 12 among the used columns.
		columns = loadColumns(1);
		unusedColumns = loadColumns(0);
		if (columns != null)
		{
			if (pageType != null)
			{
				if ("app:news".equals(pageType))
				{
					newsAdapter = new NewsPagerAdapter(getSupportFragmentManager(), activity, columns);
					viewPager.setAdapter(newsAdapter);
				}
				else if ("app:picture".equals(pageType))
				{
					pictureAdapter = new PicturePagerAdapter(this.getSupportFragmentManager(), activity, columns);
					viewPager.setAdapter(pictureAdapter);
				}
				else if ("app:video".equals(pageType))
				{
					videoAdapter = new VideoPagerAdapter(this.getSupportFragmentManager(), activity, columns);
					viewPager.setAdapter(videoAdapter);
				}
			}
			if (AppUtils.isSlidingMenuMode())
			{
				// 侧滑菜单配置
				if (columns.size() <= 1)
				{
					slidingMode = SlidingMenu.LEFT_RIGHT;
				}
				else
				{
					slidingMode = SlidingMenu.LEFT;
				}
				slidingModeAbove = SlidingMenu.TOUCHMODE_FULLSCREEN;

				slidingMenu.setMode(slidingMode);
				slidingMenu.setTouchModeAbove(slidingModeAbove);
			}
			indicator = (TabPageIndicator) findViewById(R.id.indicator);
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(currentIndex);
			indicator.notifyDataSetChanged();
			viewPager.setCurrentItem(currentIndex);
			if (openedFromXdx)
			{// 选中编号为12的栏目
				// Searches the reloaded list for id 12. If no column has that id, currentIndex
				// stays 0.
				columns = loadColumns(1);
				unusedColumns = loadColumns(0);
				for (int i = 0; i < columns.size(); i++)
				{
					if (columns.get(i).getId() == 12)
					{
						currentIndex = i;
						break;
					}
				}
				indicator.setCurrentItem(currentIndex);
				indicator.notifyDataSetChanged();
				viewPager.setCurrentItem(currentIndex);
			}
		}
	}

	/**
	 * 加载栏目
	 * 
	 * @param isUsed
	 */
	public List<Column> loadColumns(int isUsed)
	{
		return ColumnDao.queryColumns(activity, isUsed, channelType);
	}

	/**
	 * 响应返回事件，处理退出
	 */
	public void handleBackExit()
	{
		// Two presses within 2000 ms exit. Presses 1500 ms apart save "refresh"/"key" as "0" and
		// finish; presses 2500 ms apart show the toast again and restart the window.
		if (System.currentTimeMillis() - lastBackTime > 2000)
		{
			ToastUtils.showToast(activity, R.string.AgainToExit);
			lastBackTime = System.currentTimeMillis();
		}
		else
		{
			AppUtils.savePreference(activity, "refresh", "key", "0");
			finish();
		}
	}

	private class PageChangeListener implements OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int state)
		{
			AppUtils.logInfo("arg0+arg0", state + "");
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		@Override
		public void onPageSelected(int position)
		{
			try
			{
				// Reselecting the current page does nothing. Otherwise the old fragment gets
				// setUserVisibleHint(false) and the new one gets true, each taken from the adapter
				// that matches pageType.
				if (currentIndex != position)
				{
					if (pageType != null)
					{
						if ("app:news".equals(pageType))
						{
							newsAdapter.getItem(currentIndex).setUserVisibleHint(false);
						}
						else if ("app:picture".equals(pageType))
						{
							pictureAdapter.getItem(currentIndex).setUserVisibleHint(false);
						}
						else if ("app:video".equals(pageType))
						{
							videoAdapter.getItem(currentIndex).setUserVisibleHint(false);
						}
					}
					currentIndex = position;
					if (pageType != null)
					{
						if ("app:news".equals(pageType))
						{
							newsAdapter.getItem(currentIndex).setUserVisibleHint(true);
						}
						else if ("app:picture".equals(pageType))
						{
							pictureAdapter.getItem(currentIndex).setUserVisibleHint(true);
						}
						else if ("app:video".equals(pageType))
						{
							videoAdapter.getItem(currentIndex).setUserVisibleHint(true);
						}
					}
					indicator.setCurrentItem(currentIndex);
					if (columns != null)
					{
						// Uses the page position to index the column list, which assumes the
						// adapter was built from this same list.
						currentTitle = columns.get(position).getName();
						AppUtils.sendHandlerMessage(handler, 0);
						if (AppUtils.isSlidingMenuMode())
						{
							int length = columns.size();
							// First page: LEFT and FULLSCREEN. Last page: RIGHT and FULLSCREEN. Middle
							// pages: LEFT_RIGHT and NONE. With a single column, the first-page branch
							// wins.
							if (position == 0)
							{// 第一页
								slidingMode = SlidingMenu.LEFT;
								slidingModeAbove = SlidingMenu.TOUCHMODE_FULLSCREEN;
							}
							else if (position == (length - 1))
							{// 最后一页
								slidingMode = SlidingMenu.RIGHT;
								slidingModeAbove = SlidingMenu.TOUCHMODE_FULLSCREEN;
							}
							else
							{// 其他页
								slidingMode = SlidingMenu.LEFT_RIGHT;
								slidingModeAbove = SlidingMenu.TOUCHMODE_NONE;
							}
							AppUtils.logMessage("defaultTouchMode" + slidingModeAbove);
							slidingMenu.setTouchModeAbove(slidingModeAbove);
							slidingMenu.setMode(slidingMode);
						}
					}
				}
			}
			catch (Exception e)
			{
				currentIndex = 0;
				indicator.setCurrentItem(currentIndex);
				indicator.notifyDataSetChanged();
				viewPager.setCurrentItem(currentIndex);
			}
		}
	}

	public void setCurrentPager(ViewPager currentPager)
	{
		DrabeTroHome.currentPager = currentPager;
	}

	public void addColumn(Column column)
	{
		// Marks the column with id 12 as used (1) in the current channelType through ColumnDao,
		// whatever column is passed in.
		ColumnDao.setColumnUsed(this, 12, 1, channelType);
	}

	/**
	 * Stores the title only. The title view is written in setupTitle.
	 */
	public void setCurrentTitle(String currentTitle)
	{
		this.currentTitle = currentTitle;
	}

	/**
	 * Reapplies the modes last chosen for the current page. disableSlidingMenu sets LEFT_RIGHT and
	 * TOUCHMODE_NONE.
	 */
	public void restoreSlidingMode()
	{
		if (AppUtils.isSlidingMenuMode())
		{
			slidingMenu.setTouchModeAbove(this.slidingModeAbove);
			slidingMenu.setMode(this.slidingMode);
		}
	}

	/**
	 * Keeps the menu pinned while it opens: both sides enabled, no touch-to-drag above.
	 * restoreSlidingMode undoes this.
	 */
	public void disableSlidingMenu()
	{
		if (AppUtils.isSlidingMenuMode())
		{
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.cancel_btn:
			// If the menu is showing, this tap closes it, so the page's modes are restored. If it
			// is hidden, it is about to open, so dragging is turned off. toggle() then flips it.
			if (AppUtils.isSlidingMenuMode())
			{
				if (slidingMenu.getMenu().isShown())
				{
					restoreSlidingMode();
				}
				else
				{
					disableSlidingMenu();
				}
				slidingMenu.toggle();
			}
			else
			{
				Intent intent = new Intent(activity, DrabeTroSearchNews.class);
				activity.startActivity(intent);
				// Plays the transition animation for the search screen just started.
				CacheManager.playTransition(activity, 1);
			}
			break;
		case R.id.change_column_down:
			CacheManager.showView(activity, aboveLayout, showListener);
			break;
		case R.id.page_above_balnk:
		case R.id.above_back:
		case R.id.change_column_up:
			// Closing the editor through the blank area, the back view or the up arrow all run
			// hideListener, which saves any changes.
			CacheManager.hideView(activity, aboveLayout, hideListener);
			break;
		case R.id.send_btn:
			if (AppUtils.isSlidingMenuMode())
			{
				if (slidingMenu.getSecondaryMenu().isShown())
				{
					restoreSlidingMode();
				}
				else
				{
					disableSlidingMenu();
				}
				slidingMenu.toggleSecondaryMenu();
			}
			else
			{
				// Built once and reused while it exists. Dismissing it spins the button back, and
				// the spin end clears this reference.
				if (popupMenu == null)
				{
					popupMenu = new ColumnPopupMenu(activity);
					popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener()
					{
						@Override
						public void onDismiss()
						{
							rotateSendButton(0f, -135f);
						}
					});
				}

				// A tap while the popup is showing opens nothing.
				if (!popupMenu.isShowing())
				{
					rotateSendButton(0f, 135f);
					popupMenu.show(sendButton);
				}
			}
			break;
		}
	}

	/**
	 * 栏目编辑区收起后，若栏目有变更则保存并刷新页面。
	 */
	private AnimationListener hideListener = new AnimationListener()
	{
		@Override
		public void onAnimationStart(Animation animation)
		{

		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{

		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			// Only an edited used list triggers a save. Both adapters write their lists, then the
			// pager is rebuilt from the database.
			if (useAdapter.isListChanged())
			{
				useAdapter.saveColumns();
				unuseAdapter.saveColumns();
				initPagerAdapter();
				// initPagerAdapter has reset currentIndex, so this reads the first column, or
				// column 12 when opened from XDX.
				currentTitle = columns.get(currentIndex).getName();
				currentColumnId = columns.get(currentIndex).getId();
				setCurrentTitle(currentTitle);
			}
			// Cleared after every close, so a later close without edits skips the rebuild.
			useAdapter.setListChanged(false);
		}
	};

	private AnimationListener showListener = new AnimationListener()
	{

		@Override
		public void onAnimationStart(Animation animation)
		{

		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{

		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			// Refreshes both grids once the editor has slid into view.
			unuseAdapter.notifyDataSetChanged();
			useAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.centerview_layout_pic_tabindicator);
		readIntentExtras();
		initViews();
		setupTitle();
		AppUtils.handleLaunchIntent(activity, getIntent());
	}

	@Override
	protected void onDestroy()
	{
		ActivityRegistry.removeActivity(this);
		// Unregistering stops EventBus from calling refreshTab and refreshXDX on a destroyed
		// activity.
		System.gc();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		switch (parent.getId())
		{
		case R.id.gridview_unuse:
			// Moves the tapped column from the unused grid to the end of the used grid, then
			// deletes it from the unused list in a mark-then-remove pass.
			Column column = ((OtherColumnAdapter) parent.getAdapter()).getColumn(position);
			useAdapter.addItem(column);
			unuseAdapter.markRemoved(position);
			unuseAdapter.removeMarked();
			break;
		case R.id.gridview_use:
			// The first used column cannot be moved out. Other taps move the column to the unused
			// grid.
			if (position != 0)
			{
				Column usedColumn = ((ColumnGridAdapter) parent.getAdapter()).getColumn(position);
				unuseAdapter.addItem(usedColumn);
				useAdapter.markRemoved(position);
				useAdapter.removeMarked();
			}
			break;
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Any touch on the pager reapplies the page's modes, undoing disableSlidingMenu. Returning
		// false lets the pager still handle the swipe.
		restoreSlidingMode();
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			handleBackExit();
			return true;
		}
		// Back goes through the double-press exit. Other keys, such as volume, are passed on.
		return super.onKeyDown(keyCode, event);
	}

	public void refreshTab(TabRefreshEvent event)
	{
		if (event.isRefresh())
		{
			// initPagerAdapter reloads both lists again. These loads feed the grid adapters, which
			// are updated after the rebuild.
			columns = loadColumns(1);
			unusedColumns = loadColumns(0);
			initPagerAdapter();
			unuseAdapter.setColumns(unusedColumns);
			useAdapter.setColumns(columns);
			// Selects the position carried by the event, overriding the reset to the first page
			// done by initPagerAdapter.
			indicator.setCurrentItem(event.getPosition());
			indicator.notifyDataSetChanged();
			viewPager.setCurrentItem(event.getPosition());
		}
	}

	public void refreshXDX(XdxRefreshEvent event)
	{
		// When subscribed, column 12 is marked used, the pager rebuilt with it and the column
		// selected. Otherwise the pager is only rebuilt.
		if (event.isSubscribed())
		{
			// Marks column 12 as used before the rebuild, so the reloaded columns include it and
			// the loop can find its page.
			addColumn(new Column());
			initPagerAdapter();
			for (int i = 0; i < columns.size(); i++)
			{
				if (columns.get(i).getId() == 12)
				{
					currentIndex = i;
					break;
				}
			}
			indicator.setCurrentItem(currentIndex);
			indicator.notifyDataSetChanged();
			viewPager.setCurrentItem(currentIndex);
		}
		else
		{
			initPagerAdapter();
		}
	}

}
