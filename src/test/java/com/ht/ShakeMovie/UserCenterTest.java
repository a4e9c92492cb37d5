/*
 * Robolectric tests that drive a device user's personal screens: the ticket list, account editing
 * and log-off, the bills, the points history, the genre preferences with sharing, and the survey
 * and lucky star. Every test starts from loggedOnDevice, which makes a fresh device through Host
 * and logs on with the home screen's local button, so AppState.currentUser is ready and the
 * main-screen intent is kept in main. Data for the screens comes from buy(), which orders and
 * optionally pays through MovieApi as the buying screens do. Touches are synthesized against views
 * laid out at a width of 480. The static counters keep device names and trade numbers unique
 * across tests that run in one JVM, because JUnit makes a new instance for every test.
 */
package com.ht.ShakeMovie;

import static com.ht.ShakeMovie.Host.alert;
import static com.ht.ShakeMovie.Host.await;
import static com.ht.ShakeMovie.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.KeyValue;
import com.ht.ShakeMovie.model.Ticket;
import com.ht.ShakeMovie.service.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	/**
	 * Static, so the counter keeps rising across test instances and each test gets a device name
	 * no earlier test used.
	 */
	private static int devices;
	private Application app;

	/** A fresh device after the start, logged on as its device user the way the logon home does it. */
	@Before
	public void loggedOnDevice() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Host.freshDevice("center-device-" + (++devices));
		// Cleared so the preferences test can wait for the screen to load the preferences again,
		// instead of seeing a value left by an earlier test.
		AppState.moviePrefs = null;
		// A new empty map, so discount entries cached for an earlier test's device are not reused.
		MovieApi.discountCache = new HashMap();
		UserHomeActivity home = Host.launch(UserHomeActivity.class);
		// The local-login button logs the device user on. The home screen finishes when that is
		// done, and the asserts below wait for this before taking the started main screen.
		tap(home, "本机闪入");
		assertTrue(await(home::isFinishing));
		assertTrue(AppState.currentUser.ready);
		main = Host.nextStarted();
	}

	/** The main screen the logon home opened. */
	private Intent main;

	/**
	 * Measures the decor view at exactly 480 wide and at most 4000 tall, then lays it out and
	 * gathers all shown texts. The layout pass is what makes a ListView create its row views, so
	 * texts of rows only appear after it. The tall limit lets long lists lay out many rows at
	 * once.
	 */
	private static String screen(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, 480, root.getMeasuredHeight());
		return Host.texts(root);
	}

	// ---- orders made the way the buying screens make them ----

	/** The offer of this kind (0 group-buy, 2 e-ticket) at the first cinema, as the discount list gives it. */
	private static Ticket offer(int kind) {
		// Every offer in this class comes from the cinema c1101; kind picks group-buy or e-ticket
		// as the javadoc says.
		return Host.offer("c1101", kind);
	}

	/**
	 * Appended after System.nanoTime(), so two orders made within the same nanosecond still get
	 * different trade numbers.
	 */
	private static int transIds;

	/** Orders count of the offer (/sale/ticketpay, UnionPay); paid when the pay plug-in's result reports success. */
	private static String buy(Ticket t, int count, boolean paid) {
		Result r = new Result();
		KeyValue pay = new KeyValue();
		// The call fills pay.url with the order's pay URL, which carries the order id after
		// "orderid=".
		MovieApi.fetchTicketPayment(r, t, count, "13800138000", "1", pay, "T" + System.nanoTime() + (++transIds), AppState.currentUser, "null");
		assertTrue(r.isSuccess());
		if (paid) {
			Result done = new Result();
			// Reporting respCode 0000 for that URL is what turns the order into a paid one;
			// without it the order stays unpaid.
			MovieApi.reportResult(done, pay.url, "<upomp><respCode>0000</respCode></upomp>");
			assertTrue(done.isSuccess());
		}
		// The 8 skips the characters of "orderid=". For example, a URL ending in "&orderid=4711"
		// gives "4711".
		return pay.url.substring(pay.url.indexOf("orderid=") + 8);
	}

	// ---- job 1: the user center ----

	@Test
	public void theUserCenterPagesThePaidTicketsShowsOnesDetailAndOpensTheOtherScreens() throws Exception {
		// The user center is reached the way a user gets there: the main screen's "me" button, and
		// then the activity that button started for a result.
		ShakeMovieActivity shake = (ShakeMovieActivity) Host.open(main);
		shake.clickBtnMe(null);
		// Right after log-on there are no orders, so the empty-list text must show.
		UserInfo0MainActivity none = (UserInfo0MainActivity) Host.open(shadowOf(shake).getNextStartedActivityForResult().intent);
		assertTrue(await(() -> screen(none).contains("您还没有票券记录")));
		// Three orders: a paid e-ticket for two, a paid group-buy, and an unpaid group-buy.
		buy(offer(2), 2, true);
		buy(offer(0), 1, true);
		buy(offer(0), 1, false);
		UserInfo0MainActivity center = Host.launch(UserInfo0MainActivity.class);
		// The first page holds two entries. Position 2 is the row after them, and tapping it loads
		// the third entry.
		assertTrue(await(() -> center.ticketAdapter.getCount() == 2));
		ListView list = center.findViewById(R.id.list_multi);
		Host.tapRow(list, 2);
		assertTrue(await(() -> center.ticketAdapter.getCount() == 3));
		// Tapping a ticket row opens its detail.
		Host.tapRow(list, 0);
		// Each menu entry must start its own screen. nextStarted takes the intents in order, so
		// every tap is checked before the next one.
		tap(center, "用户信息");
		assertEquals(UserInfoAccountActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		tap(center, "购买记录");
		assertEquals(UserInfoBillActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		tap(center, "我的积分");
		assertEquals(UserInfoPointsActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		tap(center, "我的偏好");
		assertEquals(UserInfoPreferActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}
	// ---- job 2: the account ----

	@Test
	public void theAccountIsEditedChecksItsFieldsAndLogsOffOnlyWithAPassword() throws Exception {
		String name = AppState.currentUser.username;
		UserInfoAccountActivity account = Host.launch(UserInfoAccountActivity.class);
		String shown = screen(account);
		// A new random user shows its name, the 50-point registration bonus, and the offer to
		// create a password.
		assertTrue(shown, shown.contains(name) && shown.contains("50积分") && shown.contains("创建密码"));
		// fields holds username, nickname, mobile and email, in that order.
		EditText[] fields = fields(account);
		// The header toggle switches edit mode on, which enables the fields.
		account.findViewById(R.id.header_menu_toggle).performClick();
		assertTrue(fields[0].isEnabled() && fields[3].isEnabled());
		fields[0].setText("");
		tap(account, "保　存");
		assertEquals("用户名不能为空", alert());
		fields[0].setText("yy-star");
		fields[1].setText("小明");
		// Ten digits, one short of a mobile number, so the save is refused.
		fields[2].setText("1380013800");
		tap(account, "保　存");
		assertEquals("无效的手机号码", alert());
		fields[2].setText("13800138000");
		fields[3].setText("star@example");
		// With edit mode on, the header toggle also saves, so the bad email is reported from this
		// click.
		account.findViewById(R.id.header_menu_toggle).performClick();
		assertEquals("无效的邮箱地址", alert());
		fields[3].setText("star@example.com");
		tap(account, "保　存");
		// Saving runs asynchronously, so the test waits for the toast. After it, edit mode is off
		// and both AppState and AppPreferences hold the new values.
		assertTrue(await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(fields[1].isEnabled());
		assertEquals("yy-star", AppState.currentUser.username);
		assertEquals("小明", AppPreferences.getUser().nickname);
		assertEquals("13800138000", AppPreferences.getUser().mobile);
		// Renaming the random name sets this flag, and the second screen below depends on it.
		assertTrue(AppState.currentUser.randomNameChanged);

		// The renamed random user can't rename again; nothing changed just leaves edit mode.
		ActivityController<UserInfoAccountActivity> screen = Robolectric.buildActivity(UserInfoAccountActivity.class).setup();
		UserInfoAccountActivity again = screen.get();
		again.findViewById(R.id.header_menu_toggle).performClick();
		// After the rename the username field stays disabled even in edit mode, while the nickname
		// field can still be edited.
		assertFalse(fields(again)[0].isEnabled());
		assertTrue(fields(again)[1].isEnabled());
		// Saving with nothing changed only leaves edit mode; the screen does not finish.
		tap(again, "保　存");
		assertFalse(fields(again)[1].isEnabled());
		assertFalse(again.isFinishing());

		// Log off needs a password: the create-password screen, then change-password is offered.
		tap(again, "注　销");
		assertEquals("为了保护帐号安全，需要创建密码才能注销。", alert());
		tap(again, "创建密码");
		// The password screen is started for a result, and that result is later fed back by hand
		// with receiveResult.
		ShadowActivity.IntentForResult create = shadowOf(again).getNextStartedActivityForResult();
		assertEquals(UserPwdCreateActivity.class.getName(), create.intent.getComponent().getClassName());
		Activity pwd = Host.open(create.intent);
		((EditText) pwd.findViewById(R.id.input_password)).setText("abcdef");
		((EditText) pwd.findViewById(R.id.input_confirm_password)).setText("abcdef");
		tap(pwd, "保　存");
		assertTrue(await(pwd::isFinishing));
		// Passes the password screen's own result code back to the account screen, as the
		// framework would do.
		shadowOf(again).receiveResult(create.intent, shadowOf(pwd).getResultCode(), null);
		// The pause and resume let the account screen show the change-password entry in place of
		// create-password.
		screen.pause().resume();
		tap(again, "修改密码");
		assertEquals(UserPwdChangeActivity.class.getName(), shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// With a password the log-off goes through. The screen finishes with result -2, the user
		// is no longer ready, and the stored uid is cleared.
		tap(again, "注　销");
		assertTrue(await(again::isFinishing));
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertEquals(-2, shadowOf(again).getResultCode());
		assertFalse(AppState.currentUser.ready);
		assertEquals(null, AppPreferences.getUser().uid);

		// The user center passes the log-off on to the main screen.
		UserInfo0MainActivity center = Host.launch(UserInfo0MainActivity.class);
		tap(center, "用户信息");
		// Feeding -2 from the account screen into the user center makes it finish with the same
		// -2, which passes the log-off on toward the main screen.
		shadowOf(center).receiveResult(shadowOf(center).getNextStartedActivityForResult().intent, -2, null);
		assertTrue(center.isFinishing());
		assertEquals(-2, shadowOf(center).getResultCode());
	}

	/**
	 * Opened with the isMission extra, the account screen starts in edit mode without the header
	 * toggle. A save finishes it with result 1 and puts the new nickname on the current user.
	 */
	@Test
	public void fromAMissionTheAccountOpensInEditModeAndReturnsOneWhenSaved() throws Exception {
		Intent intent = new Intent(app, UserInfoAccountActivity.class).putExtra("isMission", true);
		UserInfoAccountActivity account = Robolectric.buildActivity(UserInfoAccountActivity.class, intent).setup().get();
		assertTrue(fields(account)[1].isEnabled());
		fields(account)[1].setText("任务昵称");
		tap(account, "保　存");
		assertTrue(await(account::isFinishing));
		assertEquals(1, shadowOf(account).getResultCode());
		assertEquals("任务昵称", AppState.currentUser.nickname);
	}

	// ---- job 3: the bills ----

	@Test
	public void theBillsArePagedSwipedToDeleteCallTheVendorShowGroupCodesAndSendUnpaidOnesToPay() throws Exception {
		Ticket group = offer(0), eticket = offer(2);
		// Eleven orders in all: one unpaid e-ticket for three, one paid group-buy for two, and
		// nine unpaid group-buys. That is one more than the first page holds.
		String unpaid = buy(eticket, 3, false);
		buy(group, 2, true);
		for (int i = 0; i < 9; i++)
			buy(group, 1, false);
		UserInfoBillActivity bills = Host.launch(UserInfoBillActivity.class);
		ListView list = bills.findViewById(R.id.user_info_bill_list);
		// The first page holds 10 bills. The load-more row sits at position 10, and tapping it
		// brings in the eleventh.
		assertTrue(await(() -> bills.billAdapter.getCount() == 10));
		assertTrue(screen(bills).contains("点击加载更多"));
		Host.tapRow(list, 10);
		assertTrue(await(() -> bills.billAdapter.getCount() == 11));
		String shown = screen(bills);
		// The unpaid e-ticket carries the unpaid marker and its count of three. The paid
		// group-buy's title ends a line, with no marker in front of it.
		assertTrue(shown, shown.contains("【未支付】" + eticket.title) && shown.contains("3张") && shown.contains(group.title + "\n"));
		assertFalse(shown.contains("点击加载更多"));

		// The paid group-buy, touched, shows its redeem codes; the unpaid e-ticket asks the pay screen to pay again.
		swipe(list, 9, 0);
		assertTrue(await(() -> alert() != null));
		// The redeem text must run past its prefix, meaning codes follow it.
		assertTrue(alert(), alert().startsWith("您的团购兑换信息为：") && alert().length() > 20);
		// Tapping the unpaid order starts the e-ticket pay screen for a repay of the same order id
		// and count.
		Host.tapRow(list, 10);
		ShadowActivity.IntentForResult pay = shadowOf(bills).getNextStartedActivityForResult();
		assertEquals(TradeNEPayActivity.class.getName(), pay.intent.getComponent().getClassName());
		Ticket repay = (Ticket) pay.intent.getSerializableExtra("ticket");
		assertTrue(repay.isRepay);
		assertEquals(unpaid, repay.orderId);
		assertEquals(3, pay.intent.getIntExtra("ticketNum", 0));

		// The vendor's phone.
		row(list, 0).findViewById(R.id.favorite_button).performClick();
		assertEquals("tel:4008200003", Host.nextStarted().getDataString());

		// A short drag selects nothing; a swipe over a row shows its delete button, which deletes it.
		swipe(list, 0, 10);
		assertFalse(row(list, 0).findViewById(R.id.buy_button).getVisibility() == View.VISIBLE);
		swipe(list, 0, 80);
		View delete = row(list, 0).findViewById(R.id.buy_button);
		assertEquals(View.VISIBLE, delete.getVisibility());
		// The order id is taken before the delete so the server's list can be checked for it
		// afterwards.
		String first = ((com.ht.ShakeMovie.model.AccountEntry) bills.billAdapter.getItem(0)).orderId;
		delete.performClick();
		assertTrue(await(() -> bills.billAdapter.getCount() == 10));
		Result r = new Result();
		ArrayList left = new ArrayList();
		// The server's own list must also have 10 bills, none of them the deleted one.
		assertEquals(10, MovieApi.loadBills(r, left, 0, 20));
		for (Object e : left)
			assertFalse(first.equals(((com.ht.ShakeMovie.model.AccountEntry) e).orderId));
	}

	// ---- job 4: the points ----

	@Test
	public void thePointsHistoryIsPagedWithEarnedAndSpentPoints() throws Exception {
		Ticket group = offer(0);
		// Sixteen paid group-buys in all. Only the last is made while payPoints is set, so only
		// that one spends points; payPoints is cleared again right after.
		for (int i = 0; i < 15; i++)
			buy(group, 1, true);
		AppState.currentUser.payPoints = "20";
		buy(group, 1, true);
		AppState.currentUser.payPoints = null;
		UserInfoPointsActivity points = Host.launch(UserInfoPointsActivity.class);
		ListView list = points.findViewById(R.id.user_info_points_list);
		// The first page holds 15 entries. The next page adds 3 more, for 18: sixteen purchase
		// rewards, one spending and the registration bonus.
		assertTrue(await(() -> points.pointsAdapter.getCount() == 15));
		Host.tapRow(list, 15);
		assertTrue(await(() -> points.pointsAdapter.getCount() == 18));
		String shown = screen(points);
		assertTrue(shown, shown.contains("购票奖励 " + group.title) && shown.contains("-20分") && shown.contains("新用户注册奖励\n50分"));
		assertFalse(shown.contains("点击加载更多"));
		// group.price must be a whole number for parseInt. For example, with price "30": 50 +
		// 16×30 − 2 − 20 = 508, and both AppState and AppPreferences must show it.
		int total = 50 + 16 * Integer.parseInt(group.price) - 2 - 20; // 20 points paid 2 yuan of the last one
		assertEquals(String.valueOf(total), AppState.currentUser.points);
		assertEquals(String.valueOf(total), AppPreferences.getUser().points);
	}

	// ---- job 5: the preferences ----

	@Test
	public void thePreferencesLoadToggleAtMostThreeGenresAreSavedAndShared() throws Exception {
		UserInfoPreferActivity prefer = Host.launch(UserInfoPreferActivity.class);
		// The screen loads its saved preferences and nine genre cells before it can be used.
		assertTrue(await(() -> AppState.moviePrefs != null && prefer.colorAdapter.getCount() == 9));
		tap(prefer, "国产片");
		GridView grid = prefer.findViewById(R.id.user_info_prefer_gridview);
		// Genres 0, 4 and 8 are picked, then 4 is unpicked and 5 is picked; 6 would be a fourth,
		// so it is refused with the toast.
		for (int i : new int[] { 0, 4, 8, 4, 5, 6 })
			Host.tapRow(grid, i);
		assertEquals("最多只能选择三种。", ShadowToast.getTextOfLatestToast());
		// The server keeps 11 flags: two for the homemade and import buttons, then the nine genres
		// at indexes 2 to 10. So homemade plus genres 0, 5 and 8 give 1,0,1,0,0,0,0,1,0,0,1, and
		// saving is awaited because it runs asynchronously.
		assertTrue(await(() -> java.util.Arrays.equals(new int[] { 1, 0, 1, 0, 0, 0, 0, 1, 0, 0, 1 }, MovieApi.fetchMoviePrefs(new Result()))));
		tap(prefer, "进口片");
		tap(prefer, "国产片");
		// After the two taps the import flag is set and the homemade flag is cleared; the genres
		// stay as they were.
		assertTrue(await(() -> java.util.Arrays.equals(new int[] { 0, 1, 1, 0, 0, 0, 0, 1, 0, 0, 1 }, MovieApi.fetchMoviePrefs(new Result()))));

		// Opened again, the saved choice shows checked.
		UserInfoPreferActivity again = Host.launch(UserInfoPreferActivity.class);
		assertTrue(await(() -> AppState.moviePrefs != null));
		// A checked button has a left compound drawable and an unchecked one has none.
		assertNotNull(again.importButton.getCompoundDrawables()[0]);
		assertEquals(null, again.homeMadeButton.getCompoundDrawables()[0]);

		// Shared to Tencent Weibo with the QQ sign-in: the text tells the taste.
		again.findViewById(R.id.header_menu_toggle).performClick();
		Intent next = Host.nextStarted();
		assertEquals(UserInfoPreferShareActivity.class.getName(), next.getComponent().getClassName());
		Activity share = Host.open(next);
		// These system properties supply the QQ sign-in the share actions read. They are cleared
		// in finally so no later test sees them.
		System.setProperty("qq.openid", "QQ0A1B2C3D4E5F6001");
		System.setProperty("qq.token", "qq-token-6001");
		System.setProperty("qq.expires", "3600");
		try {
			tap(share, "分享给QQ好友");
			assertTrue(await(() -> "分享成功，谢谢您的分享。".equals(ShadowToast.getTextOfLatestToast())));
			tap(share, "分享到腾讯微博");
			assertTrue(await(() -> {
				// Host.server keeps the posts it received, so the test scans them for one whose
				// content begins with the import-film text.
				for (org.json.JSONObject o : Host.server.kept("qqPosts"))
					if (o.optString("content").startsWith("今天跟大家分享一个秘密，我喜欢看进口片，尤其喜欢看"))
						return true;
				return false;
			}));
		} finally {
			System.clearProperty("qq.openid");
			System.clearProperty("qq.token");
			System.clearProperty("qq.expires");
		}
		tap(share, "不分享了");
		assertTrue(share.isFinishing());
	}

	// ---- job 6: the survey and the lucky star ----

	@Test
	public void theSurveyTurnsPagesBySwipeAndChoiceAndSendsTheChosenTagsThenOpensTheMainScreen() throws Exception {
		UserSurveyActivity survey = Host.launch(UserSurveyActivity.class);
		ViewGroup flipper = survey.findViewById(R.id.pageflipper);
		ViewGroup dots = survey.findViewById(R.id.indicator_layout);
		// Each later() lets more than the 500 ms gap between page turns pass, so the next swipe or
		// choice is not dropped.
		later();
		// A negative dx swipes leftward and turns to the next page; the indicator dot of the shown
		// page gets level 1.
		fling(survey, -200);
		assertEquals(1, ((android.widget.ViewFlipper) flipper).getDisplayedChild());
		assertEquals(1, ((android.widget.ImageView) dots.getChildAt(1)).getDrawable().getLevel());
		assertEquals(0, ((android.widget.ImageView) dots.getChildAt(0)).getDrawable().getLevel());
		android.view.animation.Animation forward = ((android.widget.ViewFlipper) flipper).getInAnimation();
		assertNotNull(forward);
		// A second swipe right after the first is dropped.
		fling(survey, 200);
		assertEquals(1, ((android.widget.ViewFlipper) flipper).getDisplayedChild());
		later();
		// Swiping back uses a different in-animation from the forward one.
		fling(survey, 200);
		assertEquals(0, ((android.widget.ViewFlipper) flipper).getDisplayedChild());
		assertNotNull(((android.widget.ViewFlipper) flipper).getInAnimation());
		assertFalse(forward == ((android.widget.ViewFlipper) flipper).getInAnimation());

		// One choice a page: a second choice on the page moves the mark.
		later();
		// Choice tags are page-wide strings; "1" and "2" sit on the first page.
		View first = flipper.findViewWithTag("1"), second = flipper.findViewWithTag("2");
		// A choice marks its image and turns to the next page.
		first.performClick();
		assertNotNull(((android.widget.ImageView) ((ViewGroup) first).getChildAt(0)).getDrawable());
		assertEquals(1, ((android.widget.ViewFlipper) flipper).getDisplayedChild());
		// A second choice on the same page moves the mark to itself.
		second.performClick();
		assertEquals(null, ((android.widget.ImageView) ((ViewGroup) first).getChildAt(0)).getDrawable());
		assertNotNull(((android.widget.ImageView) ((ViewGroup) second).getChildAt(0)).getDrawable());
		later();
		flipper.findViewWithTag("10").performClick();
		assertEquals(2, ((android.widget.ViewFlipper) flipper).getDisplayedChild());
		later();
		// A choice on the last page ends the survey. The survey is not shown again, the main
		// screen starts, and the chosen tags reach the server asynchronously.
		flipper.findViewWithTag("17").performClick();
		assertTrue(survey.isFinishing());
		assertFalse(AppPreferences.shouldShowSurvey());
		assertEquals(ShakeMovieActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		assertTrue(await(() -> java.util.Arrays.asList("p6", "p18", "p8").equals(surveyTags())));
	}

	@Test
	public void theLuckyStarShowsTheStarAndClosesOnReject() {
		UserSurveyLuckyStarActivity star = Host.launch(UserSurveyLuckyStarActivity.class);
		// Shows the star's title and closes when sharing is declined.
		assertEquals("恭喜您！您的幸运星是\"刘德华\"", ((TextView) star.findViewById(R.id.starTitleTv)).getText().toString());
		tap(star, "不分享了");
		assertTrue(star.isFinishing());
	}

	/** Lets more than the 500 ms between two page turns go by. */
	private static void later() {
		// idleFor moves the main looper's clock by 600 ms and runs what falls due, without real
		// waiting.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
	}

	/**
	 * Lays the screen out at 480×800 so positions are real. It then touches the middle of the
	 * first shown tagged image (tags 0 to 17, only the current page's are shown) and drags by dx
	 * over 40 ms, with a move event halfway.
	 */
	private static void fling(Activity a, int dx) {
		View container = a.findViewById(R.id.survey_container), root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		View image = null;
		for (int i = 0; i < 18 && (image == null || !image.isShown()); i++)
			image = container.findViewWithTag(String.valueOf(i));
		int[] at = new int[2];
		image.getLocationInWindow(at);
		float x = at[0] + image.getWidth() / 2f, y = at[1] + image.getHeight() / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		a.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
		a.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 40, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	/** The survey tags the server keeps for this device's user. */
	private static Object surveyTags() {
		// Reads the server's private accounts map by reflection, keyed by the current user's uid,
		// and then that account's surveyTags field. A reflection failure becomes an
		// AssertionError, so the test fails with its cause.
		try {
			java.lang.reflect.Field f = Host.server.getClass().getDeclaredField("accounts");
			f.setAccessible(true);
			Object account = ((java.util.Map) f.get(Host.server)).get(AppState.currentUser.uid);
			java.lang.reflect.Field tags = account.getClass().getDeclaredField("surveyTags");
			tags.setAccessible(true);
			return tags.get(account);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The row view at the position as laid out on the screen. */
	private static View row(ListView list, int position) {
		// Lays the screen out first so the list has child views. Children are counted from the
		// first visible row: with first visible 3, position 5 is child 2.
		screen((Activity) list.getContext());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Only a down and an up at x = 100, 50 ms apart, with no move events in between; dx 0
	 * therefore acts as a tap on the row.
	 */
	private static void swipe(ListView list, int position, int dx) {
		View row = row(list, position);
		float y = row.getTop() + row.getHeight() / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 100 + dx, y, 0));
	}

	/**
	 * The four account rows share one field id, so each field is found inside its own row rather
	 * than in the activity.
	 */
	private static EditText[] fields(Activity a) {
		ViewGroup rows = a.findViewById(R.id.user_info_account_fields);
		EditText[] out = new EditText[4];
		for (int i = 0; i < 4; i++)
			out[i] = rows.getChildAt(i).findViewById(R.id.user_info_account_field);
		return out;
	}
}
