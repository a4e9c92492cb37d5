/*
 * Base screen for the map activities: it turns failed results into alert dialogs, manages a
 * full-screen translucent overlay added straight to the WindowManager, and reports pause and
 * resume to analytics. initFloatView must run first, because showFloatView and hideFloatView do
 * nothing while windowManager is null. releaseFloatView drops the overlay references, after which
 * both calls are no-ops again.
 */
package com.ht.ShakeMovie;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.MapActivity;
import com.ht.ShakeMovie.api.Result;
import com.umeng.analytics.MobclickAgent;
import will.util.RandomUtil;

public abstract class BaseMapActivity extends MapActivity {
	FloatHelper helper;

	public Handler handler = new Handler();

	// 显示错误提示框
	public final Dialog showErrorDialog(Result result) {
		Dialog dialog = null;
		// 成功时不提示
		if (result.isSuccess()) {
			dialog = null;
		} else {
			String msg = "";
			// Three fixed codes get set texts; any other failure shows result.message unless it is
			// null, empty or the literal text "null".
			if (result.code == -10001) {
				msg = "网络不给力，请稍后重试";
			} else if (result.code == -10002) {
				msg = "网络连接异常，请稍后重试";
			} else if (result.code == 10001) {
				msg = "服务器繁忙，请稍后重试";
			} else if (result.message == null || "".equals(result.message)
					|| "null".equals(result.message)) {
				// 无错误消息内容
				msg = "未知错误";
			} else {
				msg = result.message;
			}

			// 显示提示
			Builder adb = new AlertDialog.Builder(this);
			adb.setIcon(android.R.drawable.ic_dialog_alert);
			adb.setMessage(msg);
			adb.setPositiveButton("确定", null);
			// show() builds and displays the dialog in one step.
			dialog = adb.show();
		}
		return dialog;
	}

	private WindowManager windowManager;
	private LayoutParams layoutParams;
	private RelativeLayout floatView;
	private TextView titleText;
	private TextView tipText;
	private ImageButton closeButton;

	// 响应关闭按钮
	private OnClickListener closeListener = new CloseClickListener(this);

	/**
	 * Only prepares the overlay; nothing is displayed until showFloatView adds it.
	 */
	protected final void initFloatView() {
		// 获取WindowManager
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		layoutParams = new LayoutParams();
		// 设置LayoutParams相关参数
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.height = LayoutParams.FILL_PARENT;
		layoutParams.width = LayoutParams.FILL_PARENT;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.windowAnimations = 0;

		// 获取浮动窗口视图所在布局
		floatView = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.activity_movietips, null);
		titleText = (TextView) floatView.findViewById(R.id.titleText);
		tipText = (TextView) floatView.findViewById(R.id.tipText);
		closeButton = (ImageButton) floatView.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(closeListener);
	}

	public final void showFloatView() {
		if (windowManager != null) {
			// Removing any attached copy first avoids adding the same view twice, which the
			// WindowManager would reject.
			hideFloatView();
			titleText.setText(getResources()
					.getString(R.string.movie_blue_text));
			tipText.setText(String.format("摇摇小贴士：%s",
					TipData.TIPS[RandomUtil.randomInt(TipData.TIPS.length)]));
			windowManager.addView(floatView, layoutParams);
		}
	}

	public final void hideFloatView() {
		if (windowManager != null) {
			// The parent is non-null only while the overlay is attached, so a hidden view is not
			// removed again.
			if (floatView.getParent() != null) {
				windowManager.removeView(floatView);
			}
		}
	}

	public void clickBtnBack(View v) {
		finish();
	}

	public void clickBtnHome(View v) {
		HomeLauncher.launchHome(this);
	}

	public final void releaseFloatView() {
		// Must run before windowManager is cleared, or hideFloatView would skip removal and leave
		// the overlay on screen.
		hideFloatView();
		closeButton = null;
		floatView = null;
		windowManager = null;
		layoutParams = null;
		helper = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
