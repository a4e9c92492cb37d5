/*
 * Shows a ticket-product order for confirmation and pays for it using a trade number made on the
 * device. onCreate reads the quantity from the intent, fills in venue, title, validity, quantity,
 * unit price and total, makes the first trade number and registers the pending payment with the
 * base class. fetchPayment and payWithMode pass the same ticket, quantity, mobile, channel code,
 * trade number, user and redeem code to MovieApi: the first fills a Result and the second builds a
 * web payment URL. A new trade number replaces the old one whenever the server or the payment page
 * returns code 20109.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

import will.util.AppUtils;
import will.util.Md5Util;
import will.util.StringUtils;

public class TradeNEPayActivity extends TradeNBasePayActivity  {

    /**
     * Trade number sent with every payment request. It is an MD5 hash of the current time in
     * milliseconds and is remade on code 20109.
     */
    protected String tradeNo;
    private int ticketNum;

    public TradeNEPayActivity() {
    }

    @Override
    protected final void fetchPayment(Result result, int payMethod) {
        // Only methods 0 and 1 are fetched here; any other method leaves the result untouched. The
        // method also serves as the index into payChannelCodes.
        if (payMethod == 0 || payMethod == 1) {
            MovieApi.fetchTicketPayment(result, ticket, ticketNum, mobile, AppState.payChannelCodes[payMethod], orderInfo, tradeNo, AppState.currentUser, redeemCode);
            // this result code calls for a fresh trade number
            if (result.code == 20109) {
                tradeNo = Md5Util.md5(String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    @Override
    protected final void payWithMode(int mode) {
        // mode picks the channel code by index, so a mode beyond the end of payChannelCodes throws
        // ArrayIndexOutOfBoundsException.
        Navigator.openPaymentWeb(this, ticket, mode, 
                MovieApi.buildTicketPayUrl(ticket, ticketNum, mobile, AppState.payChannelCodes[mode],
                        tradeNo, AppState.currentUser, redeemCode));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The new trade number is made before super runs, so anything the base class starts from
        // this result already uses it.
        if (requestCode == 0 && resultCode == 20109) {
            tradeNo = Md5Util.md5(String.valueOf(System.currentTimeMillis()));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_pay_ne);
        super.onCreate(savedInstanceState);

        // Falls back to 2 tickets when the starting screen sent no quantity, the same default as
        // the order screen.
        ticketNum = getIntent().getIntExtra("ticketNum", 2);

        TextView venueNameView = (TextView) findViewById(R.id.venue);
        TextView filmNameView = (TextView) findViewById(R.id.film);
        TextView validationView = (TextView) findViewById(R.id.validation);
        TextView ticketNumView = (TextView) findViewById(R.id.ticket_num);
        TextView unitPriceView = (TextView) findViewById(R.id.price_per_ticket);
        TextView total = (TextView) findViewById(R.id.total_price);

        if (cinema != null && cinema.name !=null) {
            venueNameView.setText(cinema.name);
        }
        if (ticket.vname != null) {
            filmNameView.setText(String.format("%s %s", ticket.vname, ticket.title));
        } else {
            filmNameView.setText(ticket.title);
        }
        if (ticket.validDate != null) 
        AppUtils.setStyledText(validationView, new String[] { "有效期： ", ticket.validDate }, new int[] { getResources().getColor(R.color.text_label), getResources().getColor(R.color.frame_color) }, null);

        AppUtils.setStyledText(ticketNumView, new String[] { "数　量： ", ticketNum + "张" }, new int[] { getResources().getColor(R.color.text_label), getResources().getColor(R.color.frame_color) }, null);

        AppUtils.setStyledText(unitPriceView, new String[] { "单　价： ", StringUtils.trimTrailingZeros(ticket.price) + "元" }, new int[] {
                getResources().getColor(R.color.text_label), getResources().getColor(R.color.frame_color) }, null);

        // Uses the same one-decimal rounding as the order screen: price "35.5" with 3 tickets
        // gives 1065 tenths, shown as 106.5.
        AppUtils.setStyledText(total, new String[] { "订单总金额：", StringUtils.formatFloat(Math.round(Float.parseFloat(ticket.price) * ticketNum * 10) / 10f),
        		"元" }, new int[] { getResources().getColor(R.color.text_price), getResources().getColor(R.color.text_price),
				getResources().getColor(R.color.text_price) }, new int[] {
				(int) getResources().getDimension(R.dimen.title_dialog_size), (int) getResources().getDimension(R.dimen.title_dialog_size),
        		(int) getResources().getDimension(R.dimen.title_dialog_size) });

        // The first trade number is made before setPendingPay and before any payment call can read
        // it.
        tradeNo = Md5Util.md5(String.valueOf(System.currentTimeMillis()));

        // Unit price and quantity go to the base class as the pending payment; the three flags are
        // all passed as false.
        setPendingPay(ticket.price, ticketNum, false, false, false);
    }
    
}
