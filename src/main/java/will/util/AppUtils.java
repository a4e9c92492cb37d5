/*
 * Static helpers that Android screens call directly: toasts and a one-button dialog, EditText
 * reading, multi-coloured text, dip-to-pixel conversion, package version and meta-data lookups,
 * intents for dialling, SMS, mail and links, input checks, keyboard hiding, asset reading and
 * network queries. The methods are independent of one another and keep no state; the network
 * checks share activeNetwork, and getInstallInfo hands out a fresh InstallInfo.
 */
package will.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers for views, dialogs, intents, package and network information.
 */
public final class AppUtils {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** A message dialog with one OK button. */
	public static void showMessage(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		// A null listener means the button only dismisses the dialog.
		builder.setPositiveButton("确定", null);
		builder.show();
	}

	public static boolean isEmpty(EditText input) {
		// Text of only whitespace counts as empty.
		return input.getText().toString().trim().length() == 0;
	}

	public static String getText(EditText input) {
		return input.getText().toString();
	}

	/**
	 * Shows the parts one after the other, part i in colors[i] and at sizes[i] pixels. Either array
	 * may be null.
	 */
	public static void setStyledText(TextView view, String[] parts, int[] colors, int[] sizes) {
		// The parts are joined first so each span is set on offsets into the full text: parts "12"
		// and "元" get spans 0–2 and 2–3.
		StringBuilder text = new StringBuilder();
		for (String part : parts) {
			text.append(part);
		}
		SpannableString styled = new SpannableString(text);
		int start = 0;
		// colors and sizes, when given, need at least parts.length entries or the loop throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < parts.length; i++) {
			int end = start + parts[i].length();
			// INCLUSIVE_EXCLUSIVE: text inserted at a span's start takes its style, text inserted
			// at its end does not.
			if (colors != null)
				styled.setSpan(new ForegroundColorSpan(colors[i]), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			if (sizes != null)
				styled.setSpan(new AbsoluteSizeSpan(sizes[i]), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			start = end;
		}
		view.setText(styled);
	}

	public static int dipToPx(Context context, int dip) {
		// Adding 0.5 before the cast rounds to nearest: 3 dip at density 1.5 is 4.5, plus 0.5
		// gives 5, where truncation alone would give 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** A string meta-data value of the application. */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** A numeric meta-data value of the application, 0 when it is not a number. */
	public static float getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData.get(key);
			// Only Number values convert; a value stored as a string, even numeric text such as
			// "1.5", yields 0.
			return value instanceof Number ? ((Number) value).floatValue() : 0f;
		} catch (PackageManager.NameNotFoundException e) {
			return 0f;
		}
	}

	/** Opens the dialer with the number. */
	public static void dial(Context context, String number) {
		// ACTION_DIAL only fills in the dialer; the user still places the call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	public static void sendSms(Context context, String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		// sms_body is the extra that SMS apps read to prefill the message text.
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}

	public static void sendEmail(Context context, String address) {
		context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
	}

	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Eleven digits starting with 1. */
	public static boolean isValidMobile(String number) {
		// matches must cover the whole string, so a 1 followed by ten digits passes, while spaces,
		// dashes or a country prefix fail.
		return number != null && number.matches("1\\d{10}");
	}

	public static boolean isEmailAddress(String address) {
		return address != null && Patterns.EMAIL_ADDRESS.matcher(address).matches();
	}

	public static boolean hasSdCard() {
		// Only the fully mounted state counts; media mounted read-only gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's window token lets this hide the keyboard whichever view in the window
		// has focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/** The text of an asset file, null when it cannot be read. */
	public static String readAssetText(Context context, String name, String charset) {
		try {
			// The stream is copied in 1 KB chunks into memory and decoded at the end; an unknown
			// charset name throws UnsupportedEncodingException, an IOException, so it also yields
			// null.
			InputStream is = context.getAssets().open(name);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			return bos.toString(charset);
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// No active network gives false instead of throwing.
		return info != null && info.isConnected();
	}

	/** The active network is the CMWAP access point (proxy 10.0.0.172). */
	public static boolean isCmwap(Context context) {
		NetworkInfo info = activeNetwork(context);
		// The access point is matched against the network's extra info text, ignoring case.
		return info != null && "cmwap".equalsIgnoreCase(info.getExtraInfo());
	}

	/** The active network is the CTWAP access point (proxy 10.0.0.200). */
	public static boolean isCtwap(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && "ctwap".equalsIgnoreCase(info.getExtraInfo());
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active; every caller checks for that.
		return cm.getActiveNetworkInfo();
	}

	/** The device model, sent as device= at logon. */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * Each call builds a new InstallInfo, which holds no state of its own.
	 */
	public static InstallInfo getInstallInfo() {
		return new InstallInfo();
	}
}
