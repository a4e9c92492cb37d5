/*
 * Drives the account screens end to end under Robolectric against the server that Host runs. It
 * covers the logon home, logon by name and password, by SMS code and by QQ or Weibo, registration,
 * creating, changing and resetting a password, and focus handling. Each test starts on a new
 * device, taps controls by their shown text, and follows screens opened for a result with child,
 * open and giveBack, passing each closed screen's result back to its opener by hand. The server
 * prints SMS codes rather than returning them, so the static block copies standard output into
 * console for smsCode to read.
 */
package com.ht.ShakeMovie;

import static com.ht.ShakeMovie.Host.alert;
import static com.ht.ShakeMovie.Host.await;
import static com.ht.ShakeMovie.Host.tap;
import static com.ht.ShakeMovie.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.server.MovieServer;
import com.ht.ShakeMovie.service.AppPreferences;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LogonTest {
	/**
	 * Counts devices across the tests of this class, so each test's "logon-device-N" name is new
	 * and the server gives it a uid of its own; no test sees another's account.
	 */
	private static int devices;
	/**
	 * Everything written to System.out since the class loaded; StringBuffer is synchronized, so
	 * writes from background work and reads by smsCode may run on different threads.
	 */
	private static final StringBuffer console = new StringBuffer();
	private Application app;

	static {
		// The original stream is kept so output still reaches the real console while it is being
		// copied.
		PrintStream out = System.out;
		// The second argument turns on autoflush, so each println reaches the copy without waiting
		// for a buffer to fill.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				// Each byte becomes one char, which keeps the ASCII mobile and digits that smsCode
				// matches intact; non-ASCII output lands in console garbled but is only echoed.
				console.append((char) b);
			}
		}, true));
	}

	/** A fresh device (its own uid on the server) after the start: settings, device key, no stored user. */
	@Before
	public void freshDevice() {
		// The devices counter is bumped before use, so the first test's device is
		// "logon-device-1".
		app = RuntimeEnvironment.getApplication();
		Host.freshDevice("logon-device-" + (++devices));
		// System properties live for the whole JVM, so an identity set by one test would otherwise
		// reach the next test's QQ or Weibo sign-in.
		for (String p : new String[] { "qq.openid", "qq.token", "qq.expires", "weibo.token", "weibo.expires" })
			System.clearProperty(p);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** What the screen asked to open with request 0. */
	private static ShadowActivity.IntentForResult child(Activity a) {
		// The call removes the entry it returns, so calling child twice in a row sees two
		// different starts; every screen here is expected to be opened with request code 0.
		ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(0, next.requestCode);
		return next;
	}

	private static Activity open(ShadowActivity.IntentForResult next) {
		return Host.open(next.intent);
	}

	/** Hands the closed screen's result to the one that opened it. */
	private static void giveBack(Activity parent, Activity child) {
		// child.getIntent() is the intent the child was opened with, which Robolectric matches
		// against the parent's started-for-result list to find the request code; the code and data
		// are whatever the child set before finishing.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static String newMobile() {
		// Microseconds modulo 10^8, zero-padded to eight digits: 123456789012 µs gives 56789012
		// and the mobile "13956789012", always 11 digits.
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	/** The last code the server printed for the mobile, as a user reads it on its console. */
	private static String smsCode(String mobile) {
		// Group 1 holds the digits; the loop keeps the last match because a resend prints a new
		// line for the same mobile, and the result is null if the server never printed one.
		Matcher m = Pattern.compile("SMS to " + mobile + " \\(\\w+\\): (\\d+)").matcher(console);
		String code = null;
		while (m.find())
			code = m.group(1);
		return code;
	}

	/** An account of the mobile with the password on the server (this device logs on to it; the app keeps no user). */
	private static void registered(String mobile, String password) {
		// One Result is shared by the three calls and only checked at the end, so a failure in an
		// earlier step shows up only as the final isSuccess being false.
		Result r = new Result();
		MovieApi.preRegister(r, mobile);
		// The code is read after preRegister, which has to make the server print it; read earlier,
		// smsCode would return null.
		MovieApi.registerUser(r, mobile, smsCode(mobile));
		MovieApi.createPassword(r, password);
		assertTrue(r.isSuccess());
	}

	/** Sets the sign-in stand-in's identity to the first one the server's seed knows for the service. */
	private static void setIdentity(String service) throws Exception {
		JSONObject seed;
		// seed.json is read as a resource beside MovieServer; try-with-resources closes the stream
		// before the JSON is walked.
		try (java.io.InputStream in = MovieServer.class.getResourceAsStream("seed.json")) {
			seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		// Always the first entry of thirdParty[service], so setIdentity("qq") and
		// setIdentity("weibo") give fixed, different server accounts.
		JSONObject id = seed.getJSONObject("thirdParty").getJSONArray(service).getJSONObject(0);
		if (service.equals("qq")) {
			System.setProperty("qq.openid", id.getString("openid"));
			System.setProperty("qq.token", id.getString("token"));
			// Expiry is in seconds: MoreTest stores 3600 as more than 3500·1000 ms ahead, so 7200
			// lasts two hours.
			System.setProperty("qq.expires", "7200");
		} else {
			System.setProperty("weibo.token", id.getString("token"));
			System.setProperty("weibo.expires", "7200");
		}
	}

	// ---- job 1: the logon home ----

	@Test
	public void theLogonHomeOpensLogonAndRegisterAndLetsTheDeviceUserInToTheMainScreen() throws Exception {
		UserHomeActivity home = Host.launch(UserHomeActivity.class);
		LinearLayout nav = home.findViewById(R.id.relate_layout_bottom);
		// Before anyone logs on, every button in the bottom bar must be disabled.
		for (int i = 0; i < nav.getChildCount(); i++)
			assertFalse(((ImageButton) nav.getChildAt(i)).isEnabled());
		tap(home, "登　录");
		// child consumes the start it reads, so the next assertion sees only what the register
		// button opened.
		assertEquals(UserLogonActivity.class.getName(), child(home).intent.getComponent().getClassName());
		tap(home, "手机号注册");
		assertEquals(UserRegisterActivity.class.getName(), child(home).intent.getComponent().getClassName());

		// Direct entry makes a device user: home finishes and the main screen is started, with no
		// result step in between.
		tap(home, "本机闪入");
		assertTrue(await(home::isFinishing));
		assertMainScreen(Host.nextStarted());
		String device = AppState.currentUser.uid;
		assertTrue(AppState.currentUser.ready && AppState.currentUser.randomUser);
		assertTrue(AppPreferences.getUser().ready);
		assertEquals(device, AppPreferences.getUser().uid);
		// A round trip through storage: a createTime written with saveUser has to come back from
		// initUser.
		AppState.currentUser.createTime = 1234L;
		AppPreferences.saveUser(AppState.currentUser);
		assertEquals(1234L, AppPreferences.initUser(app).createTime);

		// The same device comes back as the same device user.
		UserHomeActivity again = Host.launch(UserHomeActivity.class);
		tap(again, "本机闪入");
		assertTrue(await(again::isFinishing));
		// The server knows the device key, so entering again gives the same uid rather than a new
		// device user.
		assertEquals(device, AppState.currentUser.uid);
	}

	private static void assertMainScreen(Intent next) {
		assertEquals(ShakeMovieActivity.class.getName(), next.getComponent().getClassName());
		// CLEAR_TOP is tested with a bit mask because other flags may be set beside it.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	// ---- job 2: logon by name and password ----

	@Test
	public void logonByNameRefusesEmptyFieldsShowsTheServersErrorAndOnSuccessClosesTheChain() throws Exception {
		String mobile = newMobile();
		registered(mobile, "secret1");
		// registered worked through MovieApi alone, so the app's current user is reloaded from
		// preferences, which hold no logged-on user.
		AppState.currentUser = AppPreferences.initUser(app);
		UserHomeActivity home = Host.launch(UserHomeActivity.class);
		tap(home, "登　录");
		Activity logon = open(child(home));
		// The empty-field checks raise a toast at once with no server call, so they need no await;
		// the wrong password needs a server round trip and is awaited.
		tap(logon, "登　录");
		assertEquals("请输入帐户", toast());
		type(logon, R.id.input_account, mobile);
		tap(logon, "登　录");
		assertEquals("请输入密码", toast());
		type(logon, R.id.input_pwd, "wrong-1");
		tap(logon, "登　录");
		assertTrue(await(() -> "帐户或密码错误".equals(alert())));
		// A refused password leaves the screen open and the user not ready.
		assertFalse(logon.isFinishing());
		assertFalse(AppState.currentUser.ready);

		type(logon, R.id.input_pwd, "secret1");
		tap(logon, "登　录");
		assertTrue(await(logon::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(logon).getResultCode());
		assertEquals(mobile, AppState.currentUser.mobile);
		assertTrue(AppPreferences.getUser().ready);
		// Only after the logon screen's OK result is handed back does home start the main screen.
		giveBack(home, logon);
		assertMainScreen(Host.nextStarted());
	}

	// ---- job 3: logon by SMS code ----

	@Test
	public void logonByCodeAsksForACodeAndLogsOnWithIt() throws Exception {
		UserLogonActivity logon = Host.launch(UserLogonActivity.class);
		tap(logon, "验证码登录");
		Activity pre = open(child(logon));
		tap(pre, "获取验证码");
		// An empty mobile and a too-short one are both refused locally, each with its own toast.
		assertEquals("请输入手机号码", toast());
		type(pre, R.id.input_findpwd_mobile, "12345");
		tap(pre, "获取验证码");
		assertEquals("手机号码无效", toast());

		String mobile = newMobile();
		type(pre, R.id.input_findpwd_mobile, mobile);
		tap(pre, "获取验证码");
		// The code screen is started only after the server accepted the mobile, so the test waits
		// for it.
		assertTrue(await(() -> shadowOf(pre).peekNextStartedActivityForResult() != null));
		Activity code = open(child(pre));
		assertTrue(Host.texts(code.getWindow().getDecorView()).contains(mobile));
		// A wrong code sure to differ from the real one: 000000 unless the server happened to send
		// exactly that, then 111111.
		type(code, R.id.input_code, "000000".equals(smsCode(mobile)) ? "111111" : "000000");
		tap(code, "登　录");
		assertTrue(await(() -> "验证码不正确".equals(alert())));
		type(code, R.id.input_code, smsCode(mobile));
		tap(code, "登　录");
		assertTrue(await(code::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
		assertEquals(mobile, AppState.currentUser.mobile);
		assertTrue(AppState.currentUser.ready);
		// Each giveBack passes an OK result one level up, and each parent then finishes too, so
		// the whole chain of screens closes.
		giveBack(pre, code);
		assertTrue(pre.isFinishing());
		giveBack(logon, pre);
		assertTrue(logon.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(logon).getResultCode());
	}

	// ---- job 4: logon by QQ and by Weibo ----

	@Test
	public void logonByQqAndByWeiboWithTheIdentityTheirSettingGivesAndCancelWithoutOne() throws Exception {
		UserLogonActivity logon = Host.launch(UserLogonActivity.class);
		tap(logon, "QQ登录");
		tap(logon, "新浪微博登录");
		// Waits the full 500 ms with a result that is ignored, giving the two taps time to act
		// before checking they changed nothing.
		Host.await(() -> false, 500);
		assertFalse(logon.isFinishing());
		assertFalse(AppState.currentUser.ready);

		setIdentity("qq");
		tap(logon, "QQ登录");
		assertTrue(await(logon::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(logon).getResultCode());
		String qqUser = AppState.currentUser.uid;
		assertTrue(AppState.currentUser.ready);
		// The stored QQ preference begins with the openid and token, comma-separated, followed by
		// further fields.
		assertTrue(AppPreferences.getPrefString("QQ").startsWith(System.getProperty("qq.openid") + "," + System.getProperty("qq.token") + ","));

		// A token Weibo doesn't know: its error is shown and the screen stays.
		System.setProperty("weibo.token", "wb-token-unknown");
		System.setProperty("weibo.expires", "7200");
		UserLogonActivity weibo = Host.launch(UserLogonActivity.class);
		tap(weibo, "新浪微博登录");
		// The toast carries the error string exactly as the server sent it.
		assertTrue(await(() -> "invalid_access_token".equals(toast())));
		assertFalse(weibo.isFinishing());
		setIdentity("weibo");
		tap(weibo, "新浪微博登录");
		assertTrue(await(weibo::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(weibo).getResultCode());
		// QQ and Weibo identities map to different server accounts, so the current uid changes.
		assertFalse(qqUser.equals(AppState.currentUser.uid));
		assertTrue(AppPreferences.getPrefString("SINA").contains("," + System.getProperty("weibo.token") + ","));
	}

	// ---- job 5: register ----

	@Test
	public void registerWithTheAgreementAndACodeClosesTheChainLoggedOn() throws Exception {
		UserHomeActivity home = Host.launch(UserHomeActivity.class);
		tap(home, "手机号注册");
		Activity register = open(child(home));
		// The next button is shown only while the agreement box is ticked.
		View next = register.findViewById(R.id.btn_next);
		((android.widget.CheckBox) register.findViewById(R.id.register_checked)).setChecked(false);
		assertEquals(View.GONE, next.getVisibility());
		((android.widget.CheckBox) register.findViewById(R.id.register_checked)).setChecked(true);
		assertEquals(View.VISIBLE, next.getVisibility());

		tap(register, "注册协议");
		Activity agreement = open(child(register));
		String text = ((TextView) agreement.findViewById(R.id.agreement)).getText().toString();
		// The agreement screen must show a multi-line text longer than 20 characters.
		assertTrue(text.length() > 20 && !text.contains("[A]") && text.contains("\n"));

		tap(register, "下一步");
		// These checks use alerts, not toasts as on the logon screens, and happen without a server
		// call.
		assertEquals("请输入接受验证码的手机号码", alert());
		type(register, R.id.input_findpwd_mobile, "2345678901");
		tap(register, "下一步");
		assertEquals("手机号码无效", alert());
		String mobile = newMobile();
		type(register, R.id.input_findpwd_mobile, mobile);
		tap(register, "下一步");
		assertTrue(await(() -> shadowOf(register).peekNextStartedActivityForResult() != null));
		Activity code = open(child(register));
		type(code, R.id.input_code, smsCode(mobile));
		tap(code, "注　册");
		assertTrue(await(code::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
		assertEquals(mobile, AppState.currentUser.mobile);
		assertTrue(AppPreferences.getUser().ready);
		giveBack(register, code);
		giveBack(home, register);
		assertMainScreen(Host.nextStarted());

		// The mobile is taken now.
		Activity again = Host.launch(UserRegisterActivity.class);
		// The register screen comes back with the last mobile already filled in, and the server
		// now reports it as taken.
		assertEquals(mobile, ((EditText) again.findViewById(R.id.input_findpwd_mobile)).getText().toString());
		tap(again, "下一步");
		assertTrue(await(() -> "该手机号码已注册".equals(alert())));
	}

	// ---- job 6: passwords ----

	@Test
	public void theDeviceUserCreatesThenChangesItsPasswordAndMustLogOnWithItAfterwards() throws Exception {
		UserHomeActivity home = Host.launch(UserHomeActivity.class);
		tap(home, "本机闪入");
		assertTrue(await(home::isFinishing));
		assertMainScreen(Host.nextStarted());
		String name = AppState.currentUser.username;
		// A device user starts with no password.
		assertFalse(AppState.currentUser.passwordSet);
		Activity create = Host.launch(UserPwdCreateActivity.class);
		type(create, R.id.input_password, "abcdef");
		type(create, R.id.input_confirm_password, "abcdeg");
		tap(create, "保　存");
		// Mismatch is checked before length: "abcdef" against "abcdeg" gives the mismatch toast,
		// and only then does "abc" twice give the 6–32 length toast.
		assertEquals("您两次输入密码的不一致", toast());
		type(create, R.id.input_password, "abc");
		type(create, R.id.input_confirm_password, "abc");
		tap(create, "保　存");
		assertEquals("密码必须是6-32位", toast());
		type(create, R.id.input_password, "abcdef");
		type(create, R.id.input_confirm_password, "abcdef");
		tap(create, "保　存");
		assertTrue(await(create::isFinishing));
		assertEquals("创建密码成功", toast());
		// passwordSet must change in memory and in storage alike.
		assertTrue(AppState.currentUser.passwordSet && AppPreferences.getUser().passwordSet);

		Activity change = Host.launch(UserPwdChangeActivity.class);
		type(change, R.id.input_old_password, "abcdef");
		type(change, R.id.input_new_password, "123456");
		type(change, R.id.input_confirm_password, "123457");
		tap(change, "保　存");
		assertEquals("两次输入的新密码不一致", toast());
		type(change, R.id.input_old_password, "zzzzzz");
		type(change, R.id.input_confirm_password, "123456");
		tap(change, "保　存");
		// The wrong old password is known only after a server call, so it is an awaited alert
		// rather than a toast.
		assertTrue(await(() -> "原密码不正确".equals(alert())));
		type(change, R.id.input_old_password, "abcdef");
		tap(change, "保　存");
		assertTrue(await(change::isFinishing));
		assertEquals("密码修改成功", toast());
		Activity cancel = Host.launch(UserPwdChangeActivity.class);
		tap(cancel, "取　消");
		assertTrue(cancel.isFinishing());

		// Now the device user has a password: direct entry sends it to log on, its name filled in.
		UserHomeActivity again = Host.launch(UserHomeActivity.class);
		tap(again, "本机闪入");
		// The first tap's start stands in the same list: wait for the one this tap asks with request 0.
		assertTrue(await(() -> shadowOf(again).peekNextStartedActivityForResult().requestCode == 0));
		// With a password set, direct entry no longer finishes home; it opens the logon screen for
		// a result instead.
		assertFalse(again.isFinishing());
		Activity logon = open(child(again));
		assertEquals(name, ((EditText) logon.findViewById(R.id.input_account)).getText().toString());
		type(logon, R.id.input_pwd, "123456");
		tap(logon, "登　录");
		assertTrue(await(logon::isFinishing));
		assertTrue(AppState.currentUser.ready);
		giveBack(again, logon);
		assertMainScreen(Host.nextStarted());
	}

	@Test
	public void aForgottenPasswordIsResetWithACodeAndTheUserIsLoggedOn() throws Exception {
		String mobile = newMobile();
		// The account gets a password, so "忘记密码" has an existing account to reset.
		registered(mobile, "oldpass");
		AppState.currentUser = AppPreferences.initUser(app);
		UserLogonActivity logon = Host.launch(UserLogonActivity.class);
		tap(logon, "忘记密码");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the chooser dialog opens the screen that finds the account by mobile.
		shadowOf(choice).clickOnItem(0);
		Activity find = open(child(logon));
		type(find, R.id.input_findpwd_mobile, newMobile());
		tap(find, "获取验证码");
		// An unregistered mobile is refused by the server before any code is sent.
		assertTrue(await(() -> "该手机号码尚未注册".equals(alert())));
		type(find, R.id.input_findpwd_mobile, mobile);
		tap(find, "获取验证码");
		assertTrue(await(() -> shadowOf(find).peekNextStartedActivityForResult() != null));
		Activity reset = open(child(find));
		tap(reset, "重发验证码");
		// A resend makes the server print a new code line, and smsCode then returns that latest
		// one.
		assertTrue(await(() -> "验证码已发送".equals(toast())));
		type(reset, R.id.input_code, smsCode(mobile));
		type(reset, R.id.input_pwd, "new1");
		tap(reset, "确　定");
		// "new1" has four characters, below the six allowed, so it is refused before the server is
		// asked.
		assertEquals("密码必须为6-32位", toast());
		type(reset, R.id.input_pwd, "newpass");
		tap(reset, "确　定");
		assertTrue(await(reset::isFinishing));
		assertEquals("重置成功。", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
		// A successful reset also logs the user on, in memory and in storage.
		assertTrue(AppState.currentUser.ready && AppPreferences.getUser().ready);
		assertEquals(mobile, AppState.currentUser.mobile);
		giveBack(find, reset);
		// The OK result travels up from the reset screen through the find screen to the logon
		// screen, which finishes with OK as well.
		giveBack(logon, find);
		assertEquals(Activity.RESULT_OK, shadowOf(logon).getResultCode());
	}

	// ---- job 7: tap outside the fields, back ----

	@Test
	public void tappingOutsideTheFieldsTakesTheFocusAndHidesTheKeyboardAndBackCloses() {
		UserLogonActivity logon = Host.launch(UserLogonActivity.class);
		EditText account = logon.findViewById(R.id.input_account);
		account.requestFocus();
		InputMethodManager imm = (InputMethodManager) logon.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown explicitly so that the test can observe it being hidden.
		imm.showSoftInput(account, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		LinearLayout content = logon.findViewById(R.id.layout_content);
		long now = SystemClock.uptimeMillis();
		// A touch at (5, 5) inside the content layout, outside every field, has to move focus to
		// the layout and hide the keyboard.
		content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(account.hasFocus());
		assertTrue(content.hasFocus());
		assertFalse(shadowOf(imm).isSoftInputVisible());
		// The back control simply finishes the screen, with no result set.
		tap(logon, "返回");
		assertTrue(logon.isFinishing());
	}
}
