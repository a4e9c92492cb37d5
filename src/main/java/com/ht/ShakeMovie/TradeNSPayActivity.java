/*
 * Shows a seat order that already has a server order id and pays for it. onCreate reads the order
 * id, date, showtime and seat names from the intent, fills in the order details, registers the
 * pending payment with the base class and shows the tip view. The order id is used both by
 * fetchPayment, for methods 0 and 1, and by payWithMode, which builds the web payment URL. A -3
 * result from the screen started with request code 0 is passed back to the caller through
 * setResult before this screen closes.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.ShowTime;

import will.util.AppUtils;
import will.util.DateUtils;
import will.util.StringUtils;

public class TradeNSPayActivity extends TradeNBasePayActivity {
	
    /**
     * Server order id from the "orderid" extra; payment cannot start while it is null.
     */
    private String orderId;

    private ShowTime showTime;
    private String seatNames;

    public TradeNSPayActivity() {
    }


    @Override
    protected final void fetchPayment(Result result, int payMethod) {
        // Methods other than 0 and 1 do nothing here; the method also serves as the index into
        // payChannelCodes.
        if (payMethod == 0 || payMethod == 1 ) {
            MovieApi.fetchPayment(result, orderInfo, ticket, orderId, AppState.payChannelCodes[payMethod], AppState.currentUser, redeemCode);
        }
    }

    @Override
    public void clickBtnPay(View view) {
        // A tap with no order id is ignored; otherwise the mode from getPayMode goes to
        // onPayModeSelected.
        if(orderId!=null)
            onPayModeSelected(getPayMode());
    }

    @Override
    protected final void payWithMode(int mode) {
        Navigator.openPaymentWeb(this, ticket, mode, 
                MovieApi.buildSeatPayUrl(ticket, orderId, AppState.payChannelCodes[mode], AppState.currentUser, redeemCode));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passing -3 on lets the starting screen react to it. TradeNSOrderActivity cancels its
        // pending order when it receives -3 for request code 0.
        if (requestCode == 0 && resultCode == -3) {
            setResult(-3);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_pay_ns);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderid");
        int date = intent.getIntExtra("date", 0);
        showTime = (ShowTime) intent.getSerializableExtra("showtime");
        seatNames = intent.getStringExtra("seatNames");
        // The seat count comes from the names split on "；", as on the order screen; a null extra
        // throws.
        int seatNum = seatNames.split("；").length;

        TextView hallView = (TextView) findViewById(R.id.venue);
        TextView filmView = (TextView) findViewById(R.id.movie);
        TextView timeView = (TextView) findViewById(R.id.time);
        TextView seatView = (TextView) findViewById(R.id.seat);
        TextView priceView = (TextView) findViewById(R.id.price_per_ticket);
        TextView totalView = (TextView) findViewById(R.id.total_price);
        if (cinema != null) {
            // Here a non-default type goes in full-width brackets after the cinema name, whereas
            // the order screen places it after the price.
            hallView.setText(String.format("%s %s",
                    showTime.isDefaultType() ? cinema.name : String.format("%s（%s）", cinema.name, showTime.type), showTime.hallName));
        }
        if (movie != null) {
            filmView.setText(movie.cnName);
        }

        timeView.setText(String.format("%s %s", DateUtils.formatDate(date, "yyyy-MM-dd"), showTime.time));
       
        AppUtils.setStyledText(seatView, new String[]{"座　位：", seatNames}, new int[]{getResources().getColor(R.color.text_label), getResources().getColor(R.color.frame_color)}, null);
        AppUtils.setStyledText(priceView, new String[]{"单　价： ", StringUtils.trimTrailingZeros(showTime.price) + "元"}, new int[]{getResources().getColor(R.color.text_label), getResources().getColor(R.color.frame_color)}, null);
        // Rounds to one decimal: price "37.5" with 3 seats gives 1125 tenths, shown as 112.5.
        AppUtils.setStyledText(totalView, new String[]{"订单总金额：", StringUtils.formatFloat(Math.round(Float.parseFloat(showTime.price) * seatNum * 10) / 10f), "元"}, new int[]{getResources().getColor(R.color.text_price), getResources().getColor(R.color.text_price), getResources().getColor(R.color.text_price)},
                new int[] { (int) getResources().getDimension(R.dimen.title_dialog_size), (int) getResources().getDimension(R.dimen.title_dialog_size), (int) getResources().getDimension(R.dimen.title_dialog_size)});

        // The showtime price and seat count become the pending payment; all three flags are false.
        setPendingPay(showTime.price, seatNum, false, false, false);

        // tipView belongs to the base class and is made visible after the base setup and the order
        // details.
        tipView.setVisibility(View.VISIBLE);
    }

}
