/*
 * Shows, for one cinema and movie, the showtimes of a chosen day and the tickets on offer in three
 * order-type tabs. When neither id is passed in, it shows only the grouped ticket list. onCreate
 * reads the launch extras, takes the movie, cinema and schedule from MovieApi caches, fills the
 * showtime grid through refreshShowtimes and starts a LoadDataTask. loadTickets fills
 * ticketsByType through MovieApi.getSeatChoices and picks a tab, and refreshTicketList then draws
 * that tab's list, filter drawer and price bar. These steps share dateKey, ticketTabIndex,
 * priceMin and priceMax, so a new date or range must be stored before a reload reads it.
 */
package com.ht.ShakeMovie;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.ShakeMovie.adapter.MovieListAdapter;
import com.ht.ShakeMovie.adapter.ScheduleAdapter;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.city.CinemaGrouper;
import com.ht.ShakeMovie.model.Cinema;
import com.ht.ShakeMovie.model.Entry;
import com.ht.ShakeMovie.model.Filter;
import com.ht.ShakeMovie.model.Group;
import com.ht.ShakeMovie.model.MovieInfo;
import com.ht.ShakeMovie.model.Section;
import com.ht.ShakeMovie.model.Ticket;

import java.util.ArrayList;
import java.util.HashMap;

import will.util.DateUtils;
import will.util.AppUtils;
import will.widget.SlideAnimation;
import will.widget.MultiDirectionSlidingDrawer;
import will.widget.MultiGridView;
import will.widget.MyViewFlipper;
import will.widget.RangeSeekBar;
import will.widget.VerticalSlideAnimation;
import will.widget.pinnedHeader.PinnedHeaderListView;

/**
 * The handler, initTitleBar, hideProgress and releaseResources used below are inherited, not
 * declared in this class.
 */
public class TaoPiaoActivity extends BaseActivity {

	private MyViewFlipper flipperRoot;
	private TextView tvTitle;
	private LinearLayout layoutRoute;
	private RelativeLayout layoutRoot;
	private LinearLayout layoutDateTabs;
	private LinearLayout layoutIndicator;
	private LinearLayout layoutPriceRange;


	private LinearLayout layoutFilters;
	private TextView tvSectionOne;
	private TextView tvSectionTwo;
	private TextView tvSectionThree;

	private MultiGridView gridTimes;
	private ScheduleAdapter timeAdapter;

	private LinearLayout layoutDropDown;
	private ImageView imgArrow;
	private final int filterThreshold = 3;
	/**
	 * Number of showtimes shown while the drop-down is closed; a day with more entries also gets
	 * the "more" row.
	 */
	private int collapsedRowCount = 5;
	/**
	 * True while the full showtime list is expanded; it is kept across date changes, so
	 * refreshShowtimes applies it again.
	 */
	private boolean dropDownOpen;

	private MyViewFlipper flipperMain;
	private MyViewFlipper flipperTickets;
	private LinearLayout layoutMore;
	LinearLayout layoutHeader;
	LinearLayout layoutTopBar;
	LinearLayout layoutSlide;

	private TextView tvMovieTitle;
	private TextView tvCinemaName;
	private TextView tvTabHint;
	private Button btnTab2;
	private Button btnTab1;
	private Button btnTab0;

	PinnedHeaderListView listView;
	MovieListAdapter ticketAdapter;
	RelativeLayout layoutBackdrop;

	private LoadDataTask loadTask;
	/**
	 * Distance the top bar slides, which is its height plus 10dp; collapseHeader measures it and
	 * expandHeader reuses it.
	 */
	int panelHeight;
	boolean headerAnimating = false; // 顶部栏正在执行动画
	boolean headerCollapsed = false; // 顶部栏已收起
	/**
	 * Third guard in expandHeader besides the two flags above; it starts false, so the bar cannot
	 * expand again until something sets it.
	 */
	boolean expandAllowed = false;

	String cinemaId;  // 影院id
	private MovieInfo movie;     // 电影实体
	String movieId;   // 电影id
	private Cinema cinema;    // 影院实体
	int dateKey;      // 当前选择的时间为第dateKey天
	/**
	 * -1 means no showtime is preselected; it is reset to -1 whenever another date is picked.
	 */
	private int initialTimeIndex; //传递过来的排期里面的选中项

	float offsetY;
	/**
	 * refreshShowtimes overrides the extra, setting 0 when the cached schedule has groups and -1
	 * when it has none.
	 */
	int discountMovieId; // 为-1时不按影片查询影票

	int ticketTabIndex; // 当前影票类型Tab的索引
	/**
	 * One slot per order type, all starting at 0, so each tab keeps its own confirmed filter
	 * choice.
	 */
	private int[] timeFilterIndexes; // 每种影票的过滤选中项的索引
	/**
	 * Choice tapped in the drawer but not yet confirmed with OK.
	 */
	private int selectedFilterIndex; // 过滤选中项的索引
	/**
	 * Selected price range; refreshTicketList resets both bounds to the current filter's full
	 * range, rounded outward, each time it rebuilds the bar.
	 */
	int priceMin;
	int priceMax;
	private RangeSeekBar priceRangeView; // 价格范围选择条
	MultiDirectionSlidingDrawer filterDrawer;

	/*************************** 始 初 始 化 ***********************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取传递过来的参数
		Intent input = getIntent();
		cinemaId = input.getStringExtra("cid");
		movieId = input.getStringExtra("mid");
		dateKey = input.getIntExtra("date", 0);
		initialTimeIndex = input.getIntExtra("timeSelectedIndex", -1);
		discountMovieId = input.getIntExtra("discountMid", 0);

		// With both ids absent, both become the sentinel "none", which the rest of the class tests
		// with "none".equals to pick the group-buy layout.
		if (cinemaId==null && movieId==null){
			cinemaId = "none";
			movieId = "none";
		}

		setContentView(R.layout.tmp_movie_select);
		initTitleBar();

		flipperRoot = (MyViewFlipper) findViewById(R.id.flipperRoot);
		tvTitle = (TextView) flipperRoot.findViewById(R.id.tvTitle);
		layoutRoute = (LinearLayout) findViewById(R.id.layoutRoute);
		layoutRoot = (RelativeLayout) findViewById(R.id.layoutRoot);

		layoutDateTabs = (LinearLayout) findViewById(R.id.layoutDateTabs);
		layoutIndicator = (LinearLayout) findViewById(R.id.layoutIndicator);
		// Sized by AppState.orderTypeNames so that timeFilterIndexes[ticketTabIndex] is valid for
		// every tab; the loop only restates Java's zero default.
		timeFilterIndexes = new int[AppState.orderTypeNames.length];
		for(int i=0; i<timeFilterIndexes.length; i++)
			timeFilterIndexes[i] = 0;
		selectedFilterIndex = 0;
		layoutPriceRange = (LinearLayout) findViewById(R.id.layoutPriceRange);

		layoutFilters = (LinearLayout) findViewById(R.id.layoutFilters);
		tvSectionOne = (TextView) findViewById(R.id.tvSectionOne);
		tvSectionTwo = (TextView) findViewById(R.id.tvSectionTwo);
		tvSectionThree = (TextView) findViewById(R.id.tvSectionThree);

		layoutBackdrop = (RelativeLayout) findViewById(R.id.layoutBackdrop);
		filterDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.filter_drawer);
		filterDrawer.setOnDrawerOpenListener(new DisableClickableCallback(this));
		filterDrawer.setOnDrawerCloseListener(new EnableClickableCallback(this));

		layoutDropDown = (LinearLayout) findViewById(R.id.layoutDropDown);
		layoutTopBar = (LinearLayout) findViewById(R.id.layoutTopBar);
		imgArrow = (ImageView) findViewById(R.id.imgArrow);
		layoutSlide = (LinearLayout) findViewById(R.id.layoutSlide);

		flipperTickets = (MyViewFlipper) findViewById(R.id.flipperTickets);
		layoutMore = (LinearLayout) findViewById(R.id.layoutMore);
		layoutHeader = (LinearLayout) findViewById(R.id.layoutHeader);
		listView = (PinnedHeaderListView) findViewById(R.id.listView);
		tvMovieTitle = (TextView) findViewById(R.id.tvMovieTitle);
		tvCinemaName = (TextView) findViewById(R.id.tvCinemaName);

		btnTab2 =  ((Button) findViewById(R.id.btn2));
		btnTab1 =  ((Button) findViewById(R.id.btn1));
		btnTab0 =  ((Button) findViewById(R.id.btn0));
		tvTabHint = (TextView) findViewById(R.id.tvTabHint);

		// The second argument is false only in group-buy mode, where both ids are "none".
		ticketAdapter = new MovieListAdapter(this, !"none".equals(cinemaId) || !"none".equals(movieId));
		listView.setAdapter(ticketAdapter);
		ticketAdapter.setListView(listView);
		listView.setOnItemClickListener(itemClickListener);

		// Only the full showtime screen gets the scroll and touch listeners that collapse and
		// expand the header.
		if (!"none".equals(cinemaId) && !"none".equals(movieId)) {
			// 指定了影院和影片，显示排期
			flipperRoot.setDisplayedChild(0);
			listView.setOnScrollListener(scrollListener);
			listView.setOnTouchListener(touchListener);
		} else {
			// 未同时指定影院和影片，隐藏排期相关视图
			layoutTopBar.setVisibility(View.GONE);
			flipperRoot.setDisplayedChild(1);
			tvTitle.setText("团购影票");
			layoutRoute.setVisibility(View.GONE);
			tvTabHint.setVisibility(View.GONE);
			layoutHeader.setVisibility(View.GONE);
			layoutRoot.setBackgroundResource(R.drawable.selectbackground);
		}

		// Looked up only for real ids; a cache miss leaves the field null, and the title texts
		// below then stay as laid out.
		if (!"none".equals(movieId))
			movie = (MovieInfo) MovieApi.movieCache.get(movieId);
		if (!"none".equals(cinemaId))
			cinema = (Cinema) MovieApi.cinemaCache.get(cinemaId);

		flipperMain = (MyViewFlipper) findViewById(R.id.flipperMain);
		gridTimes = (MultiGridView) findViewById(R.id.gridListCinemaOut);
		timeAdapter = new ScheduleAdapter(this, 5, true);
		gridTimes.setAdapter(timeAdapter);
		gridTimes.scrollEnabled = false;
		// Depends on flipperMain, gridTimes, timeAdapter and layoutMore, which are all assigned
		// above.
		refreshShowtimes();

		// HideViewRunnable runs 4.5 s after creation on the inherited handler.
		handler.postDelayed(new HideViewRunnable(this), 4500L);

		if (movie != null) {
			tvMovieTitle.setText(movie.cnName);
		}

		if (cinema != null) {
			tvCinemaName.setText(cinema.name);
		}

		// ticketsByType is still empty here, so this shows loading child 2 of flipperTickets until
		// data arrives.
		refreshTicketList(true);
		startLoadTask(true);
	}

	/**
	 * Rebuilds the showtime grid for dateKey from the cached schedule keyed by cinemaId followed
	 * by movieId, e.g. "12" and "34" give "1234"; in group-buy mode it returns at once.
	 */
	final void refreshShowtimes() {
		if ("none".equals(cinemaId) || "none".equals(movieId))
			return;
		String scheduleKey = String.format("%s%s", cinemaId, movieId);
		Section section = (Section) MovieApi.schedules.get(scheduleKey);
		if (section != null) {

			// An empty schedule makes loadTickets query with "-1" in place of movieId.
			if (section.sections.size() ==0){
				discountMovieId=-1;
			}else {
				discountMovieId=0;
			}

			// Groups are named by date in yyyyMMdd form and matched against the day that dateKey
			// refers to.
			String sectionName = DateUtils.formatDate(dateKey, "yyyyMMdd");

			// Child 0 stays shown if no group matches the day; child 2 is the empty-day view and
			// child 1 is the grid.
			flipperMain.setDisplayedChild(0);
			for (int i = 0, size = section.sections.size(); i < size; i++) {
				Group group = (Group) section.sections.get(i);

				if (group.name.equals(sectionName)) {
					ArrayList<Entry> schedules = new ArrayList<Entry>();
					for (int j = 0, size2 = group.entries.size(); j < size2; j++) {
						Entry entry = (Entry) group.entries.get(j);
						schedules.add(entry);
					}
					if (schedules.size() == 0)
						flipperMain.setDisplayedChild(2);
					else {
						flipperMain.setDisplayedChild(1);
						timeAdapter.setFilterExpired(dateKey);
						timeAdapter.setSelectedIndex(initialTimeIndex);
						// With collapsedRowCount 5, a day with 5 entries hides the more row and
						// lifts the limit (0); a day with 7 shows the row and caps the grid at 5
						// unless the drop-down is open.
						if (schedules.size() <= collapsedRowCount) {
							layoutMore.setVisibility(View.GONE);
							timeAdapter.setLimit(0);
						} else {
							layoutMore.setVisibility(View.VISIBLE);
							timeAdapter.setLimit(dropDownOpen ? 0 : collapsedRowCount);
						}
						timeAdapter.setItems(schedules);
					}
					// Only the first group with the matching name is used.
					break;
				}
			}
		}
	}

	/************************** 终 初 始 化 ***********************************/


	/*************************** 始 操 作 ************************************/

	final void selectDate(int key, boolean force) {
		// Recolours every date tab and relabels it by its position, so the selected tab is
		// identified by child index.
		int textColorNormal = getResources().getColor(R.color.gray_7f);
		int textColorSelected = getResources().getColor(R.color.orange);
		for (int i = 0; i < layoutDateTabs.getChildCount(); i++) {
			Button tab = (Button) layoutDateTabs.getChildAt(i);
			tab.setText(DateUtils.getDayLabel(i));
			tab.setTextColor(key == i ? textColorSelected : textColorNormal);
		}

		// The indicator slides only on a real change or when forced; dateKey is updated only
		// inside the dateKey >= 0 branch.
		if (dateKey != key || force) {
			// 滑动条移动，从上一个位置到key的位置之间
			if (dateKey >= 0) {
				// Each tab gets an equal share of the indicator strip: with 300 px and 3 tabs, w
				// is 100, so a move from day 0 to day 2 slides from 0 to 200.
				int w = layoutIndicator.getWidth() / layoutDateTabs.getChildCount();
				SlideAnimation animation = new SlideAnimation(layoutIndicator, dateKey
						* w, w * key);
				animation.setDuration(100);
				// fillAfter keeps the indicator at its end offset after the 100 ms slide.
				animation.setFillAfter(true);
				layoutIndicator.startAnimation(animation);
				dateKey = key;
			}
		}
	}

	/**
	 * Redraws the ticket area for ticketTabIndex from ticketsByType; when there is nothing to
	 * show, setToLoading chooses the loading view over the empty view.
	 */
	private void refreshTicketList(boolean setToLoading) {
		layoutBackdrop.setClickable(false);
		filterDrawer.setClickable(false);
		// Tab 0 shows all three section labels; tabs 1 and 2 hide the third.
		switch (ticketTabIndex) {
			case 0:
				tvSectionThree.setVisibility(View.VISIBLE);
				tvSectionOne.setVisibility(View.VISIBLE);
				tvSectionTwo.setVisibility(View.VISIBLE);
				break;
			case 1:
				tvSectionThree.setVisibility(View.GONE);
				tvSectionOne.setVisibility(View.VISIBLE);
				tvSectionTwo.setVisibility(View.VISIBLE);
				break;
			case 2:
				tvSectionThree.setVisibility(View.GONE);
				tvSectionOne.setVisibility(View.VISIBLE);
				tvSectionTwo.setVisibility(View.VISIBLE);
				break;
		}
		// A missing map, a missing type or a type with no entries all end here: child 2 while
		// loading, child 1 otherwise.
		if (ticketsByType == null || ticketsByType.size() <= 0 || !ticketsByType.containsKey(AppState.orderTypeNames[ticketTabIndex])
				|| ((Filter)ticketsByType.get(AppState.orderTypeNames[ticketTabIndex])).entries.size() <= 0) {
			listView.setVisibility(View.GONE);
			flipperTickets.setDisplayedChild(setToLoading ? 2 : 1);
		} else {
			listView.setVisibility(View.VISIBLE);
			ticketAdapter.setItems(((Filter) ticketsByType.get(AppState.orderTypeNames[ticketTabIndex])).entries, ticketTabIndex);
			flipperTickets.setDisplayedChild(0);                          // 正常
		}
		// The drawer shows only for a present type whose Filter is filterable, which loadTickets
		// sets when the type has more than filterThreshold entries.
		if (ticketsByType == null || ticketsByType.size() <= 0 || !ticketsByType.containsKey(AppState.orderTypeNames[ticketTabIndex]))
			filterDrawer.setVisibility(View.GONE);
		else
			filterDrawer.setVisibility(((Filter)ticketsByType.get(AppState.orderTypeNames[ticketTabIndex])).filterable ? View.VISIBLE : View.GONE);

		if (filterDrawer.getVisibility() != View.GONE) {
			// 可见才初始化
			Filter filter = (Filter)ticketsByType.get(AppState.orderTypeNames[ticketTabIndex]);
			if (filter != null) {

				// 移除旧的
				if (priceRangeView != null) {
					// The old bar is unhooked and taken out before a new one is built, so the
					// layout holds a single bar.
					priceRangeView.setOnRangeChangeListener(null);
					if (priceRangeView.getParent() != null)
						layoutPriceRange.removeView(priceRangeView);
				}

				// The range is the filter's bounds rounded outward: 23.5 to 48.2 becomes 23 to 49,
				// so no ticket price falls outside the bar.
				priceMin = (int) Math.floor(filter.minPrice);
				priceMax = (int) Math.ceil(filter.maxPrice);
				priceRangeView = new RangeSeekBar(priceMin, priceMax, this);
				priceRangeView.setOnRangeChangeListener(new PairCallback(this));
				// 180dp converted to pixels and rounded: at density 2.0, 180 * 2 + 0.5 = 360.5,
				// cast to 360.
				final int width = (int) (180 * getResources().getDisplayMetrics().density + 0.5f);
				priceRangeView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
				// Inserted before the last child of layoutPriceRange, so that child stays at the
				// end.
				layoutPriceRange.addView(priceRangeView, layoutPriceRange.getChildCount() - 1);
			}
		}

		// Runs in every case so that the filter labels match the committed choice of the current
		// tab.
		updateFilterColors();
	}

	/**
	 * Any earlier unfinished task is cancelled first, so loads started here do not overlap; the
	 * flag is passed to LoadDataTask unchanged.
	 */
	private void startLoadTask(boolean background) {
		cancelLoading();
		loadTask = (LoadDataTask) new LoadDataTask(this, background).execute();
	}

	@Override
	protected void onDestroy() {
		// The shared discount cache is emptied and loading is stopped before the inherited cleanup
		// and super.onDestroy.
		MovieApi.discountCache.clear();
		cancelLoading();
		releaseResources();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void updateFilterColors() {
		// Highlights the child whose index is the committed choice for the current tab and grays
		// the rest.
		for (int i = 0; i < layoutFilters.getChildCount(); i++) {
			TextView tv = (TextView) layoutFilters.getChildAt(i);
			if (timeFilterIndexes[ticketTabIndex] == i) {
				tv.setTextColor(getResources().getColor(R.color.filter_selected));
			} else {
				tv.setTextColor(getResources().getColor(R.color.gray_6));
			}
		}
	}

	// 列表上滑时收起顶部栏
	void collapseHeader() {
		// Both guards stop a second collapse from starting during an animation or after the bar is
		// already collapsed.
		if (!headerCollapsed && !headerAnimating) {
			headerAnimating = true;
			// The extra 10dp is added to the bar height; panelHeight is kept for the reverse slide
			// in expandHeader.
			panelHeight = layoutTopBar.getHeight() + AppUtils.dipToPx(this, 10);
			VerticalSlideAnimation animation = new VerticalSlideAnimation(layoutSlide, 0, -panelHeight);
			layoutSlide.startAnimation(animation);
			animation.setAnimationListener(new FadeOutAnimationListener(this));
		}
	}

	// 动画结束后让顶部栏停在终点
	static void updatePanelLayout(TaoPiaoActivity activity) {
		// Clears the flag so a collapse or expand can run again, then replaces the animation with
		// a real top margin so the layout matches where the view ended.
		activity.headerAnimating = false;
		activity.layoutSlide.clearAnimation();
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.layoutSlide.getLayoutParams();
		// Reads headerCollapsed as it stands when called: true gives margin 0 and false gives
		// -panelHeight, so the order in which the caller flips that flag decides where the bar
		// rests.
		params.topMargin = activity.headerCollapsed ? 0 : -activity.panelHeight;
		activity.layoutSlide.setLayoutParams(params);
	}

	// 重新展开已收起的顶部栏
	void expandHeader() {
		// Needs expandAllowed as well as a bar that is collapsed and idle.
		if (headerCollapsed && !headerAnimating && expandAllowed) {
			headerAnimating = true;
			// The top bar is made visible before the slide from -panelHeight back to 0, so it is
			// drawn during the animation.
			layoutTopBar.setVisibility(View.VISIBLE);
			VerticalSlideAnimation animation = new VerticalSlideAnimation(layoutSlide, -panelHeight, 0);
			layoutSlide.startAnimation(animation);
			animation.setAnimationListener(new ShowAnimationListener(this));
		}
	}

	/**
	 * The selected tab gets background level 0 and white text, and the other two get level 1 and
	 * gray; the hint text follows the tab, and an index outside 0–2 changes nothing.
	 */
	private void updateTabStyles() {
		switch (ticketTabIndex) {
			case 0:
				btnTab0.getBackground().setLevel(0);
				btnTab2.getBackground().setLevel(1);
				btnTab1.getBackground().setLevel(1);
				btnTab0.setTextColor(getResources().getColor(R.color.white));
				btnTab2.setTextColor(getResources().getColor(R.color.gray_7f));
				btnTab1.setTextColor(getResources().getColor(R.color.gray_7f));
				tvTabHint.setText(R.string.HelloBirthVone);
				break;
			case 1:
				btnTab1.getBackground().setLevel(0);
				btnTab2.getBackground().setLevel(1);
				btnTab0.getBackground().setLevel(1);
				btnTab1.setTextColor(getResources().getColor(R.color.white));
				btnTab2.setTextColor(getResources().getColor(R.color.gray_7f));
				btnTab0.setTextColor(getResources().getColor(R.color.gray_7f));
				tvTabHint.setText(R.string.HelloBirthVtwo);
				break;
			case 2:
				btnTab2.getBackground().setLevel(0);
				btnTab1.getBackground().setLevel(1);
				btnTab0.getBackground().setLevel(1);
				btnTab2.setTextColor(getResources().getColor(R.color.white));
				btnTab1.setTextColor(getResources().getColor(R.color.gray_7f));
				btnTab0.setTextColor(getResources().getColor(R.color.gray_7f));
				tvTabHint.setText(R.string.HelloBirthVOrdun);
				break;
		}
	}

	private void cancelLoading() {
		// A finished task is left alone; the progress indicator is hidden either way.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
			loadTask.cancel(true);
		hideProgress();
	}

	/**
	 * Area names from the latest load of type 0, or from CinemaGrouper in group-buy mode;
	 * clickBtnQuyu offers them as dialog items.
	 */
	private String[] districtNames = null;

	/**
	 * An orderType below 0 reloads every type and then picks a tab; 0 or above reloads only that
	 * type and trims it to the price range.
	 */
	public final void loadTickets(int orderType) {
		if (orderType < 0) {
			for (int i = 0; i < AppState.orderTypeNames.length; i++) {
				// Uses "-1" in place of movieId when refreshShowtimes found an empty schedule; the
				// day is sent as yyyyMMdd for dateKey.
				String[] districts = MovieApi.getSeatChoices(ticketsByType, i, cinemaId, discountMovieId==-1 ? "-1" : movieId, DateUtils.formatDate(dateKey, "yyyyMMdd"), ticketAdapter);
				// Only the area names of type 0 are kept, and a null result leaves the previous
				// names in place.
				if (i == 0 && districts != null)
					districtNames = districts;
			}
		} else {
			String[] districts = MovieApi.getSeatChoices(ticketsByType, orderType, cinemaId, discountMovieId==-1 ? "-1" : movieId, DateUtils.formatDate(dateKey, "yyyyMMdd"), ticketAdapter);
			if (orderType == 0 && districts != null)
				districtNames = districts;
			// 只留下价格在所选区间内的影票
			Filter filter = (Filter) ticketsByType.get(AppState.orderTypeNames[orderType]);
			ArrayList kept = new ArrayList();
			for (Object item : filter.entries) {
				Ticket t = (Ticket) item;
				// Keeps a ticket whose price span overlaps priceMin..priceMax, using price for any
				// end that is negative; with a range of 30..40, a ticket spanning 35..50 is kept,
				// and one with both ends -1 and price 45 fails 45 <= 40 and is dropped.
				if ((t.lowPrice < 0 ? Float.parseFloat(t.price) : t.lowPrice) <= priceMax && (t.highPrice < 0 ? Float.parseFloat(t.price) : t.highPrice) >= priceMin)
					kept.add(t);
			}
			// In group-buy mode the full and kept lists go to CinemaGrouper, which returns area
			// names; otherwise the kept tickets replace the Filter's own list in place.
			if ("none".equals(cinemaId)) {
				districts = CinemaGrouper.groupCinemasByArea(filter.entries, kept, ticketAdapter);
				if (orderType == 0)
					districtNames = districts;
			} else {
				filter.entries.clear();
				filter.entries.addAll(kept);
			}
		}

		// With nothing loaded, the method returns below without calling refreshTicketList, so the
		// ticket area keeps its previous view.
		if (orderType < 0) {
			// 更新tab计数、焦点
			if (ticketsByType == null || ticketsByType.size() <= 0)
				return;
			for (int i = 0; i < 3; i++) {
				// Labels all three tabs with their ticket count, or "(无)" when a type is missing
				// or empty. Filterable means more than filterThreshold tickets, so with 4 tickets
				// the filter drawer shows and with 3 it stays hidden.
				if (!ticketsByType.containsKey(AppState.orderTypeNames[i]) || ((Filter) ticketsByType.get(AppState.orderTypeNames[i])).entries.size() <= 0) {
					if (i == 2)
						btnTab2.setText(String.format("%s(无)", AppState.orderTypeNames[2]));
					else if (i == 0)
						btnTab0.setText(String.format("%s(无)", AppState.orderTypeNames[0]));
					else if (i == 1)
						btnTab1.setText(String.format("%s(无)", AppState.orderTypeNames[1]));
					continue;
				}

				((Filter) ticketsByType.get(AppState.orderTypeNames[i])).filterable = ((Filter) ticketsByType.get(AppState.orderTypeNames[i])).entries.size() > filterThreshold;

				if (i == 2) {
					btnTab2.setText(String.format("%s(%d)", AppState.orderTypeNames[2], ((Filter) ticketsByType.get(AppState.orderTypeNames[i])).entries.size()));
				} else if(i == 0)
					btnTab0.setText(String.format("%s(%d)", AppState.orderTypeNames[0], ((Filter) ticketsByType.get(AppState.orderTypeNames[i])).entries.size()));
				else if(i == 1)
					btnTab1.setText(String.format("%s(%d)", AppState.orderTypeNames[1], ((Filter) ticketsByType.get(AppState.orderTypeNames[i])).entries.size()));
			}
			// Tab choice: the first type, in order 0, 1, 2, that holds a discounted ticket;
			// failing that, the first non-empty type; if all are empty, ticketTabIndex keeps its
			// value.
			boolean foundDiscount = false;
			if (ticketsByType.containsKey(AppState.orderTypeNames[0])) {
				for (Object item : ((Filter) ticketsByType.get(AppState.orderTypeNames[0])).entries) {
					if (((Ticket) item).discounted) {
						ticketTabIndex = 0;
						foundDiscount = true;
						break;
					}
				}
			}
			if (!foundDiscount && ticketsByType.containsKey(AppState.orderTypeNames[1])) {
				for (Object item : ((Filter) ticketsByType.get(AppState.orderTypeNames[1])).entries) {
					if (((Ticket) item).discounted) {
						ticketTabIndex = 1;
						foundDiscount = true;
						break;
					}
				}
			}
			if (!foundDiscount && ticketsByType.containsKey(AppState.orderTypeNames[2])) {
				for (Object item : ((Filter) ticketsByType.get(AppState.orderTypeNames[2])).entries) {
					if (((Ticket) item).discounted) {
						ticketTabIndex = 2;
						foundDiscount = true;
						break;
					}
				}
			}
			if (!foundDiscount) {
				for (int i = 0; i < 3; i++) {
					if (ticketsByType.containsKey(AppState.orderTypeNames[i]) && ((Filter) ticketsByType.get(AppState.orderTypeNames[i])).entries.size() > 0) {
						ticketTabIndex = i;
						break;
					}
				}
			}
			// Styles follow the chosen tab before the list is redrawn.
			updateTabStyles();
		}

		// The flag is false here, so an empty type shows the empty view rather than the loading
		// view.
		refreshTicketList(false);
	}

	/*************************** 终 操 作 ************************************/

	/****************************  事 件 ***************************************/

	public void clickBtnDate(View view) {
		// The button's tag holds its day index as text.
		int key = Integer.parseInt(view.getTag().toString());
		if (this.dateKey != key) {
			// Order matters: selectDate updates dateKey before refreshShowtimes and the load read
			// it, and the old tickets are cleared so that refreshTicketList shows loading.
			initialTimeIndex = -1;
			selectDate(key, false);
			refreshShowtimes();
			// 票，加载
			ticketsByType.clear();
			refreshTicketList(true);
			// false is passed as the background flag, unlike the true used in onCreate.
			startLoadTask(false);
		}
	}

	public void clickBtnDropDown(View view) {
		// Opening sets limit 0 to show every showtime; closing caps the grid at collapsedRowCount
		// again.
		dropDownOpen = !dropDownOpen;
		if (dropDownOpen) {
			// DelayedUpdateRunnable runs 100 ms later on the inherited handler.
			handler.postDelayed(new DelayedUpdateRunnable(this), 100L);

			layoutDropDown.setVisibility(View.VISIBLE);
			timeAdapter.setLimit(0);
			imgArrow.setBackgroundResource(R.drawable.arrow_up_selected);
		} else {
			layoutDropDown.setVisibility(View.GONE);
			timeAdapter.setLimit(collapsedRowCount);
			imgArrow.setBackgroundResource(R.drawable.arrow_down_selected);
		}
		// Makes the grid redraw with the new limit.
		timeAdapter.notifyDataSetChanged();
	}

	// filter sections
	public void clickBtnFilter(View view) {
		// Highlights the tapped child and grays the rest; the index is only staged until OK, and a
		// view that is not a child leaves it at 0.
		int index = 0;
		for (int i = 0; i < layoutFilters.getChildCount(); i++) {
			TextView tv = (TextView) layoutFilters.getChildAt(i);
			if (layoutFilters.getChildAt(i) == view) {
				tv.setTextColor(getResources().getColor(R.color.filter_selected));
				index = i;
			} else {
				tv.setTextColor(getResources().getColor(R.color.gray_6));
			}
		}
		selectedFilterIndex = index;
	}

	public void clickBtnOK(View view) {

		// Commits the staged choice for the current tab, then reloads only that type; the price
		// trim in loadTickets uses priceMin and priceMax before refreshTicketList rebuilds the bar
		// from the filter's bounds.
		timeFilterIndexes[ticketTabIndex] = selectedFilterIndex;
		loadTickets(ticketTabIndex);
		filterDrawer.close();

	}

	public void clickBtnQuyu(View view) {
		// Lists districtNames from the last load; a pick goes to TicketSectionSelectListener.
		new AlertDialog.Builder(this)
				.setTitle("区域")
				.setItems(districtNames, new TicketSectionSelectListener(this))
				.setNegativeButton("取消", null).show();
	}

	public void clickBtnRoute(View view) {
		// Does nothing unless a cached cinema with both coordinates is present.
		if (cinema == null || cinema.latitude == null || cinema.longitude == null)
			return;
		Navigator.openRoutePlan(this, cinema.latitude, cinema.longitude, 0, cinema.name);
	}

	public void clickBtnTicketTab(View view) {
		// Only a tab other than the current one changes the index; the list is redrawn and an open
		// drawer is closed only on a real change.
		int indexBackup = ticketTabIndex;
		if (view == btnTab2 && ticketTabIndex!=2)
			ticketTabIndex = 2;
		else if (view == btnTab1 && ticketTabIndex!=1)
			ticketTabIndex = 1;
		else if (view == btnTab0 && ticketTabIndex!=0)
			ticketTabIndex = 0;

		// Styles are reapplied even when the tab stays the same.
		updateTabStyles();
		if (indexBackup != ticketTabIndex) {
			refreshTicketList(false);
			if(filterDrawer.isOpened())
				filterDrawer.close();
		}
	}

	public void clickOutofFilterDrawer(View view){
		if(filterDrawer.isOpened())
			filterDrawer.close();
	}

	/****************************  事 件 ***************************************/

	/****************************************************************/
	private AbsListView.OnScrollListener scrollListener = new ScrollStateListener(this);
	/**
	 * Field initializers run at construction, before onCreate, so these listeners already exist
	 * when onCreate attaches them.
	 */
	private View.OnTouchListener touchListener = new HeaderSwipeTouchListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new TicketItemClickListener(this);

	/**
	 * Maps each AppState.orderTypeNames entry to a Filter; created at construction and not
	 * reassigned here, it is filled through MovieApi.getSeatChoices and emptied on a date change.
	 */
	HashMap ticketsByType = new HashMap();
}
