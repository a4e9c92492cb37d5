/*
 * Result screen that shows three styled text segments in one title view. The reject button closes
 * the screen. It extends BaseActivity rather than UserBaseActivity and does not call initTitleBar.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import will.util.AppUtils;

public class UserSurveyLuckyStarActivity extends BaseActivity {
	private TextView resultText;

	public void clickBtnReject(View view) {
		finish();
	}

	public void clickBtnShareQQ(View view) {
	}

	public void clickBtnShareTWeibo(View view) {
	}

	public void clickBtnShareWeibo(View view) {
	}

	public void clickBtnShareWeixin(View view) {
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.v_survey_lucky_star);
		resultText = (TextView) findViewById(R.id.starTitleTv);
		// The string, colour and size arrays run in parallel, three entries each. All segments use
		// list_separator, and the middle one is sized with price_size_l while the other two use
		// normal_text_size. String.format wraps the third segment in double quotes.
		AppUtils.setStyledText(resultText, new String[] { "\u606d\u559c\u60A8\uFF01", "\u60A8\u7684\u5E78\u8FD0\u661F\u662F",
							String.format("\"%s\"", new Object[] { "\u5218\u5FB7\u534E" }) },
				new int[] {
								getResources().getColor(R.color.list_separator), getResources().getColor(R.color.list_separator),
						getResources().getColor(R.color.list_separator)},
				new int[] {
                        (int) getResources().getDimension(R.dimen.normal_text_size),
                        (int) getResources().getDimension(R.dimen.price_size_l),
						(int) getResources().getDimension(R.dimen.normal_text_size)
                }
        );
	}
}
