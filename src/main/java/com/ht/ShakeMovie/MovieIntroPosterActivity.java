/*
 * Shows a movie's posters in a grid. The 'mid' extra starts PosterLoadTask, and the 'movieName'
 * extra goes to the item click listener; both are built around this activity.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.ht.ShakeMovie.adapter.ImageGridAdapter;

import will.widget.MyViewFlipper;

public class MovieIntroPosterActivity extends BaseActivity {
	ImageGridAdapter adapter;
	GridView gridView;
	MyViewFlipper viewFlipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_intro_posters);
		initTitleBar();

		Intent intent = getIntent();
		String movieId = intent.getStringExtra("mid");
		String movieTitle = intent.getStringExtra("movieName");

		TextView titleText = (TextView) findViewById(R.id.toolbar_title_text);
		titleText.setTextColor(getResources().getColor(R.color.toolbar_text_movie));
		titleText.setText("海报");

		viewFlipper = (MyViewFlipper) findViewById(R.id.list_view_flipper);
		gridView = (GridView) findViewById(R.id.list_content_grid);
		adapter = new ImageGridAdapter(this);
		gridView.setAdapter(adapter);
		// The title is handed to the listener when it is built, and the adapter is set on the grid
		// before the load task starts.
		gridView.setOnItemClickListener(new PosterItemClickListener(this, movieTitle));

		new PosterLoadTask(this, (byte) 0).execute(
				new String[] {movieId});
	}
}
