/*
 * Point-record screen that loads entries in pages of 15 into a RankAdapter-backed list with an
 * empty-note footer. loadPoints uses totalPoints (-1 means unknown) and the adapter size to choose
 * the next offset, and onCreate stores its first result in loading.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ht.ShakeMovie.adapter.RankAdapter;

import java.util.ArrayList;

import will.widget.MultiListView;
import will.widget.MyViewFlipper;

/**
 * 用户信息显示：积分
 *
 */
public class UserInfoPointsActivity extends UserBaseActivity {
	
	//=================================================
	//用户积分统计
	TextView totalText;
	//积分总数
	int totalPoints = -1;
	
	//=================================================
	//空积分指导
	MyViewFlipper emptyFlipper;
	
	//每页积分数量
	private final int pageSize = 15;
	
	//=================================================
	//积分列表控件
	MultiListView pointsList;
	
	//=================================================
	//积分列表点击事件监听器
	private AdapterView.OnItemClickListener itemClickListener = new PointsItemClickListener(this);
	
	//=================================================
	//积分列表数据适配器
	RankAdapter pointsAdapter;
	
	//=================================================
	//是否还有多余数据
	boolean loading;
	
	/**
	 * Example: totalPoints 40 with 30 loaded requests offset 30 for 15 more; at 40 loaded, or with
	 * a total of 0, it returns false.
	 */
	final boolean loadPoints() {
		int pointsSize;
		
		if (totalPoints < 0) {
			new PointsPageLoadTask(this, (byte) 0).execute(0, pageSize);
			return true;
		}
		
		if (totalPoints > 0) {
			pointsSize = pointsAdapter.getItems().size();
			if (pointsSize < totalPoints) {
				new PointsPageLoadTask(this, (byte) 0).execute(pointsSize, pageSize);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Only clears the field; the footer stays in the list.
	 */
	static void clearEmptyFlipper(UserInfoPointsActivity activity) {
		activity.emptyFlipper = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Here super.onCreate runs before setContentView, the reverse of the account and bill
		// screens.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_info_points);
		//创建菜单
		initTitleBar();
		
		TextView txt = (TextView) findViewById(R.id.header_menu_text);
		txt.setText("我的积分");
		txt.setTextColor(getResources().getColor(R.color.white));
		
		totalText = (TextView) findViewById(R.id.user_info_account_points);
		if (AppState.currentUser.points != null) {
			// Example: points "80" gives "积分合计：80".
			totalText.setText(String.format("积分合计：%s", new Object[] {AppState.currentUser.points}));
		}

		//加载积分视图控件
		pointsList = (MultiListView) findViewById(R.id.user_info_points_list);
		pointsList.scrollEnabled = false;
		pointsList.setOnItemClickListener(itemClickListener);
		
		//加载适配器
		pointsAdapter = new RankAdapter(this);
		// Starts empty so the size check in loadPoints works before any data arrives.
		pointsAdapter.setItems(new ArrayList());
		
		//空积分提示视图
		emptyFlipper = (MyViewFlipper) LayoutInflater.from(this).inflate(R.layout.empty_note, null);
		((TextView) emptyFlipper.findViewById(R.id.emptynotetext)).setText("您还没有积分记录");
		
		//添加空提示
		pointsList.addFooterView(emptyFlipper);
		//设置适配器
		pointsList.setAdapter(pointsAdapter);
		//加载积分
		loading = loadPoints();	
	}
}
