/*
 * Shows the usage clauses for buying a redeem voucher, loading them through TradeNEClausesTask
 * into a numbered list. The start button passes the same ticket on to the order page.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ht.ShakeMovie.adapter.NumberedListAdapter;

/**
 * 通兑流程，显示通兑券的使用条款
 */
public class TradeNEClausesActivity extends TradeBaseActivity {
	
	/** 使用条款 */
	private ListView clauseList;
	NumberedListAdapter clauseAdapter;
	
	//< 点击事件
	
	/** 
	 * 开始正式的购票流程
	 */
	public void clickBtnStart(View view) {
		Navigator.openTicketOrder(this, ticket);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, which looks up the header views.
		setContentView(R.layout.trade_n_e1);
		super.onCreate(savedInstanceState);
		
		((TextView)findViewById(R.id.titleview)).setText("购买通兑券");
		
		showProgress(R.string.progress_message);
		
		clauseList = (ListView)findViewById(R.id.usage_clauses);
		clauseAdapter = new NumberedListAdapter(this);
		clauseList.setAdapter(clauseAdapter);
		
		new TradeNEClausesTask(this).execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		releaseResources();
	}
}
