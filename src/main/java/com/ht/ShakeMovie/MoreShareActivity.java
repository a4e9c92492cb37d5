/*
 * Edits and sends share text for the share type given in the intent, capping its length through a
 * text watcher built around this activity. onShareFinished closes the screen.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import will.util.AppUtils;

public class MoreShareActivity extends BaseShareActivity {
	int maxLength;
	EditText contentEdit;
	private int shareType;

	private TextWatcher textWatcher = new MaxLengthTextWatcher(this);

	public void clickBtnSubmit(View button) {
		if (AppUtils.isEmpty(contentEdit)) {
			AppUtils.showMessage(this, "请填写分享内容后再提交");
		} else {
			String content = contentEdit.getText().toString();
			share(shareType, content);
		}
	}

	@Override
	protected final void onShareFinished() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_share);
		// The layout is set before super.onCreate, so the base class's onCreate already has the
		// views in place.
		super.onCreate(savedInstanceState);

		contentEdit = (EditText) findViewById(R.id.feedback_content);
		contentEdit.addTextChangedListener(textWatcher);

		// A missing extra defaults to type 0.
		shareType = getIntent().getIntExtra("shareType", 0);

		TextView titleText = (TextView) findViewById(R.id.toolbar_title_text);
		titleText.setTextColor(getResources().getColor(R.color.toolbar_text_more));

		// maxLength is assigned before setText in each branch, since the watcher is already
		// attached and sees the initial text. Type 1 allows 36 characters with a fixed string, and
		// types 0, 2 and 3 allow 140 with the default text formatted around shareUrl. Any other
		// type closes the screen with a message.
		if (shareType == 1) {
			maxLength = 36;
			titleText.setText("分享给QQ好友");
			contentEdit.setText(R.string.share_sms_content);
		} else if (shareType == 0) {
			maxLength = 140;
			titleText.setText("分享到新浪微博");
			contentEdit.setText(String.format(getString(R.string.share_default_content), new Object[] {shareUrl}));
		} else if (shareType == 2) {
			maxLength = 140;
			titleText.setText("分享到腾讯微博");
			contentEdit.setText(String.format(getString(R.string.share_default_content), new Object[] {shareUrl}));
		} else if (shareType == 3) {
			maxLength = 140;
			titleText.setText("分享到微信");
			contentEdit.setText(String.format(getString(R.string.share_default_content), new Object[] {shareUrl}));
		} else {
			AppUtils.showMessage(this, "不支持的分享方式。");
			finish();
		}
	}
}
