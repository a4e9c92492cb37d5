/*
 * Base for the payment page. onCreate reads the mobile number from the Intent, lists the pay
 * methods from AppState and shows the user's points; subclasses supply order data through
 * fetchPayment and handle modes 2 and 3 in payWithMode. Pressing pay routes the selected mode
 * through onPayModeSelected: Alipay and UnionPay start OrderTask, and startPayment later hands
 * orderInfo.data to Alipay via the handler or to the UnionPay activity. Each onResume checks for a
 * UnionPay result, sends it with orderInfo.url to PayResultTask, and restarts CountQueryTask. Each
 * kind of task sits in one field, and any unfinished one is cancelled before a new one starts.
 */
package com.ht.ShakeMovie;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.b;
import com.ht.ShakeMovie.adapter.ImageChoiceAdapter;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.KeyValue;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import will.util.AppUtils;
import will.widget.ListDialog;
import will.widget.CodeDialog;
import will.widget.MultiListView;
import will.widget.NumberPickerDialog;

public abstract class TradeNBasePayActivity extends TradeBaseActivity {
	
	/** 订单信息，含支付数据与订单号 */
	protected KeyValue orderInfo = new KeyValue();
	
	/** 兑换码，供金额查询和兑换码对话框使用 */
	protected String redeemCode = null;

	/** 接收短信的手机号码，取自 Intent，可能为空 */
	protected String mobile;

	/** 支付方式列表 */
	MultiListView payModeList;
	/** 支付方式列表绑定的数据源 */
	private ImageChoiceAdapter payModeAdapter;

	private TextView pointsText;
	TextView pointsValue;
	TextView pointsLabel;
	private LinearLayout pointsLayout;
	private TextView payModeLabel;
	TextView payModeName;
	private ImageView payModeArrow;
	TextView extraInfo;
	
	/** 提示内容 */
	protected TextView tipView;

	/** 积分选择对话框的可选项（0 到可用积分） */
	String[] pointsOptions = null;
	
	private ProgressDialog progressDialog = null;
	
	/** 主线程消息处理 */
	Handler handler = new PayHandler(this);
	
	private OrderQueryTask payTask;
	private CountQueryTask queryTask;
	/**
	 * Cancels any unfinished OrderQueryTask first, so only one runs; code is its execute argument.
	 */
	final void startPayTask(String code, boolean relaunch, boolean alipay) {
		cancelPayTask();
		
		payTask = (OrderQueryTask)new OrderQueryTask(this, relaunch, alipay).execute(code);
	}
	
	void refreshPoints(boolean first) {
		
		boolean hasPoints = true;
		
		// With first true, payPoints is reset to "0" before the checks, so a user without usable
		// points pays none. With points, the first refresh then selects all of them, while later
		// refreshes keep the user's choice.
		if (first && AppState.currentUser != null)
			AppState.currentUser.payPoints = "0";
		
    	if (AppState.currentUser == null || AppState.currentUser.points == null || !AppState.currentUser.ready)
    		hasPoints = false;
    	else {
    		try {
    			if (Integer.parseInt(AppState.currentUser.points) <= 0)
    				hasPoints = false;
    			else {
    				// Points convert at ten per yuan, so "25" shows as 2.5. Non-numeric points
    				// make parseInt throw; the exception is caught and the row is hidden.
    				pointsText.setText(String.format("可用摇摇积分%s(%s元)",
    						AppState.currentUser.points, String.valueOf(Float.parseFloat(AppState.currentUser.points) / 10.0F)));

    				//< 首次刷新时默认使用全部积分
    				if (first)
    					AppState.currentUser.payPoints = AppState.currentUser.points;
    				pointsValue.setText(String.valueOf(AppState.currentUser.payPoints));
    			}
    		} catch (Exception e) {
    			hasPoints = false;
    		}
    	}
    	
    	pointsLayout.setVisibility(hasPoints ? View.VISIBLE : View.GONE);
    }
	
	/**
	 * 判断是否安装支付宝客户端
	 * @param authenticate 为 true 时按完整版检查，否则按简洁版检查
	 * @return 安装了就返回 true
	 */
	private boolean isAlipayReady(boolean authenticate) {
		b helper = new b(this);
    	return authenticate ? helper.a() : helper.b();
	}
	
	/**
	 * 按支付方式启动支付：0 为支付宝，1 为银联
	 * @param mode 支付方式
	 */
	void startPayment(int mode) {
		if (mode == 0) {
			// Alipay starts only when order data exists and isAlipayReady(true) holds; otherwise
			// nothing happens.
			if (orderInfo != null && orderInfo.data != null && isAlipayReady(true))
				handler.post(new AlipayRunnable(this));
		}
		else if (mode == 1 && orderInfo != null && orderInfo.data != null) {
			// The UnionPay payload goes out as the "xml" extra, and its result is read back in
			// onResume.
			String xml = orderInfo.data;
			Utils.setPackageName(getPackageName());
			UPOMP.init();
			Bundle bundle = new Bundle();
			bundle.putString("xml", xml);
			Intent intent = new Intent("hyper_MERCHANT_ID_1_1_0");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// 交易网络操作
	/////////////////////////////////////////////////////////////////////////////
	
	private OrderTask paymentTask;
	final void startPaymentTask(int mode) {
		cancelPaymentTask();
		// Cancels any unfinished OrderTask first, so one payment request runs at a time.
		paymentTask = (OrderTask)new OrderTask(this, mode).execute();
	}
	
	final void cancelPayTask() {
		if (payTask != null && payTask.getStatus() != AsyncTask.Status.FINISHED)
			payTask.cancel(true);
	}
	
	final void cancelPaymentTask() {
		if (paymentTask != null && paymentTask.getStatus() != AsyncTask.Status.FINISHED)
			paymentTask.cancel(true);
		
		// The progress is hidden even when no task was running.
		hideProgress();
	}
	
	//< 调用逻辑，部分由子类实现
	
	/**
	 * 获取用户选择的支付方式
	 * @return 
	 */
	protected final int getPayMode() {
		// Index of the selected row in the pay method adapter, the same numbering that
		// onPayModeSelected receives from clickBtnPay.
		return payModeAdapter.getSelected();
	}
	
	/**
	 * 子类实现：取得所选支付方式的支付数据
	 * @param result 请求结果
	 * @param payMethod 支付方式
	 */
	protected abstract void fetchPayment(Result result, int payMethod);
	
	/**
	 * 保存待支付的信息，force 为 true 时立即用 redeemCode 启动订单查询
	 * @param price 待支付的单价
	 * @param count 待支付的数量
	 * @param force 是否直接启动订单查询
	 * @param relaunch 传给订单查询任务
	 * @param alipay 传给订单查询任务
	 */
	protected final void setPendingPay(String price, int count, boolean force, boolean relaunch, boolean alipay) {
		pendingPrice = price;
		pendingCount = count;
		
		// With force, redeemCode is sent as the code even if it is still null.
		if (force)
			startPayTask(redeemCode, relaunch, alipay);
	}
	
	//< 临时数据
	
	/** 待支付的单价 */
	String pendingPrice;
	/** 待支付的数量 */
	int pendingCount;
	
	/**
	 * 按所选支付方式开始支付
	 * @param pay 支付方式
	 */
	protected final void onPayModeSelected(int pay) {
		// Mode 0 uses Alipay when isAlipayReady(false) holds, and otherwise offers two choices
		// handled by ChoiceListener. Mode 1 requests UnionPay data, modes 2 and 3 go to
		// payWithMode, and any other value does nothing.
		if (pay == 0) {
			if (isAlipayReady(false))
				startPaymentTask(0);
			else
				ListDialog.show(this, "您没有安装支付宝安全支付服务", new String[] {"安装支付宝安全支付服务", "使用支付宝网页版支付"}, new ChoiceListener(this));
		}
		else if (pay == 2 || pay == 3) {
			payWithMode(pay);
		}
		else if (pay == 1) {
			startPaymentTask(1);
		}
	}
	
	public void clickBtnCode(View v) {
		CodeDialog.show(this, handler, redeemCode, new CodeDialogListener(this));
	}
	
	public void clickBtnPay(View v) {
		onPayModeSelected(payModeAdapter.getSelected());
	}
	
	/**
	 * 展开或收起支付方式列表，并切换箭头图标
	 */
	public void clickBtnPaymode(View v) {
		// The arrow is set after the toggle, so it shows the new state.
		payModeList.setVisibility(payModeList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		payModeArrow.setBackgroundResource(payModeList.getVisibility() == View.VISIBLE ? R.drawable.ic_list_open : R.drawable.ic_list_closed);
	}
	
	/**
	 * 弹出积分选择对话框，可选 0 到可用积分
	 */
	public void clickBtnPointsSelected(View v) {
		if (AppState.currentUser != null && AppState.currentUser.points != null) {
			int count = Integer.parseInt(AppState.currentUser.points);
			if (count > 0) {
				// The array holds one more entry than the points, so 0 is also a choice: points
				// "3" gives {"0","1","2","3"}.
				count++;
				pointsOptions = new String[count];
				for (int i = 0; i < pointsOptions.length; i++) {
					pointsOptions[i] = String.valueOf(i);
				}
			}
			
			if (pointsOptions != null) {
				// Defaults to the last option, all points, unless payPoints parses for a ready
				// user.
				int selected = pointsOptions.length - 1;
				try {
					if (AppState.currentUser != null && AppState.currentUser.points != null
							&& AppState.currentUser.ready && AppState.currentUser.payPoints != null)
						selected = Integer.parseInt(AppState.currentUser.payPoints);
				} catch (Exception e) {}
				
				NumberPickerDialog.show(this, pointsOptions, selected, new PointsSelectListener(this), new PointsCancelListener(this));
			}
		}
	}
	
	/**
	 * 子类实现：使用指定的支付方式付款
	 * @param mode 支付方式（2 或 3）
	 */
	protected abstract void payWithMode(int mode);

	// UI
	
	/**
	 * 取消提示框
	 */
	final void dismissProgress() {
		try {
			if (progressDialog != null) {
	    		progressDialog.dismiss();
	    		// Nulled so that a second call does nothing.
	    		progressDialog = null;
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showProgress(R.string.progress_message);
		
		// A missing number only shows a toast; the page still opens.
		mobile = getIntent().getStringExtra("mobile");
		if (mobile == null)
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
		
		TextView title = (TextView)findViewById(R.id.titleview);
		title.setText("订单支付");
		
		payModeList = (MultiListView)findViewById(R.id.payment_modes);
		payModeList.scrollEnabled = false;
		payModeAdapter = new ImageChoiceAdapter(this);
		payModeList.setAdapter(payModeAdapter);

		// A new Integer array holds only nulls, one per entry in AppState.payMethods, so the list
		// gets one row per method.
		payModeAdapter.setItems(new Integer[AppState.payMethods.length]);

		pointsLayout = (LinearLayout)findViewById(R.id.btn_points_select);
		pointsText = (TextView)findViewById(R.id.pr_points_tip);
		pointsValue = (TextView)findViewById(R.id.pr_points_value); 
		pointsLabel = (TextView)findViewById(R.id.pr_points_label);
		payModeLabel = (TextView)findViewById(R.id.pr_payment_label);
		payModeName = (TextView)findViewById(R.id.pr_payment_name); 
		extraInfo =  (TextView)findViewById(R.id.pr_payment_extra);
		payModeArrow = (ImageView)findViewById(R.id.mode_icon);
		
		tipView = (TextView)findViewById(R.id.payHintTv);
		
		// Runs after the points views are bound, since it writes to them.
		refreshPoints(true);
		
		AppUtils.setStyledText(payModeLabel, new String[] {"支付方式", ""},
				new int[] { getResources().getColor(R.color.colorContentInfo), getResources().getColor(R.color.colorListSource) },
				new int[] { (int)getResources().getDimension(R.dimen.textFont), (int)getResources().getDimension(R.dimen.textFont2) });
	
		// Only the part before the first "\n#" is shown, so "A\n#B" gives "A".
		payModeName.setText(AppState.payMethodLabels[0].split("\n#")[0]);
		payModeAdapter.setListener(new PayMethodSelectListener(this));
		
		extraInfo.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		hideProgress();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//< 银联支付结果
		String reslut = UPOMP.getPayResult();
		UPOMP.init();
		if (reslut != null) {
			XmlPullParserFactory factory;
		    String respCode = null;
			try {
				factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
		    	XmlPullParser xpp = factory.newPullParser();
		    	xpp.setInput(new StringReader(reslut));
		    	int eventType = xpp.getEventType();
		    	while (eventType != XmlPullParser.END_DOCUMENT) {
		    		if(eventType == XmlPullParser.START_TAG) {
		    			if("respCode".equals(xpp.getName())) {
		    		    	respCode = xpp.nextText();
		    			}
		    		}
		    		eventType = xpp.next();
		    	}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

	    	// Any respCode except "9001", including "0000", sends the raw result with
	    	// orderInfo.url to PayResultTask. A result with no respCode, or one whose parsing
	    	// failed before the tag, sends nothing.
	    	if (respCode != null && ("0000".equals(respCode) || !"9001".equals(respCode))) {
				new PayResultTask(this, orderInfo.url, reslut).execute();
			}
		}
		
		//< 取消进行中的查询任务
		if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED)
			queryTask.cancel(true);
		
		// A fresh CountQueryTask runs on every resume, after any unfinished one has been
		// cancelled.
		queryTask = (CountQueryTask)new CountQueryTask(this).execute();
	}
}
