/*
 * Lists popular comments for the movie named by the 'mid' extra. The adapter is attached empty,
 * and CommentSendTask, built around this activity, starts with the id as its only argument.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ht.ShakeMovie.adapter.DateTimeAdapter;

import will.widget.MyViewFlipper;

public class MovieIntroCommentActivity extends BaseActivity {
	DateTimeAdapter adapter;
	MyViewFlipper viewFlipper;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_intro_comments);
		initTitleBar();

		String movieId = getIntent().getStringExtra("mid");

		TextView titleText = (TextView) findViewById(R.id.toolbar_title_text);
		titleText.setTextColor(getResources().getColor(R.color.toolbar_text_movie));
		titleText.setText("热门评论");

		viewFlipper = (MyViewFlipper) findViewById(R.id.comment_view_flipper);
		listView = (ListView) findViewById(R.id.comment_list_content);
		adapter = new DateTimeAdapter(this);
		listView.setAdapter(adapter);
		// A missing extra passes a null id to the task.
		new CommentSendTask(this, (byte) 0).execute(
				new String[] {movieId});
	}
}
