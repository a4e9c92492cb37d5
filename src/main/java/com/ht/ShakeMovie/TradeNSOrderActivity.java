/*
 * Confirms a seat-selection order before payment, showing cinema and hall, film, show date and
 * time, chosen seats, unit price and total. onCreate reads the date, showtime, seat ids, order id
 * and seat names from the intent, and works out the seat count from the names. Submitting goes
 * through the base class to submitOrder, which starts a TradeNSSubmitTask with the save-mobile
 * flag. While pendingOrderId is set, a TradeNSCancelTask runs with false on every resume, and with
 * true when the screen started with request code 0 returns -3.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ht.ShakeMovie.model.ShowTime;

import will.util.AppUtils;
import will.util.DateUtils;
import will.util.StringUtils;

public class TradeNSOrderActivity extends TradeNBaseOrderActivity {

    /**
     * These fields are package-private, so other classes in com.ht.ShakeMovie can read and set
     * them.
     */
    int date;
    ShowTime showTime;
    String seatIds;
    String orderId;
    /**
     * Both cancel paths below check this field; null means there is nothing to cancel.
     */
    String pendingOrderId;
    String seatNames;

    /**
     * 提交选座订单
     */
    @Override
    protected final void submitOrder(boolean saveMobile, String mobileNo) {
        // The save flag goes to the task as its execute parameter.
        new TradeNSSubmitTask(this, mobileNo).execute(saveMobile);
    }

    /**
     * View onclick 回调
     */
    public void clickBtnSubmit(View v) {
        checkPhoneAndSubmit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first; the pending order is checked only after that.
        super.onActivityResult(requestCode, resultCode, data);

        // The cancel task gets true here and false on the resume path.
        if (requestCode == 0 && resultCode == -3 && pendingOrderId != null) {
            new TradeNSCancelTask(this, true).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_order_ns);
        super.onCreate(savedInstanceState);

        initTitleBar();

        Intent intent = getIntent();
        date = intent.getIntExtra("date", 0);
        showTime = (ShowTime) intent.getSerializableExtra("showtime");
        seatIds = intent.getStringExtra("seatIds");
        orderId = intent.getStringExtra("oid");
        seatNames = intent.getStringExtra("seatNames");

        // Seats are counted by splitting on the full-width semicolon, so two names joined by one
        // "；" count as 2. An empty string still counts as 1, and a missing extra throws
        // NullPointerException.
        int seatNum = seatNames.split("；").length;

        TextView hallView = (TextView) findViewById(R.id.venue);
        TextView filmView = (TextView) findViewById(R.id.movie);
        TextView timeView = (TextView) findViewById(R.id.time);
        TextView seatView = (TextView) findViewById(R.id.seat);
        TextView priceView = (TextView) findViewById(R.id.price_per_ticket);
        TextView totalView = (TextView) findViewById(R.id.total_price);

        
        if (cinema != null) {
            // The hall name follows the cinema name, and the line is filled only when there is a
            // cinema.
            hallView.setText(String.format("%s %s", cinema.name, showTime.hallName));
        }
        if (movie != null) {
            AppUtils.setStyledText(filmView, new String[]{"片　名：", movie.cnName}, new int[]{getResources().getColor(R.color.head_color_red), getResources().getColor(R.color.frame_color)}, null);
        }
        // date is an int from the intent, 0 when the extra is absent, and DateUtils formats it as
        // a day.
        AppUtils.setStyledText(timeView, new String[]{"时　间：", String.format("%s %s", DateUtils.formatDate(date, "yyyy-MM-dd"), showTime.time)}, new int[]{getResources().getColor(R.color.head_color_red), getResources().getColor(R.color.frame_color)}, null);
        
        AppUtils.setStyledText(seatView, new String[]{"座　位：", seatNames}, new int[]{getResources().getColor(R.color.head_color_red), getResources().getColor(R.color.frame_color)}, null);
        
        // A non-default showtime type is added after the price in full-width brackets; the default
        // type adds an empty third part.
        AppUtils.setStyledText(priceView, new String[]{"单　价： ", StringUtils.trimTrailingZeros(showTime.price) + "元", (showTime.isDefaultType() ? "" : String.format("（%s）", showTime.type))},
        		new int[]{getResources().getColor(R.color.head_color_red), getResources().getColor(R.color.frame_color), getResources().getColor(R.color.frame_color)}, null);
        
        // The total is the showtime price times the seat count, rounded to one decimal; for
        // example, price "40" with 2 seats gives 80.
        AppUtils.setStyledText(totalView, new String[]{"应付金额：", StringUtils.formatFloat(Math.round(Float.parseFloat(showTime.price) * seatNum * 10) / 10f), "元"}, new int[]{getResources().getColor(R.color.head_color_red), getResources().getColor(R.color.head_color_red), getResources().getColor(R.color.head_color_red)},
	 	new int[] { (int) getResources().getDimension(R.dimen.title_dialog_size), (int) getResources().getDimension(R.dimen.title_dialog_size), (int) getResources().getDimension(R.dimen.title_dialog_size)});

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, including the return from the payment screen, so a leftover
        // pending order is cancelled with the flag false.
        if (pendingOrderId != null) {
            new TradeNSCancelTask(this, false).execute();
        }
    }

}
