/*
 * Shows the user's voucher list, which MainListLoadTask fetches in pages of two, plus buttons to
 * the account, bills, points and preference screens. ticketTotal stays -1 until it is known.
 * loadNextPage uses it with the adapter's item count to pick the next offset or report that
 * nothing is left. A result of -2 from the screen started with request code 0 is passed on to this
 * screen's caller and ends this screen.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

import com.ht.ShakeMovie.adapter.VoucherAdapter;
import will.widget.MultiListView;
import will.widget.MyViewFlipper;

/**
 * 票券记录列表
 */
public class UserInfo0MainActivity extends UserBaseActivity {
	MultiListView ticketList;
	VoucherAdapter ticketAdapter;
	MyViewFlipper emptyFooter;

	/**
	 * 票券总数；小于0表示尚未取得
	 */
	int ticketTotal = -1;
	private final int pageSize = 2;
	boolean loading;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0
				&& resultCode == -2) {
			this.setResult(-2);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_userinfo_0);

		TextView headerView = (TextView) this
				.findViewById(R.id.button_back_page);
		headerView.setText("我的摇摇");
		headerView.setTextColor(this.getResources().getColor(
				R.color.theme_blue_soild));

		this.ticketList = (MultiListView) this
				.findViewById(R.id.list_multi);
		this.ticketList.scrollEnabled = false;
		this.ticketList.setOnItemClickListener(this.itemClickListener);

		this.ticketAdapter = new VoucherAdapter(this);
		ticketAdapter.setItems(new ArrayList());
		emptyFooter = (MyViewFlipper) LayoutInflater.from(this).inflate(
				R.layout.list_empty_tip, null);
		TextView tipText = ((TextView) emptyFooter
				.findViewById(R.id.empty_text));
		tipText.setText("您还没有票券记录");
		// The footer is added before setAdapter, which older Android ListView versions require.
		this.ticketList.addFooterView(emptyFooter);

		this.ticketList.setAdapter(this.ticketAdapter);
		// loading records whether the first page request was issued.
		this.loading = this.loadNextPage();
	}

	/**
	 * 列表项点击监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new OrderItemClickListener(
			this);

	void clearEmptyFooter() {
		// Only drops the reference; the footer view stays in the list.
		this.emptyFooter = null;
	}

	public void clickBtnUserInfoAccount(View v) {
		Navigator.openAccount(this, false);
	}

	public void clickBtnUserInfoBills(View v) {
		this.startActivity(new Intent(this, UserInfoBillActivity.class));
	};

	public void clickBtnUserInfoPoints(View v) {
		this.startActivity(new Intent(this, UserInfoPointsActivity.class));
	}

	public void clickBtnUserInfoPrefer(View v) {
		this.startActivity(new Intent(this, UserInfoPreferActivity.class));
	}

	/**
	 * 触发分页加载
	 * 
	 * @return 是否发起了加载
	 */
	final boolean loadNextPage() {
		boolean hasMore = true;
		// An unknown total loads from offset 0; otherwise the next offset is the item count. With
		// a total of 5 and 4 items loaded it requests (4, 2), and at 5 items it reports no more.
		if (ticketTotal < 0)
			new MainListLoadTask(this, (byte) 0).execute(0, pageSize);
		else if (ticketTotal == 0)
			hasMore = false;
		else {
			int index = ticketAdapter.getItems().size();
			if (index < ticketTotal)
				new MainListLoadTask(this, (byte) 0).execute(index, pageSize);
			else
				hasMore = false;
		}
		return hasMore;
	};
}
