/*
 * Checks the More menu and the screens it leads to: SMS and social sharing, cache clearing,
 * feedback, missions, about and the version check. The server Host runs records shares, feedback
 * and posts, and kept searches those records to prove a request arrived. Each test gets a new
 * device, an initialised database and a fallback position in Beijing. The system properties in
 * SETTINGS decide what QQ, Weibo and Weixin sign-in and posting give; they are cleared before and
 * after every test because system properties outlive it.
 */
package com.ht.ShakeMovie;

import static com.ht.ShakeMovie.Host.alert;
import static com.ht.ShakeMovie.Host.await;
import static com.ht.ShakeMovie.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ht.ShakeMovie.database.MovieDatabase;
import com.ht.ShakeMovie.service.AppPreferences;
import com.ht.ShakeMovie.wxapi.WXEntryActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import will.widget.MyViewFlipper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreTest {
	/**
	 * Every property a test here may set; freshDevice and clearSettings both clear the whole list.
	 */
	private static final String[] SETTINGS = { "qq.openid", "qq.token", "qq.expires", "weibo.token", "weibo.expires", "share.fail", "wx.installed" };
	/**
	 * Counted per class, so each test's "more-device-N" is a new device on the server.
	 */
	private static int devices;
	private Application app;

	/** A fresh device after the start: settings, device key, position, no stored user or tokens. */
	@Before
	public void freshDevice() {
		app = RuntimeEnvironment.getApplication();
		Host.freshDevice("more-device-" + (++devices));
		// The database is initialised before any screen opens, since the screens here are launched
		// straight after.
		MovieDatabase.init(app);
		// A fixed fallback position, so screens that need a location have one without waiting for
		// a fix.
		AppState.setFallbackLocation(39.915, 116.404);
		for (String p : SETTINGS)
			System.clearProperty(p);
	}

	@After
	public void clearSettings() {
		for (String p : SETTINGS)
			System.clearProperty(p);
	}

	private MoreActivity openMore() {
		return Host.launch(MoreActivity.class);
	}

	private static void tapRow(Activity a, int position) {
		((ListView) a.findViewById(R.id.list_content)).performItemClick(null, position, position);
		Host.idle();
	}

	private static boolean kept(String kind, String key, String value, String key2, String value2) {
		for (JSONObject o : Host.server.kept(kind))
			if (value.equals(o.optString(key)) && value2.equals(o.optString(key2)))
				return true;
		return false;
	}

	private static String get(String url) throws Exception {
		// Reads the whole response as UTF-8; the stream is closed even if the read fails.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** More, a row that needs logon, the chooser's "直接进入": the device user, then what the row opens. */
	private Intent logOnThroughRow(MoreActivity more, int row) throws Exception {
		tapRow(more, row);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择登录方式", String.valueOf(shadowOf(chooser).getTitle()));
		// Item 0 of the chooser is direct entry, which logs on as the device user.
		shadowOf(chooser).clickOnItem(0);
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent it polled, since a lambda cannot
		// assign a local variable.
		assertTrue(await(() -> (next[0] = shadowOf(more).getNextStartedActivity()) != null));
		assertTrue(AppState.currentUser.ready);
		return next[0];
	}

	@Test
	public void theMoreMenuInvitesSharesLogsOnFirstAndChecksTheVersion() throws Exception {
		MoreActivity more = openMore();
		Host.show("more", more.getWindow().getDecorView(), "more-menu");
		String shown = Host.texts(more.getWindow().getDecorView());
		// The shown texts are joined in view order with newlines, so this checks the menu's row
		// order as well as its labels.
		assertTrue(shown, shown.contains("短信分享\n分享给QQ好友\n分享到新浪微博\n分享到腾讯微博\n清除缓存\n建议反馈\n任务信息\n关于\n更新检测\n1.0版"));

		// SMS invite: the system SMS screen with the share link, and the share record on the server.
		tapRow(more, 0);
		Intent sms = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		String body = sms.getStringExtra("sms_body");
		// Group 1 is the whole link and group 2 the 32-character sid; Pattern.quote makes the base
		// URL's dots and slashes match literally.
		Matcher link = Pattern.compile("推荐你用电影摇摇，摇一摇选电影、买电影票：(" + Pattern.quote(AppState.baseUrl) + "/share\\?sid=(\\w{32}))").matcher(body);
		assertTrue(body, link.matches());
		// The share record reaches the server in the background, so it is awaited.
		assertTrue(await(() -> kept("shares", "sid", link.group(2), "to", "sms")));

		// The three share rows open the share screen on QQ friends (1), Sina (0) and Tencent Weibo (2).
		int[] types = { 1, 0, 2 };
		for (int row = 1; row <= 3; row++) {
			tapRow(more, row);
			Intent share = shadowOf(more).getNextStartedActivity();
			assertEquals(MoreShareActivity.class.getName(), share.getComponent().getClassName());
			// types[row − 1] maps rows 1, 2 and 3 to share types 1, 0 and 2.
			assertEquals(types[row - 1], share.getIntExtra("shareType", -1));
		}

		// Clear cache asks first, then says it is done.
		tapRow(more, 4);
		assertEquals("确认清除缓存吗？", alert());
		// The positive button confirms the clear; only then does the done toast appear.
		Host.tap(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("成功清除缓存", toast());

		// Feedback while nobody is logged on: the chooser, the device user, then the feedback screen.
		Intent feedback = logOnThroughRow(more, 5);
		assertEquals(MoreFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
		// Now logged on, missions open at once: the device user has the profile task.
		tapRow(more, 6);
		assertEquals(MissionActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		tapRow(more, 7);
		assertEquals(MoreAboutActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		// Update check with the latest version installed: the "latest" message, no dialog.
		tapRow(more, 8);
		// The version check asks the server, so its message is awaited; no update dialog appears.
		assertTrue(await(() -> "您当前已经是最新版本".equals(toast())));

		// A long press on the version text shows the details.
		more.findViewById(R.id.version_text).performLongClick();
		String details = alert();
		// The long press lists build and server details, each on its own line after the first.
		assertTrue(details, details.contains("apiVersion:3.0\n channel:official\n ukey:a1b2c3d4\n versionCode:2\n versionName:1.0\n server:release"));

		// A user with no open task gets the message instead of the mission page.
		AppState.currentUser.taskUrl = null;
		tapRow(more, 6);
		// With taskUrl cleared, the mission row shows an alert and starts nothing.
		assertEquals("很抱歉，您目前暂无任务信息可查看！", alert());
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void aboutShowsTheAssetRowsAndATapDialsMailsOrOpensTheSite() throws Exception {
		MoreActivity more = openMore();
		tapRow(more, 7);
		MoreAboutActivity about = (MoreAboutActivity) Host.open(shadowOf(more).getNextStartedActivity());
		Host.show("about", about.getWindow().getDecorView(), "more-about");
		String shown = Host.texts(about.getWindow().getDecorView());
		// The about rows come from the app's assets, checked here in their shown order.
		assertTrue(shown, shown.contains("关于\n电影摇摇\n摇一摇，找到身边正在放映的电影\n客服电话：400-000-0000工作日 9:00-18:00\n客服邮箱：service@example.com\n官方网站：www.example.com"));

		tapRow(about, 1);
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Dialling uses the digits of the phone row without its dashes and without the hours text
		// after them.
		assertEquals("tel:4000000000", dial.getDataString());
		tapRow(about, 2);
		assertEquals("mailto:service@example.com", shadowOf(about).getNextStartedActivity().getDataString());
		tapRow(about, 3);
		Intent site = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.example.com", site.getDataString());
		// The title row is not a link.
		tapRow(about, 0);
		// Row 0 is the title and starts no activity.
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void feedbackNeedsContentAndAValidContactThenIsSentAndCloses() throws Exception {
		// Both a mobile and an email address are accepted as the contact.
		String[][] sends = { { "希望增加IMAX场次的筛选", "13800138000" }, { "选座页面很好用", "fan@example.com" } };
		for (String[] send : sends) {
			MoreFeedbackActivity feedback = Host.launch(MoreFeedbackActivity.class);
			EditText content = (EditText) feedback.findViewById(R.id.feedback_content);
			EditText contact = (EditText) feedback.findViewById(R.id.feedback_contact);
			feedback.clickBtnSubmit(null);
			assertEquals("请填写反馈内容后再提交", toast());
			content.setText(send[0]);
			contact.setText("12345");
			feedback.clickBtnSubmit(null);
			// "12345" is neither a mobile nor an email, so the contact is refused locally with a
			// toast.
			assertEquals("请填写有效的联系方式", toast());
			contact.setText(send[1]);
			feedback.clickBtnSubmit(null);
			assertTrue(await(feedback::isFinishing));
			assertEquals("反馈成功，谢谢您的反馈。", alert());
			// The server keeps the content and contact joined into one comment, stored under the
			// device's auth key.
			assertTrue(kept("feedback", "uid", AppState.getAuthKey(), "comment", send[0] + " 联系方式：" + send[1]));
		}
	}

	private MoreShareActivity share(int type) {
		Intent intent = new Intent(app, MoreShareActivity.class);
		intent.putExtra("shareType", type);
		return Host.launch(MoreShareActivity.class, intent);
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.toolbar_title_text)).getText().toString();
	}

	@Test
	public void weiboSignsInOnceThenPostsWithTheSavedTokenAndAFailureClearsIt() throws Exception {
		MoreShareActivity sina = share(0);
		assertEquals("分享到新浪微博", title(sina));
		assertEquals("我在用电影摇摇，摇一摇就知道今天看什么电影，快来试试：" + sina.shareUrl, sina.contentEdit.getText().toString());
		// Longer than 140 is cut to 140.
		sina.contentEdit.setText(new String(new char[150]).replace('\0', '影'));
		// The field cuts 150 characters down to 140.
		assertEquals(140, sina.contentEdit.getText().length());
		sina.contentEdit.setText("");
		sina.clickBtnSubmit(null);
		// Empty content is refused with an alert before any sign-in.
		assertEquals("请填写分享内容后再提交", alert());

		// No saved token: Weibo sign-in, the token saved, the post, then success and the screen closes.
		System.setProperty("weibo.token", "wb-token-1001");
		System.setProperty("weibo.expires", "3600");
		sina.contentEdit.setText("今晚去看《无声追击》");
		sina.clickBtnSubmit(null);
		assertTrue(await(sina::isFinishing));
		assertEquals("分享成功，谢谢您的分享。", toast());
		// The Weibo preference stores an empty first field, then the token, then more
		// comma-separated fields.
		assertTrue(AppPreferences.getPrefString("SINA").startsWith(",wb-token-1001,"));
		// The share record is kept under the screen's shareId, with type 0 recorded as "to".
		assertTrue(await(() -> kept("shares", "sid", sina.shareId, "to", "0")));

		// The saved token posts without signing in again.
		System.clearProperty("weibo.token");
		MoreShareActivity again = share(0);
		again.clickBtnSubmit(null);
		assertTrue(await(again::isFinishing));

		// A failed post shows the failure, drops the saved token and keeps the screen open.
		System.setProperty("share.fail", "true");
		MoreShareActivity failed = share(0);
		failed.clickBtnSubmit(null);
		assertTrue(await(() -> "分享失败".equals(toast())));
		// After a failed post the saved Weibo token is removed entirely.
		assertNull(AppPreferences.getPrefString("SINA"));
		assertFalse(failed.isFinishing());
	}

	@Test
	public void qqFriendsSignsInAndTencentWeiboPostsToTheQqWebApi() throws Exception {
		MoreShareActivity friends = share(1);
		assertEquals("分享给QQ好友", title(friends));
		assertEquals("电影摇摇，摇一摇就知道今天看什么电影！", friends.contentEdit.getText().toString());
		friends.contentEdit.setText(new String(new char[40]).replace('\0', '摇'));
		// The QQ friends field holds at most 36 characters.
		assertEquals(36, friends.contentEdit.getText().length());

		System.setProperty("qq.openid", "QQ0A1B2C3D4E5F6001");
		System.setProperty("qq.token", "qq-token-6001");
		System.setProperty("qq.expires", "3600");
		friends.clickBtnSubmit(null);
		assertTrue(await(friends::isFinishing));
		assertEquals("分享成功，谢谢您的分享。", toast());
		String[] saved = AppPreferences.getPrefString("QQ").split(",");
		assertEquals("QQ0A1B2C3D4E5F6001", saved[0]);
		assertEquals("qq-token-6001", saved[1]);
		// The third field is an absolute expiry in milliseconds: now plus 3600 s, checked against
		// now plus 3500 s to allow for the time the test takes.
		assertTrue(Long.parseLong(saved[2]) > System.currentTimeMillis() + 3500 * 1000L);

		// Tencent Weibo goes with the saved QQ token to the QQ web API.
		MoreShareActivity tweibo = share(2);
		assertEquals("分享到腾讯微博", title(tweibo));
		tweibo.contentEdit.setText("周末一起看《深海之心》");
		tweibo.clickBtnSubmit(null);
		assertTrue(await(tweibo::isFinishing));
		// The post reached the server carrying the saved QQ openid.
		assertTrue(kept("qqPosts", "openid", "QQ0A1B2C3D4E5F6001", "content", "周末一起看《深海之心》"));
		assertTrue(await(() -> kept("shares", "sid", tweibo.shareId, "to", "2")));

		// A token the QQ web API refuses: its message, and the token is dropped.
		AppPreferences.putFormattedString("QQ", "QQ0A1B2C3D4E5F6001", "qq-token-old", String.valueOf(System.currentTimeMillis() + 3600 * 1000L));
		MoreShareActivity refused = share(2);
		refused.clickBtnSubmit(null);
		assertTrue(await(() -> "授权已失效，请重新授权".equals(toast())));
		assertNull(AppPreferences.getPrefString("QQ"));
		// A refused token leaves the screen open for another try.
		assertFalse(refused.isFinishing());
	}

	@Test
	public void weixinNotInstalledSaysSoElseItsCallbackScreenShowsTheResultAndCloses() throws Exception {
		System.setProperty("wx.installed", "false");
		MoreShareActivity none = share(3);
		assertEquals("分享到微信", title(none));
		none.clickBtnSubmit(null);
		assertEquals("您还没有安装微信客户端", toast());
		// The share is recorded even when Weixin is reported as not installed.
		assertTrue(await(() -> kept("shares", "sid", none.shareId, "to", "3")));

		System.clearProperty("wx.installed");
		for (String fail : new String[] { "false", "true" }) {
			System.setProperty("share.fail", fail);
			MoreShareActivity weixin = share(3);
			weixin.clickBtnSubmit(null);
			// The callback screen is started on the application, not on the share screen, so it is
			// read from the application's shadow.
			Intent callback = shadowOf(app).getNextStartedActivity();
			assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());
			WXEntryActivity entry = (WXEntryActivity) Host.open(callback);
			// share.fail decides which message the callback screen shows before it finishes.
			assertEquals(fail.equals("true") ? "分享失败" : "分享成功，谢谢您的分享。", alert());
			assertTrue(entry.isFinishing());
		}
	}

	@Test
	public void theMissionPageCallsTheAccountScreenAndReloadsWithItsResult() throws Exception {
		MoreActivity more = openMore();
		Intent opened = logOnThroughRow(more, 6);
		MissionActivity mission = (MissionActivity) Host.open(opened);
		WebView web = (WebView) mission.findViewById(R.id.missionweb);
		String taskUrl = AppState.currentUser.taskUrl;
		// The mission screen loads the user's task URL as it opens.
		assertEquals(taskUrl, shadowOf(web).getLastLoadedUrl());
		assertEquals("任务信息", title(mission));

		// The status flipper: hidden at first, shown after 2.1 s; stop while loading, refresh once done.
		MyViewFlipper status = mission.viewFlipper;
		// await's default wait has to cover the 2.1 s delay before the status flipper is shown.
		assertTrue(await(() -> status.getVisibility() == android.view.View.VISIBLE));
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, taskUrl, null);
		// Child 0 is shown while a page loads; stopping switches the flipper to child 1.
		assertEquals(0, status.getDisplayedChild());
		mission.clickBtnStopPage(null);
		assertEquals(1, status.getDisplayedChild());

		// The page's link is a nativeapi:// call: the account screen opens for the mission.
		String page = get(taskUrl);
		Matcher call = Pattern.compile("href='(nativeapi://[^']+)'").matcher(page);
		assertTrue(page, call.find());
		assertTrue(client.shouldOverrideUrlLoading(web, call.group(1)));
		ShadowActivity.IntentForResult next = shadowOf(mission).getNextStartedActivityForResult();
		assertEquals(UserInfoAccountActivity.class.getName(), next.intent.getComponent().getClassName());
		assertTrue(next.intent.getBooleanExtra("isMission", false));

		// The user completes the profile; the account screen returns 1 and the page reloads with the result.
		UserInfoAccountActivity account = (UserInfoAccountActivity) Host.open(next.intent);
		LinearLayout fields = (LinearLayout) account.findViewById(R.id.user_info_account_fields);
		// Index 0 is null because field 0 is left untouched; the loop fills fields 1 to 3.
		String[] values = { null, "摇摇影迷", "13912340013", "fan13@example.com" };
		for (int i = 1; i < 4; i++)
			((EditText) fields.getChildAt(i).findViewById(R.id.user_info_account_field)).setText(values[i]);
		account.clickBtnSave(null);
		assertTrue(await(account::isFinishing));
		assertEquals(1, shadowOf(account).getResultCode());
		// Hands result code 1 back to the mission screen, which reloads its URL with
		// &result=profile.
		shadowOf(mission).receiveResult(next.intent, 1, null);
		assertEquals(taskUrl + "&result=profile", shadowOf(web).getLastLoadedUrl());
		// The page served for that result marks the profile task as done.
		assertTrue(get(taskUrl + "&result=profile").contains("完善昵称、手机和邮箱，送20摇摇积分 ✓"));

		// The page's title goes to the title bar (an empty one leaves it); back and forward follow the history.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "我的任务");
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "");
		// The empty title is ignored, so the earlier one stays in the title bar.
		assertEquals("我的任务", title(mission));
		// (Robolectric's web view keeps no history of its own: the two pages loaded are given to it.)
		shadowOf(web).pushEntryToHistory(taskUrl);
		shadowOf(web).pushEntryToHistory(taskUrl + "&result=profile");
		client.onPageFinished(web, taskUrl + "&result=profile");
		ImageButton back = (ImageButton) mission.findViewById(R.id.bottom_button_back);
		ImageButton forward = (ImageButton) mission.findViewById(R.id.bottom_button_forward);
		assertTrue(back.isEnabled());
		assertFalse(forward.isEnabled());
		// Alpha 80 is how a disabled forward button is drawn.
		assertEquals(80, forward.getBackground().getAlpha());
		mission.clickBtnForwardPage(null);
		// Forward does nothing while there is no forward history.
		assertEquals(0, shadowOf(web).getGoForwardInvocations());
		mission.clickBtnBackPage(null);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		// Going back enables forward, which then does take effect.
		assertTrue(forward.isEnabled());
		mission.clickBtnForwardPage(null);
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		mission.clickBtnRefresh(null);
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// Other links load in the same view; a nativeapi:// call without a message opens nothing.
		assertTrue(client.shouldOverrideUrlLoading(web, AppState.baseUrl + "/share?sid=x"));
		assertEquals(AppState.baseUrl + "/share?sid=x", shadowOf(web).getLastLoadedUrl());
		while (Host.nextStarted() != null)
			;
		assertTrue(client.shouldOverrideUrlLoading(web, "nativeapi://nothing"));
		assertNull(Host.nextStarted());
	}
}
