/*
 * Shows the plain-text movie description passed in the 'desc' extra under a fixed title.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.widget.TextView;

public class MovieIntroTextActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_intro_text);
		String movieIntro = getIntent().getStringExtra("desc");

		TextView titleText = (TextView) findViewById(R.id.toolbar_title_text);
		titleText.setTextColor(getResources().getColor(R.color.toolbar_text_movie));
		titleText.setText("电影简介");

		TextView introText = (TextView) findViewById(R.id.movie_intro_text);
		// A missing extra sets null, which the TextView shows as empty text.
		introText.setText(movieIntro);
	}
}
