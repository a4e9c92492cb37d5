/*
 * Purchase-history screen that lists bills in pages of 10 in a MultiListView backed by
 * TicketSelectAdapter. onCreate builds the list with an empty-note footer, attaches touch and
 * click listeners, and starts the first load. loadBills chooses the next offset from totalBills
 * (-1 means unknown) and the adapter's item count, and its result is kept in loading.
 * removeSelectedEntry keeps totalBills in step with removals and resets it to unknown when the
 * list empties.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ht.ShakeMovie.adapter.OnItemSelectListener;
import com.ht.ShakeMovie.adapter.TicketSelectAdapter;
import com.ht.ShakeMovie.model.AccountEntry;

import java.util.ArrayList;

import will.widget.MultiListView;
import will.widget.MyViewFlipper;

/**
 * 用户信息：订单
 */
public class UserInfoBillActivity extends UserBaseActivity {
	
	//=================================================
	// 积分统计文本
	TextView pointsText;
	//订单总数
	int totalBills = -1;
	
	//=================================================
	// 当前所显示的页码
	int pageIndex;
	
	// 每次加载订单数量
	private final int pageSize = 10;
	
	//=================================================
	// 空列表提示视图
	MyViewFlipper emptyFlipper;
	
	//=================================================
	// 列表滚动视图
	private ScrollView scrollView;
	
	//=================================================
	// 订单列表视图
	MultiListView billList;
	
	//=================================================
	// 订单列表数据适配器
	TicketSelectAdapter billAdapter;
	
	//=================================================
	// 订单列表项目监听器
	private OnItemSelectListener itemSelectListener = new BillSelectCallback(this);
	
	//=================================================
	// 当前选中的账户信息
	AccountEntry selectedEntry;
	
	//记录已经加载的条目
	int pageCount;
	
	//是否还有数据可加载
	boolean loading;
	
	//当前选中条目索引
	int selectedPosition = -1;
	
	//=================================================
	//上次点击条目索引
	int downPosition = -1;
	
	//=================================================
	//即将要点击的索引
	int upPosition = -1;
	
	int downX;
	int upX;
	
	//=================================================
	//订单列表拖拽监听器
	private View.OnTouchListener billTouchListener = new BillListTouchListener(this);
	
	//=================================================
	//滚动加载条目
	private View.OnTouchListener billReleaseListener = new BillListReleaseListener(this);
	
	//=================================================
	//订单列表点击监听器
	private AdapterView.OnItemClickListener billClickListener = new BillItemClickListener(this);
	
	// 加载更多订单
	final boolean loadBills() {
		// Example: totalBills 23 with 20 loaded requests offset 20 for 10 more; with 23 loaded
		// nothing starts.
		int billSize;
		
		if (totalBills < 0) {//订单总数未知，开始第一次加载
			//从第0条开始加载一页
			new BillPageLoadTask(this, (byte) 0).execute(0, pageSize);
			return true;
		} else {
			if (totalBills > 0) {//存在订单数据
				
				billSize = billAdapter.getItems().size();
				
				if (billSize < totalBills) {//加载的订单数量<总订单数量，可继续加载
					
					//从已加载位置继续加载一页
					new BillPageLoadTask(this, (byte) 0).execute(billSize, pageSize);
					return true;
				}
				
			}
		}
		
		// Reached when the total is 0 or every bill is already loaded.
		return false;
	}
	
	/**
	 * Only drops the field reference; the footer view stays attached to the list.
	 */
	static void clearEmptyFlipper(UserInfoBillActivity activity) {
		activity.emptyFlipper = null;
	}
	
	/**
	 * 从列表中移除当前选中的条目，列表为空时重置订单总数
	 */
	static void removeSelectedEntry(UserInfoBillActivity activity) {
		if (activity.selectedEntry != null && activity.billAdapter.getItems().remove(activity.selectedEntry)) {
			activity.billAdapter.refresh(true);
			activity.totalBills--;
			// Example: a total of 1 drops to 0 after the last removal and is then set to -1, so
			// the next loadBills restarts from offset 0.
			if (activity.billAdapter.getItems().size() == 0) {
				activity.totalBills = -1;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list is reloaded from the start.
		if ((requestCode == 0) && (resultCode == RESULT_OK)) {
			totalBills = -1;
			loading = loadBills();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_info_bill);
		super.onCreate(savedInstanceState);
		
		initTitleBar();
		
		TextView txt = (TextView) findViewById(R.id.header_menu_text);
		
		txt.setText("购买记录");
		txt.setTextColor(getResources().getColor(R.color.white));
		
		pointsText = (TextView) findViewById(R.id.user_info_account_points);
		
		if (AppState.currentUser.points != null) {//显示当前用户积分
			pointsText.setText(String.format("%s积分", new Object[] {AppState.currentUser.points}));
		}
		
		billList = (MultiListView) findViewById(R.id.user_info_bill_list);
		billList.scrollEnabled = false;
		billList.setOnItemClickListener(billClickListener);
		
		// 加载订单项目适配器
		billAdapter = new TicketSelectAdapter(this, itemSelectListener);
		// An empty list is installed first, so getItems().size() works before the first page
		// arrives.
		billAdapter.setItems(new ArrayList());
		
		//默认空视图
		emptyFlipper = (MyViewFlipper) LayoutInflater.from(this).inflate(R.layout.empty_note, null);
		//指导信息：用户还没有购买记录
		((TextView) emptyFlipper.findViewById(R.id.emptynotetext)).setText("您还没有购买记录");
		//加载默认空视图
		billList.addFooterView(emptyFlipper);
		//加载订单适配器
		billList.setAdapter(billAdapter);
		
		billList.setOnTouchListener(billTouchListener);
		
		//开始加载订单
		loading = loadBills();
		
		// The scroll listener is attached after the first load has already been started.
		scrollView = (ScrollView) findViewById(R.id.user_info_account_scroll);
		scrollView.setOnTouchListener(billReleaseListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Unlike the account screen, no null check is needed, because onCreate always creates
		// billAdapter.
		billAdapter.clearSelection();
	}
	
}
