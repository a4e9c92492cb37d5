/*
 * Supplies the fixed rows of a menu from two parallel arrays of labels and icons, reusing row
 * views through a MenuViewHolder tag. The row count depends on AppState.updateCheckEnabled, which
 * hides the final entry when false.
 */
package com.ht.ShakeMovie.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.R;

public final class MenuAdapter extends BaseAdapter {

	/**
	 * Parallel to iconIds: row i shows labels[i] with iconIds[i], so both arrays must keep the
	 * same order and length.
	 */
	private String[] labels = { "短信分享", "分享给QQ好友", "分享到新浪微博", "分享到腾讯微博", "清除缓存", "建议反馈", "任务信息", "关于", "更新检测" };
	private int[] iconIds = { R.drawable.ic_more_sms, R.drawable.ic_more_qq, R.drawable.ic_more_sina,
			R.drawable.ic_more_tencent, R.drawable.ic_more_clean, R.drawable.ic_more_advice, R.drawable.ic_more_info,
			R.drawable.ic_more_about, R.drawable.ic_more_update };

	private Activity activity;

	public MenuAdapter(Activity activity) {
		this.activity = activity;
	}

	// The last entry is shown only when enabled
	@Override
	public final int getCount() {
		// With the flag on, all 9 entries show; with it off, 8 show and the final label/icon pair
		// is dropped.
		return AppState.updateCheckEnabled ? labels.length : labels.length - 1;
	}

	@Override
	public final Object getItem(int position) {
		// Rows carry no item objects or ids; callers identify entries by position only.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder = null;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(R.layout.menu_item, null);
			holder = new MenuViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.menuIcon);
			holder.labelView = (TextView) convertView.findViewById(R.id.primaryText);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		// Both arrays are indexed by position, which stays below getCount, so the hidden last
		// entry is never read when disabled.
		holder.iconView.setImageResource(iconIds[position]);
		holder.labelView.setText(labels[position]);

		return convertView;
	}
}
