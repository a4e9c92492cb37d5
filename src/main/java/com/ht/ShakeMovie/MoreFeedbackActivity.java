/*
 * Collects feedback text and an optional contact and sends them as one string through
 * FeedbackSendTask. onFeedbackSent shows a thanks message and closes the screen.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import will.util.AppUtils;

public class MoreFeedbackActivity extends BaseActivity {
	private EditText contactEdit;
	private EditText contentEdit;

	void onFeedbackSent() {
		AppUtils.showMessage(this, "反馈成功，谢谢您的反馈。");
		finish();
	}

	public void clickBtnSubmit(View button) {
		if (AppUtils.isEmpty(contentEdit)) {
			AppUtils.showToast(this, "请填写反馈内容后再提交");
			return;
		}

		// The contact is optional, but when filled it must pass as either a mobile number or an
		// email address, or submission stops with a toast.
		if (!AppUtils.isEmpty(contactEdit)) {
			String contact = contactEdit.getText().toString();
			if (!AppUtils.isValidMobile(contact) && !AppUtils.isEmailAddress(contact)) {
				AppUtils.showToast(this, "请填写有效的联系方式");
				return;
			}
		}

		String feedback = contentEdit.getText().toString();
		String contact = null;
		if (!AppUtils.isEmpty(contactEdit)) {
			contact = contactEdit.getText().toString();
		}
		feedback = String.format("%s%s",
			new Object[] {feedback, contact == null ? "" : String.format(" 联系方式：%s", new Object[] {contact})});
		new FeedbackSendTask(this, (byte) 0).execute(new String[] {
			feedback
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_feedback);
		initTitleBar();

		TextView title = (TextView) findViewById(R.id.toolbar_title_text);
		title.setText("建议反馈");
		title.setTextColor(getResources().getColor(R.color.toolbar_text_more));

		contentEdit = (EditText) findViewById(R.id.feedback_content);
		contactEdit = (EditText) findViewById(R.id.feedback_contact);
	}
}
