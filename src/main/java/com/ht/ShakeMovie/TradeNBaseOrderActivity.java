/*
 * Adds the mobile number step to the order confirmation page. onCreate pre-fills the input with
 * the user's saved mobile and shows the ticket's support line. checkPhoneAndSubmit then validates
 * the input before handing the number to the subclass's submitOrder.
 */
package com.ht.ShakeMovie;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import will.util.AppUtils;
import will.util.PhoneNumberParser;

/**
 * 订单确认页面的基类，提供若干公共事务。
 */
public abstract class TradeNBaseOrderActivity extends TradeBaseActivity {

	protected EditText mobileInput;
	
	/**
	 * 子类实现：用接收短信的手机号提交订单。
	 * @param saveMobile 是否把该号码设为常用手机号码
	 * @param mobile 接收短信的手机号
	 */
	protected abstract void submitOrder(boolean saveMobile, String mobile);
	
	//< 必要事务
	
	/**
	 * 取得手机号码输入框中的号码，如果是合法的手机号则提交订单，否则显示错误提示。<br>
	 * 已登录但尚未设置常用手机号时，先询问是否将其设为常用手机号码。
	 */
	protected final void checkPhoneAndSubmit() {
		
		// Empty input shows dialogPhoneRequired and an invalid number shows dialogPhoneInvalid;
		// only a valid number reaches submitOrder or the question below.
		if (!AppUtils.isEmpty(mobileInput)) {
			String mobile = mobileInput.getText().toString();
			
			if (AppUtils.isValidMobile(mobile)) {
				// Only a ready user with no saved mobile is asked. Both buttons receive the number
				// and the dialog cannot be cancelled, so one of their listeners always takes over
				// the order.
				if (AppState.currentUser.ready && !AppState.currentUser.hasMobile()) {
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					
					b.setMessage(String.format("是否将手机号码（%s）设置为您的常用手机号码？", mobile));
					b.setCancelable(false);
					b.setNegativeButton("不用，谢谢", new OrderActionListener(this, mobile));
					b.setPositiveButton("好的", new OrderDialogClickListener(this, mobile));
					b.show();					
				}
				else
					submitOrder(false, mobile);
			}
			else showDialog(dialogPhoneInvalid);
		}
		else showDialog(dialogPhoneRequired);
	}	

	/**
	 * 打支持电话
	 * @param v
	 */
	public void clickBtnTel(View v) {
		AppUtils.dial(this, PhoneNumberParser.cleanPhoneNumber(ticket.tel, true));
	}
	
	//< 一般事务
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TextView title = (TextView)findViewById(R.id.titleview);
		// Replaces the title that the base onCreate set.
		title.setText("订单确认");
		
		LinearLayout phoneLayout = (LinearLayout)findViewById(R.id.phone_layout);
		TextView phoneNumber = (TextView)findViewById(R.id.tx_phone);
		TextView phoneText = (TextView)findViewById(R.id.tx_phone1);

		mobileInput = (EditText)findViewById(R.id.my_mobile_input);
		
		//< 之前已经保留手机号码
		if (AppState.currentUser.hasMobile())
			mobileInput.setText(AppState.currentUser.mobile);			
		
		TextView tips = (TextView)findViewById(R.id.tips);		
		// Ticket type 3 gets tip trade_tip_n2; every other type gets trade_tip_n0.
		if (ticket.ticketType == 3) tips.setText(R.string.trade_tip_n2);
		else tips.setText(R.string.trade_tip_n0);
		
		// The support row shows only when the ticket has a number. With telTime it reads
		// "tel(telTime)", and its label is built from vname.
		if (ticket.tel != null) {
			phoneLayout.setVisibility(View.VISIBLE);
			phoneText.setText(String.format("%s官方客服电话", ticket.vname));
			if (ticket.telTime != null)
				phoneNumber.setText(String.format("%s(%s)", ticket.tel, ticket.telTime));
			else phoneNumber.setText(ticket.tel);
		}
		else phoneLayout.setVisibility(View.GONE);
	}
}
