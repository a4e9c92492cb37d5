/*
 * Shows the more menu in a non-scrolling list, with the app version under it. showLoginChooser
 * stores the requested action and offers three sign-in choices. Once login completes, onLoggedIn
 * runs that action: 2 opens feedback, and 3 opens the mission page if the user has a task or shows
 * a toast otherwise. Other values do nothing.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ht.ShakeMovie.adapter.MenuAdapter;
import com.ht.ShakeMovie.city.FetchListener;

import will.util.AppUtils;
import will.widget.ListDialog;
import will.widget.MultiListView;

public class MoreActivity extends UserBaseLogonActivity {
	/**
	 * Action code set by showLoginChooser and read in onLoggedIn; it keeps its last value between
	 * logins.
	 */
	int pendingAction;
	private MultiListView listView;

	private AdapterView.OnItemClickListener itemClickListener = new MoreItemClickListener(this);

	FetchListener updateCheckCallback = new UpdateCheckCallback(this);

	// Remembers the requested action and lets the user pick how to sign in first.
	void showLoginChooser(int action) {
		pendingAction = action;
		ListDialog.show(this, "请选择登录方式",
			new String[] {"直接进入", "登\u3000录", "手机号注册"},
			new LoginChoiceListener(this));
	}

	@Override
	public final void onLoggedIn() {
		if (pendingAction == 2) {
			Navigator.openFeedback(this);
		} else if (pendingAction == 3) {
			if (AppState.currentUser.hasTask()) {
				Navigator.openMission(this);
			} else {
				AppUtils.showToast(this, "很抱歉，您目前暂无任务信息可查看！");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initTitleBar();

		TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title_text);
		toolbarTitle.setText("更多");
		toolbarTitle.setTextColor(getResources().getColor(R.color.toolbar_text_more));

		TextView versionText = (TextView) findViewById(R.id.version_text);
		versionText.setClickable(true);
		// Formats the version name with a trailing 版, so version 2.1 shows as '2.1版'.
		versionText.setText(String.format("%s版", new Object[] {
			AppUtils.getVersionName(this)
		}));

		listView = (MultiListView) findViewById(R.id.list_content);
		listView.scrollEnabled = false;
		MenuAdapter menuAdapter = new MenuAdapter(this);
		listView.setAdapter(menuAdapter);
		menuAdapter.notifyDataSetChanged();

		listView.setOnItemClickListener(itemClickListener);
		versionText.setOnLongClickListener(new VersionInfoLongClickListener(this));
	}
}
