/*
 * Base for the pages of the ticket order flow. onCreate reads the Ticket from the Intent extra
 * "ticket", finds its movie and cinema in the MovieApi caches or builds them from the names the
 * ticket carries, and fills the shared header. onCreateDialog builds every prompt of the flow from
 * the dialog ids declared here. showMessageDialog stores free text in message for the two generic
 * prompts before showing them. A RESULT_OK from the orders button, or from a child page started
 * with request code 0, closes this page as well.
 */
package com.ht.ShakeMovie;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.model.Cinema;
import com.ht.ShakeMovie.model.MovieInfo;
import com.ht.ShakeMovie.model.Ticket;

/**
 * 下单流程上，各个页面的基类。统一保存用于标识一个交易的必要信息，统一处理按键等常见事务。
 */
public class TradeBaseActivity extends BaseActivity {

	/** 本页面所表示的交易 */
	protected Ticket ticket;
	/** ticket.movieId 对应的影片信息，多页共用 */
	protected MovieInfo movie;
	/** ticket.cinemaId 对应的影院信息，多页共用 */
	protected Cinema cinema;

	/** 标题栏文字 */
	protected TextView titleView;
	
	/** 交易成功 */
	public final int dialogPaySuccess = 0;
	/** 交易失败 */
	public final int dialogFailed = 1;
	/** 交易失败，确定按钮另有处理 */
	public final int dialogFailedRetry = 10;
	/** 订单已支付过 */
	public final int dialogOrderPaid = 12;
	/** 不支持此方式交易 */
	public final int dialogUnsupported = 2;
	/** 选座失败，请重试 */
	public final int dialogSeatFailed = 11;
	/** 通用提示，内容取自 message，确定后交由 BackCancelListener 处理 */
	public final int dialogNotice = 13;
	/** 通用提示，内容取自 message，确定后交由 SkipResultListener 处理 */
	public final int dialogAlert = 14;
	/**
	 * Shown when the mobile number input is empty, and dialogPhoneInvalid when the number fails
	 * validation. Every id is compared with == in onCreateDialog, so each must stay distinct.
	 */
	public final int dialogPhoneRequired = 3;
	public final int dialogPhoneInvalid = 4;
	/** 选择的座位超过上限 */
	public final int dialogSeatLimit = 5;
	/** 所选座位不相邻 */
	public final int dialogSeatNotAdjacent = 6;
	/** 需先选择情侣座相邻的座位 */
	public final int dialogSeatNeedAdjacent = 7;
	/** 所选座位已被锁定或售出 */
	public final int dialogSeatLocked = 8;
	/** 情侣座位已被占用 */
	public final int dialogSeatTaken = 9;
	
	/** 通用对话框的临时提示内容 */
	private String message = null;
	
	/**
	 * 显示指定编号的提示，其内容在 message 中
	 * @param msgId 对话框编号
	 * @param msg 提示内容，为空时不显示
	 */
	protected final void showMessageDialog(int msgId, String msg) {
		// A null msg still clears the stored text but shows nothing, so no generic dialog ever
		// opens with empty content through this method.
		message = msg;
		if (message != null) {
			// The dialog is built anew each time, so it shows this message and not an earlier one.
			removeDialog(msgId);
			showDialog(msgId);
		}
	}	

	/**
	 * 点击“查看订单”按钮
	 * @param v 点击的对象
	 */
	public void clickBtnTicketList(View v) {
		// RESULT_OK tells the calling page to close as well; see onActivityResult.
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// When a page started with request code 0 closes with RESULT_OK, this page passes
		// RESULT_OK on and finishes, so each trade page in the chain closes in turn.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without a ticket the page closes at once and the header is left untouched.
		ticket = (Ticket)getIntent().getSerializableExtra("ticket");
		if (ticket == null) finish();
		else {
			// findViewById needs the layout already set, so a subclass must call setContentView
			// before super.onCreate, as TradeNEClausesActivity does.
			titleView = (TextView)findViewById(R.id.titleview);
			titleView.setText("确认订单");
			
			if (ticket != null) {
				// For a repay, btn_2 is hidden but keeps its space, since INVISIBLE is used rather
				// than GONE.
				if (ticket.isRepay) {
					((ImageButton)findViewById(R.id.btn_2)).setVisibility(View.INVISIBLE);
				}
				
				try {
					TextView tFilm = (TextView)findViewById(R.id.tx_2);
					TextView tCinema = (TextView)findViewById(R.id.tx_4);
					TextView tSeat = (TextView)findViewById(R.id.tx_6);
		
					// With an id, the movie is looked up in the shared cache. Without one, a bare
					// MovieInfo holding only the name is built so the title can still be shown.
					// The cinema below is resolved the same way.
					if (ticket.movieId != null)
						movie = (MovieInfo) MovieApi.movieCache.get(ticket.movieId);
					else if (ticket.movieName != null) {
						movie = new MovieInfo();
						movie.cnName = ticket.movieName;
					}
						
					if (ticket.cinemaId != null)
						cinema = (Cinema) MovieApi.cinemaCache.get(ticket.cinemaId);
					else if (ticket.cinemaName != null) {
						cinema = new Cinema();
						cinema.name = ticket.cinemaName;
					}
						
					if (movie != null)
						tFilm.setText(movie.cnName);
					else {
						tSeat.setVisibility(View.GONE);
					}
					
					if (cinema != null)
						tCinema.setText(cinema.name);
				}
				catch (Exception e) {}
			}
		}
	}
	
	/**
	 * Builds the dialog for a showDialog id and returns null for any other id. The pay and generic
	 * prompts are made non-cancelable, so only the confirm button closes them and its listener
	 * always runs.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		AlertDialog.Builder b = new AlertDialog.Builder(this);

		if (id == dialogPaySuccess) {
			b.setIcon(R.drawable.icon);
			b.setTitle("支付成功！");
			// With tel null the chosen format string has no %s, so the extra null argument is
			// ignored and only the first sentence shows.
			b.setMessage(String.format(ticket.tel == null ? "兑换券将立刻通过短信发送给您。" : "兑换券将立刻通过短信发送给您。如有问题，请拨打票源客服电话：%s", ticket.tel));
			b.setPositiveButton("确定", new ConfirmResultListener(this));
			dlg = b.show();
			if (dlg != null) dlg.setCancelable(false);			
		}
		else if (id == dialogFailed || id == dialogFailedRetry) {
			b.setIcon(R.drawable.icon2);
			b.setTitle("支付失败！");
			// A null tel, or the text "null", prints a single space; otherwise a tel T is appended
			// as ":T".
			b.setMessage(String.format("请再次尝试支付或拨打票源客服电话%s", 
										ticket.tel == null || "null".equals(ticket.tel) ? " " : String.format(":%s", ticket.tel)));
			// Only the retry variant gets a listener; a plain failure just closes the dialog.
			b.setPositiveButton("确定", id == dialogFailedRetry ? new CancelResultListener(this) : null);
			dlg = b.show();
			if (dlg != null) dlg.setCancelable(false);			
		}
		else if (id == dialogOrderPaid) {
			b.setIcon(R.drawable.icon2);
			b.setTitle("提示");
			b.setMessage("订单已支付过");
			b.setPositiveButton("确定", new ReturnCodeListener(this));
			dlg = b.show();
			if (dlg != null) dlg.setCancelable(false);
		}
		else if (id == dialogUnsupported) {
			b.setIcon(R.drawable.icon2);
			b.setTitle("无法支付！");
			b.setMessage("此支付方式暂不支持");
			b.setPositiveButton("确定", null);
			dlg = b.show();
			if (dlg != null) dlg.setCancelable(false);
		}
		else if (id == dialogPhoneRequired) {
			b.setIcon(android.R.drawable.ic_dialog_alert);
			b.setMessage("请输入接收短信的手机号码");
			b.setPositiveButton("确定", null);
			dlg = b.show();
		}
		else if (id == dialogPhoneInvalid) {
			b.setIcon(android.R.drawable.ic_dialog_alert);
			b.setMessage("手机号码无效");
			b.setPositiveButton("确定", null);
			dlg = b.show();
		}
		else if (id == dialogSeatLimit) {
			b.setIcon(android.R.drawable.ic_dialog_alert);
			b.setMessage(String.format("最多只能选择%d个座位", 4));
			b.setPositiveButton("确定", null);
			dlg = b.show();
		}
		else if (id == dialogSeatNotAdjacent) {
			b.setIcon(android.R.drawable.ic_dialog_alert);
			b.setMessage("请选择相邻的座位");
			b.setPositiveButton("确定", null);
			dlg = b.show();
		}
		else if (id == dialogSeatNeedAdjacent) {
			b.setIcon(android.R.drawable.ic_dialog_alert);
			b.setMessage("请先选择情侣座位相邻的座位");
			b.setPositiveButton("确定", null);
			dlg = b.show();
		}
		else if (id == dialogSeatLocked) {
			b.setIcon(android.R.drawable.ic_dialog_alert);
			b.setMessage("所选座位已被锁定或售出");
			b.setPositiveButton("确定", null);
			dlg = b.show();
		}
		else if (id == dialogSeatTaken) {
			b.setIcon(android.R.drawable.ic_dialog_alert);
			b.setMessage("情侣座位已被占用");
			b.setPositiveButton("确定", null);
			dlg = b.show();
		}
		else if (id == dialogSeatFailed) {
			b.setIcon(android.R.drawable.ic_dialog_alert);
			b.setMessage("选座失败，请重试");
			b.setPositiveButton("确定", null);
			dlg = b.show();
		}
		else if (id == dialogNotice) {
			b.setIcon(R.drawable.icon2);
			b.setTitle("提示");
			if (message != null)
				b.setMessage(message);
			b.setPositiveButton("确定", new BackCancelListener(this));
			dlg = b.show();
			if (dlg != null) dlg.setCancelable(false);
			// The text is used once, so a later notice needs showMessageDialog again, which also
			// rebuilds the dialog.
			message = null;
		}
		else if (id == dialogAlert) {
			b.setIcon(R.drawable.icon2);
			b.setTitle("提示");
			if (message != null)
				b.setMessage(message);
			b.setPositiveButton("确定", new SkipResultListener(this));
			dlg = b.show();
			if (dlg != null) dlg.setCancelable(false);
			message = null;
		}
		
		return dlg;
	}
}
