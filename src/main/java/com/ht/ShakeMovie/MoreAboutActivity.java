/*
 * Shows an about page as a list: the 'about' asset is read as UTF-8 text and split into entries on
 * the '#&#' marker followed by a newline, so 'A#&#\nB' gives two rows, A and B. Item clicks go to
 * a listener built around this activity.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ht.ShakeMovie.adapter.ColoredTextAdapter;

import will.util.AppUtils;

public class MoreAboutActivity extends BaseActivity {
	ColoredTextAdapter adapter;
	private ListView listView;

	private AdapterView.OnItemClickListener itemClickListener = new AboutItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_about);

		TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title_text);
		toolbarTitle.setText("关于");
		toolbarTitle.setTextColor(getResources().getColor(R.color.toolbar_text_more));

		String content = AppUtils.readAssetText(this, "about", "UTF-8");
		// String.split drops trailing empty pieces, so a closing marker at the end adds no blank
		// row.
		String[] items = content.split("#&#\n");
		listView = (ListView) findViewById(R.id.list_content);
		adapter = new ColoredTextAdapter(this);
		listView.setAdapter(adapter);
		adapter.setItems(items);

		listView.setOnItemClickListener(itemClickListener);
	}
}
