package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.city.ResultHub;
import com.ht.ShakeMovie.model.Entry;
import com.ht.ShakeMovie.model.Group;
import com.ht.ShakeMovie.model.Section;
import com.ht.ShakeMovie.service.AppPreferences;
import com.ht.ShakeMovie.stats.StatReporter;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

import will.util.AppUtils;
import will.util.DateUtils;
import will.widget.MultiDirectionSlidingDrawer;
import will.widget.MyRelativeLayout;
import will.widget.MyViewFlipper;
import will.widget.OnPositionChangeListener;
import will.widget.TouchInterceptor;

public class TradeWebActivity extends TradeBaseActivity {
	/**
	 * 2 (the intent default) and 1 each select a message template in clickBtnSend; any other value
	 * makes it send nothing.
	 */
	private int tabType;
	int payMode;
	/**
	 * Cached schedule for the ticket's cinema and movie; while null, timeLists stays empty and the
	 * time buttons step the free hour and minute.
	 */
	Section schedule;
	private String url;

	/**
	 * Set in onDestroy; from then on handleNativeUrl consumes every URL without acting on it.
	 */
	private boolean destroyed;
	boolean guideShown;
	boolean isTicket, isLiveChat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trade_web);

		super.onCreate(savedInstanceState);
		// Lets the static stopHandler reach this instance.
		current = this;

		final Intent intent = getIntent();
		this.url = intent.getStringExtra("url");
		this.payMode = intent.getIntExtra("paymode", -1);
		this.isTicket = intent.getBooleanExtra("isTicket", false);
		
		// Without a url there is nothing to load, so the activity closes before any view is looked
		// up; onDestroy guards webView for this case.
		if (this.url == null) {
			finish();
			return;
		}

		this.dateOffset = intent.getIntExtra("date", 0);
		this.tabType = intent.getIntExtra("tab", 2);

		// The schedule cache key is the cinema id directly followed by the movie id, so ids "12"
		// and "34" give "1234". On a cache miss the ids go to ResultHub.resolve with a
		// RefreshCallback listener, and schedule stays null for now.
		if (ticket != null) {
			this.phone = ticket.tel;
			if (ticket.cinemaId != null && ticket.movieId != null)
				schedule = (Section) MovieApi.schedules.get(String.format("%s%s", ticket.cinemaId,
						ticket.movieId));

			if (schedule == null) {
				ResultHub.resolve(ticket.cinemaId, ticket.movieId);
				ResultHub.addListener(new RefreshCallback(this));
			}
		}

		this.drawerContainer = (RelativeLayout) findViewById(R.id.float_artifact_layout);
		this.artifactDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.float_lefttop_drawer);
		this.chatButton = (Button) findViewById(R.id.drawer_handle);

		this.chatButton.setText(">>\n旺\n聊\n神\n器");
		this.titleText = (TextView) findViewById(R.id.text_title);
		this.telText = (TextView) findViewById(R.id.text_tel);
		this.telLayout = (LinearLayout) findViewById(R.id.layout_tel);

		this.dateReduceButton = (ImageButton) findViewById(R.id.button_date_reduce);
		this.dateAddButton = (ImageButton) findViewById(R.id.button_date_add);
		this.timeReduceButton = (ImageButton) findViewById(R.id.button_time_reduce);
		this.timeAddButton = (ImageButton) findViewById(R.id.button_time_add);
		this.numReduceButton = (ImageButton) findViewById(R.id.button_num_reduce);
		this.numAddButton = (ImageButton) findViewById(R.id.button_num_add);

		// 加减按钮按住时连续触发
		this.dateReduceButton.setOnTouchListener(this.touchListener);
		this.dateAddButton.setOnTouchListener(this.touchListener);
		this.timeReduceButton.setOnTouchListener(this.touchListener);
		this.timeAddButton.setOnTouchListener(this.touchListener);
		this.numReduceButton.setOnTouchListener(this.touchListener);
		this.numAddButton.setOnTouchListener(this.touchListener);

		this.dateReduceButton.setOnLongClickListener(this.longClickListener);
		this.dateAddButton.setOnLongClickListener(this.longClickListener);
		this.timeReduceButton.setOnLongClickListener(this.longClickListener);
		this.timeAddButton.setOnLongClickListener(this.longClickListener);
		this.numReduceButton.setOnLongClickListener(this.longClickListener);
		this.numAddButton.setOnLongClickListener(this.longClickListener);

		this.dateText = (TextView) findViewById(R.id.text_date);
		this.weekText = (TextView) findViewById(R.id.text_weekday);
		this.timeText = (TextView) findViewById(R.id.text_time);
		this.numText = (TextView) findViewById(R.id.text_num);

		// Placeholder label for today; refreshDateTime below replaces it using the intent's date
		// offset.
		this.dateLabel = DateUtils.getDateLabel(0);

		this.dateText.setText(dateLabel);
		this.timeText.setText(DateUtils.formatTime(hour, minute));
		this.numText.setText(String.format("%d 张", ticketCount));

		if (this.movie != null && this.cinema != null) {
			this.titleText
					.setText(String.format("亲，我想看《%s》，%s。",
							this.movie.cnName, this.cinema.name));
		}

		// 处理旺旺的显示与隐藏
		this.artifactDrawer
				.setOnDrawerOpenListener(new ButtonLockCallback(this));
		this.artifactDrawer
				.setOnDrawerCloseListener(new TradeWebKeyboardListener(this));

		// The phone row shows only for a non-empty number; the guide overlay hides it, and
		// removing the overlay restores it under the same rule.
		if (this.phone == null || "".equals(this.phone)) {
			this.telLayout.setVisibility(View.GONE);
		} else {
			this.telLayout.setVisibility(View.VISIBLE);
			this.telText.setText(this.phone);
		}

		// loadTimeSlots must run first, because refreshDateTime reads timeLists to choose between
		// scheduled times and the free hour and minute.
		this.loadTimeSlots();
		this.refreshDateTime();

		extraButton = (ImageButton) findViewById(R.id.float_button_content);

		this.rootLayout = (MyRelativeLayout) findViewById(R.id.layout_content);
		this.rootLayout.setSizeListener(drawerListener);
		this.rootLayout.setTouchListener(guideListener);

		this.webView = (WebView) findViewById(R.id.webview);
		AppApplication.getInstance().configureWebView(this.webView, true);
		// The client is installed before loadUrl so the first page load already reports through
		// TradeWebViewClient.
		this.webView.setWebViewClient(this.webClient);
		this.webView.loadUrl(this.url);

		this.webParent = (RelativeLayout) findViewById(R.id.frame_web_parent);
		this.bottomBar = (LinearLayout) findViewById(R.id.layout_bottom);
		this.navBar = (LinearLayout) findViewById(R.id.layout_nav);

		this.backButton = (ImageButton) findViewById(R.id.button_page_back);
		this.forwardButton = (ImageButton) findViewById(R.id.button_page_forward);
		// Runs only after both nav buttons and the WebView are found, since it dereferences all
		// three.
		this.updateNavButtons();

		this.stateFlipper = (MyViewFlipper) findViewById(R.id.flipper_state);
		this.webView.setDownloadListener(this.downloadListener);
		this.webView.setWebChromeClient(new TradeWebChromeClient(this));

		titleView.setText("");
		int height = AppUtils.dipToPx(this, 30);
		stateFlipper.setVisibility(View.GONE);
		
		// A centered banner 30 dp high is laid over the content.
		View marketView = getLayoutInflater().inflate(R.layout.trade_shakeshop, null);
		marketView.setBackgroundResource(R.drawable.corners_blue_semisolid);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		marketView.setLayoutParams(params);
		rootLayout.addView(marketView);
		
		// Both runnables go to the base class handler: FlyOutAnimator gets the banner after 1000
		// ms, and TradeWebShowRunnable runs at 2100 ms.
		this.handler.postDelayed(new FlyOutAnimator(this, marketView), 1000);
		this.handler.postDelayed(new TradeWebShowRunnable(this), 2100);
	}

	private DownloadListener downloadListener = new WebDownloadListener(this);

	/**
	 * 处理WebView的载入回调
	 */
	private WebViewClient webClient = new TradeWebViewClient(this);

	/**
	 * True while the drawer is meant to be shown; setArtifactDrawerVisible uses it to skip the
	 * opening work on repeated show calls.
	 */
	boolean drawerOpened;
	private OnPositionChangeListener drawerListener = new OffsetChangeListener(this);
	int touchDownY;
	boolean firstLoad = true;

	/** 当前的交易网页，供 stopHandler 使用 */
	private static TradeWebActivity current;

	/**
	 * 停止加减按钮的连续触发
	 */
	static void stopHandler() {
		// Removes pending repeatHandler posts from the tracked instance's handler, and does
		// nothing when no instance is tracked.
		if (current != null)
			current.handler.removeCallbacks(current.repeatHandler);
	}

	private TouchInterceptor guideListener = new DragRepeatStopListener(
			this);

	@Override
	protected void onDestroy() {
		if (webView != null)
			webView.stopLoading();
		this.destroyed = true;
		// Cleared only when it still points here, so destroying an older instance does not detach
		// a newer one.
		if (current == this)
			current = null;
		super.onDestroy();
	}

	RelativeLayout webParent, drawerContainer;

	MyViewFlipper stateFlipper;
	WebView webView;
	LinearLayout bottomBar, navBar;

	MyRelativeLayout rootLayout;

	private ImageButton backButton, forwardButton;
	ImageButton extraButton;

	MultiDirectionSlidingDrawer artifactDrawer;

	/**
	 * 显示或隐藏旺聊抽屉，首次显示时按需附加引导层
	 */
	void setArtifactDrawerVisible(boolean visible, boolean liveChat) {
		// Showing records the chat mode that clickBtnSend uses to pick its script. The opening
		// work runs only on the first show since the last hide, and a drawer that is already open
		// just gets back the click handling that hiding turned off.
		if (visible) {
			this.isLiveChat = liveChat;
			if (!this.drawerOpened) {
				this.drawerContainer.setVisibility(View.VISIBLE);
				this.artifactDrawer.setVisibility(View.VISIBLE);
				if (!this.artifactDrawer.isOpened())
					this.artifactDrawer.animateOpen();
				else {
					this.drawerContainer.setClickable(true);
					this.artifactDrawer.setClickable(true);
				}
				// The guide overlay is tagged so it can be found among rootLayout's children and
				// removed later; the phone row is hidden while it is up.
				if (AppPreferences.shouldShowGuideSq()) {
					View guideView = getLayoutInflater().inflate(
							R.layout.guide_artifact, null);
					guideView.setTag("guideview");
					this.rootLayout.addView(guideView,
							new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.MATCH_PARENT));
					this.telLayout.setVisibility(View.GONE);
				}
			}
			this.drawerOpened = true;
		} else {
			// Hiding removes the guide but, unlike clickBtnCloseGuide, does not call
			// markGuideSqShown.
			if (artifactDrawer.isOpened())
				artifactDrawer.animateClose();
			drawerContainer.setClickable(false);
			artifactDrawer.setClickable(false);
			artifactDrawer.setVisibility(View.GONE);
			drawerContainer.setVisibility(View.GONE);
			this.drawerOpened = false;

			if (rootLayout == null)
				return;

			// Scans from the last child backward and removes only the first tagged view found,
			// then restores the phone row if there is a number.
			for (int i = rootLayout.getChildCount() - 1; i >= 0; i--)
				if ("guideview".equals(rootLayout.getChildAt(i).getTag())) {
					rootLayout.removeViewAt(i);
					if (this.phone != null && !"".equals(this.phone))
						telLayout.setVisibility(View.VISIBLE);
					break;
				}
		}
	}
	
	/**
	 * Returns true when the URL is consumed and false to let the WebView handle it.
	 */
	boolean handleNativeUrl(String url) {
		if (this.destroyed)
			return true;

		// The whole URL is decoded before the prefix check, so a percent-encoded JSON payload
		// becomes parseable. A URL that is not validly percent-encoded is checked as it stands.
		String urlString;
		try {
			urlString = URLDecoder.decode(url);
		} catch (IllegalArgumentException e) {
			urlString = url;
		}
		if (!urlString.startsWith("nativeapi://"))
			return false;

		// The JSON runs from the first '{' to the end, so a URL ending in ?{"code":0} yields
		// {"code":0} and dialog 0. Without a '{', substring(-1) throws, and a missing or
		// non-numeric code throws a JSONException; both end in dialog 1.
		try {
			JSONObject json = new JSONObject(
					urlString.substring(urlString.indexOf("{")));
			int code = json.getInt("code");
			String err = null;
			// The error text is optional; when it is absent or unreadable, err stays null and is
			// passed on as null.
			try {
				if (!json.isNull("error"))
					err = json.getString("error");
			} catch (Exception e) {
			}

			if (code == 0)
				this.showDialog(0);
			else if (code == 23003)
				this.showMessageDialog(13, err);
			else if (code == 22003)
				this.showMessageDialog(14, err);
			else
				this.showDialog(10);
		} catch (Exception e) {
			this.showDialog(1);
		}
		return true;
	}

	// 更新前进后退按钮状态
	final void updateNavButtons() {
		// Disabled buttons are dimmed by lowering their background alpha from 255 to 80. Call this
		// again after any navigation that changes history.
		this.backButton.setEnabled(this.webView.canGoBack());
		this.forwardButton.setEnabled(this.webView.canGoForward());

		this.backButton.getBackground().setAlpha(
				this.backButton.isEnabled() ? 255 : 80);
		this.forwardButton.getBackground().setAlpha(
				this.forwardButton.isEnabled() ? 255 : 80);
	}

	LinearLayout telLayout;
	String phone;

	private TextView titleText;
	Button chatButton;

	// 日期、时间、数量
	private ImageButton dateReduceButton, dateAddButton, timeReduceButton,
			timeAddButton, numReduceButton, numAddButton;
	private TextView dateText, weekText, timeText, numText, telText;

	// 日期
	private String dateLabel;
	private int dateOffset;

	/**
	 * Position in timeSlots; reset to 0 on each day change and kept inside the list by the time
	 * buttons.
	 */
	private int timeIndex;
	// 从今天起四天的排期
	private ArrayList timeLists = new ArrayList(4);
	/**
	 * The timeLists entry for the current dateOffset. It is null when that day has no shows left
	 * or the offset lies beyond the four loaded days, and null switches the time buttons to free
	 * 15-minute steps.
	 */
	private ArrayList timeSlots;

	/**
	 * Free time shown when no show times apply; it starts at 16:00 and changes only in 15-minute
	 * steps, so minute stays a multiple of 15.
	 */
	private int hour = 16, minute = 0;
	private int ticketCount = 2;

	/**
	 * 日期/数量自动加减
	 */
	private View.OnLongClickListener longClickListener = new LongPressClickListener(
			this);

	private View.OnTouchListener touchListener = new TouchCancelListener(this);

	/**
	 * stopHandler removes this runnable's pending posts from handler.
	 */
	RepeatClickRunnable repeatHandler = new RepeatClickRunnable(this, (byte)0);

	/**
	 * 读取从今天起四天的所有场次时间
	 */
	final void loadTimeSlots() {
		// Without a schedule, timeLists stays empty, which refreshDateTime treats as no slots for
		// every day.
		if (schedule == null)
			return;

		int days = 4;
		for (int i = 0; i < days; i++)
			timeLists.add(new ArrayList());

		// Each group whose name equals one of the next four dates in yyyyMMdd form adds its
		// entries to that day's list. Groups with other names are ignored, and two groups with the
		// same date both append to the same list.
		for (Group g : (ArrayList<Group>) schedule.sections)
			for (int i = 0; i < days; i++) {
				if (g.name.equals(DateUtils.formatDate(i, "yyyyMMdd"))){
					for (Entry e : (ArrayList<Entry>) g.entries) {
						if (i == 0) {
							long now = Long.parseLong(DateUtils
									.formatNow("yyyyMMddHHmm"));
							// now / 10000 drops HHmm, leaving yyyyMMdd. With the startTime "19:30", the
							// stamp is that date followed by 1930. Only strictly later shows are
							// kept for today, so a show starting this minute is dropped.
							long stamp = Long.parseLong(String.format("%d%s",
									now / 10000, e.startTime.replace(":", "")));
							if (now < stamp)
								((ArrayList) timeLists.get(i)).add(e.startTime);
						} else
							((ArrayList) timeLists.get(i)).add(e.startTime);
					}
				}
			}

	}

	/**
	 * 更新日期/时间
	 */
	final void refreshDateTime() {
		// When a day name exists, dateText shows the name and weekText shows the date label;
		// otherwise only dateText is used, with the label.
		this.dateLabel = DateUtils.getDateLabel(dateOffset);
		String weekDay = DateUtils.getDayName(dateOffset);
		if (weekDay != null) {
			this.weekText.setVisibility(View.VISIBLE);
			this.dateText.setText(weekDay);
			this.weekText.setText(dateLabel);
		} else {
			this.weekText.setVisibility(View.GONE);
			this.dateText.setText(dateLabel);
		}

		this.timeIndex = 0;

		// needDefault is true when the previous day had slots. If the new day has none, timeText
		// must go back to the free hour and minute; otherwise it already shows them. Moving from
		// offset 3 to 4, for example, leaves the four loaded lists and resets the text.
		boolean needDefault = this.timeSlots != null;
		if (dateOffset >= 0 && dateOffset < timeLists.size()) {
			ArrayList timeList = (ArrayList) timeLists.get(dateOffset);
			this.timeSlots = timeList.size() <= 0 ? null : timeList;
		} else
			this.timeSlots = null;

		// A day with slots starts at its first listed show.
		if (this.timeSlots != null)
			this.timeText.setText((CharSequence) timeSlots.get(timeIndex));

		if (needDefault && this.timeSlots == null) {
			this.timeText.setText(DateUtils.formatTime(hour, minute));
		}
	}

	/**
	 * 把预订信息填入旺旺聊天框；消息格式取决于标签页
	 */
	public void clickBtnSend(View v) {
		if (artifactDrawer.isOpened())
			artifactDrawer.animateClose();

		// The time is read from the screen, so it is either a scheduled show time or the free hour
		// and minute.
		String time = timeText.getText().toString();
		String msg = null;

		// No message is built without both movie and cinema, or for a tabType other than 1 or 2;
		// the method then does nothing beyond closing the drawer.
		if (movie != null && cinema != null) {

			if (tabType == 2) {
				msg = String
						.format("亲，我想看%s，%s，%s%s，%s个人。是否要补差价，什么时候发货？谢谢！",
								movie.cnName, cinema.name, dateLabel, time,
								ticketCount);
			} else if (tabType == 1) {
				msg = String.format("亲，我想看%s，%s，%s%s，%s个人。请速速选座，谢谢！",
						movie.cnName, cinema.name, dateLabel, time, ticketCount);
			}
		}

		if (msg == null)
			return;
		msg = msg.replace("影", "\u941b");

		// 转义后再拼入脚本字符串，避免引号等字符破坏脚本
		String escaped = msg.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");

		// In live-chat mode the text goes into the link under #J_LIVE_MSG and into the writeT
		// field, and then a synthetic click is dispatched on that link. Otherwise it becomes the
		// value of J_LIVE_MSG.
		if (this.isLiveChat)
			this.webView
					.loadUrl(String
							.format("javascript:(function() {var fakeInput = document.querySelector('#J_LIVE_MSG > a');fakeInput.innerHTML='%s';document.getElementById('writeT').value='%s';var a=document.createEvent('MouseEvents');a.initEvent('click', true, true);fakeInput.dispatchEvent(a);})();",
									escaped, escaped));
		else
			this.webView
					.loadUrl(String
							.format("javascript:document.getElementById('J_LIVE_MSG').value='%s'",
									escaped));

	}

	/**
	 * 关闭引导层
	 */
	public void clickBtnCloseGuide(View v) {
		if (rootLayout == null)
			return;

		// Same backward search by tag as in setArtifactDrawerVisible, and the dismissal is then
		// recorded through markGuideSqShown.
		for (int i = rootLayout.getChildCount() - 1; i >= 0; i--)
			if ("guideview".equals(rootLayout.getChildAt(i).getTag())) {
				rootLayout.removeViewAt(i);
				if (this.phone != null && !"".equals(this.phone))
					telLayout.setVisibility(View.VISIBLE);
				AppPreferences.markGuideSqShown();
				break;
			}
	}

	/**
	 * 点击抽屉以外的区域时收起抽屉
	 */
	public void clickOutofArtifactDrawer(View v) {
		if (artifactDrawer.isOpened())
			artifactDrawer.animateClose();
	}

	public void clickBtnRefresh(View v) {
		this.webView.reload();
	}

	public void clickBtnForwardPage(View v) {
		// The nav buttons are refreshed only when a move actually happens.
		if (webView.canGoForward()) {
			webView.goForward();
			updateNavButtons();
		}
	}

	public void clickBtnBackPage(View v) {
		if (webView.canGoBack()) {
			webView.goBack();
			updateNavButtons();
		}
	}

	public void clickBtnStopPage(View v) {
		webView.stopLoading();
		stateFlipper.setDisplayedChild(1);
	}

	public void clickBtnTel(View v) {
		// Uses ticket.shopId, so it relies on ticket being set whenever phone is, as in onCreate,
		// which copies phone from ticket.tel.
		if (this.phone != null) {
			StatReporter.reportClickTbTel(ticket.shopId);
			Navigator.showLinksDialog(this, this.phone);
		}
	}

	public void clickBtnDateAdd(View v) {
		// No upper bound here; offsets past the four loaded days fall back to the free time in
		// refreshDateTime.
		this.dateOffset++;
		refreshDateTime();
	}

	public void clickBtnDateReduce(View v) {
		// Floored at 0, which is today.
		this.dateOffset = Math.max(0, dateOffset - 1);
		refreshDateTime();
	}

	public void clickBtnTimeAdd(View v) {

		if (this.timeSlots != null) {
			// With slots, the index is clamped to the last entry. Otherwise the free time advances
			// 15 minutes and wraps, so 23:45 becomes 00:00.
			timeIndex = Math.min(this.timeSlots.size() - 1, timeIndex + 1);
			this.timeText.setText((CharSequence) this.timeSlots.get(timeIndex));
		} else {
			minute += 15;
			if (minute >= 60) {
				minute = 0;
				hour++;
				if (hour >= 24)
					hour = 0;
			}
			this.timeText.setText(DateUtils.formatTime(hour, minute));
		}
	}

	public void clickBtnTimeReduce(View v) {

		if (this.timeSlots != null) {
			// Mirrors clickBtnTimeAdd: the index is clamped at 0, or the free time steps back 15
			// minutes, so 00:00 becomes 23:45.
			timeIndex = Math.max(0, timeIndex - 1);
			this.timeText.setText((CharSequence) this.timeSlots.get(timeIndex));
		} else {
			minute -= 15;
			if (minute < 0) {
				minute = 45;
				hour--;
				if (hour < 0)
					hour = 23;
			}
			this.timeText.setText(DateUtils.formatTime(hour, minute));
		}
	}

	public void clickBtnNumAdd(View v) {
		this.ticketCount++;
		this.numText.setText(String.format("%d 张", ticketCount));
	}

	public void clickBtnNumReduce(View v) {
		// At least one ticket.
		this.ticketCount = Math.max(1, ticketCount - 1);
		this.numText.setText(String.format("%d 张", ticketCount));
	}

	/*
	 * 连续触摸触发
	 */
	class RepeatTouchHandler extends Handler {
		/**
		 * Repeats a pressed view's click. set cancels any earlier repeat and refuses a null or
		 * disabled view. It clicks first after 900 ms and then every 90 ms, and stops once the
		 * view is released or disabled. set returns whether the first post was queued.
		 */
		Runnable runnable;

		public boolean set(final View v) {
			unset();
			if (v == null || !v.isEnabled())
				return false;

			runnable = new Runnable() {
				@Override
				public void run() {
					if (v != null)
						if (!v.isPressed() || !v.isEnabled())
							unset();
						else {
							v.performClick();
							postDelayed(runnable, 90);
						}
				}
			};
			return postDelayed(runnable, 900);
		}

		public void unset() {
			if (runnable != null)
				removeCallbacks(runnable);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
