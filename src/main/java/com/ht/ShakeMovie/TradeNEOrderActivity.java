/*
 * Lets the user choose how many of one ticket product to buy, shows the running total and passes
 * the order on to the payment screen. The count starts at 2, and each tap on plus or minus redraws
 * the count and total through updateTotal. clickBtnSubmit hands off to the base class's
 * checkPhoneAndSubmit. When the mobile number is to be saved, submitOrder starts a
 * TradeNEOrderTask; otherwise it opens payment at once. handleOrderResult opens the same payment
 * screen after it stores the number or shows the server's message.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.service.AppPreferences;

import will.util.AppUtils;
import will.util.StringUtils;

public class TradeNEOrderActivity extends TradeNBaseOrderActivity {

    private TextView ticketCountView;

    private TextView totalView;

    /**
     * Ticket quantity. The minus button keeps it at 1 or more, and onCreate sets it back to 2.
     */
    int ticketCount = 2;

    /**
     * On success stores the mobile number on the current order, otherwise shows the returned message;
     * the payment page is opened in either case.
     */
    static void handleOrderResult(TradeNEOrderActivity activity, String mobileNo, Result result) {
        if (result != null) {
            if (result.isSuccess()) {
                // The shared current user is updated before it is saved, so the saved copy holds
                // the new number.
                AppState.currentUser.mobile = mobileNo;
                AppPreferences.saveUser(AppState.currentUser);
            } else if (result.message != null) {
                AppUtils.showToast(activity, result.message);
            }
        }
        // Payment opens with the text now in the mobile field, not the mobileNo argument. A null
        // result also reaches this line.
        Navigator.openPayNE(activity, activity.ticket, activity.ticketCount, activity.mobileInput.getText().toString());
    }

    private void updateTotal() {
        ticketCountView.setText(String.valueOf(ticketCount));
        // The total is price times count, rounded to one decimal. For example, price "12.34" with
        // 2 tickets gives 24.68; times 10 that is 246.8, which rounds to 247 and shows as 24.7. A
        // price that is not a number makes parseFloat throw.
        AppUtils.setStyledText(totalView, new String[] { "应付金额：", StringUtils.formatFloat(Math.round(Float.parseFloat(ticket.price) * ticketCount * 10) / 10f),
                "元" }, new int[] { getResources().getColor(R.color.head_color_red), getResources().getColor(R.color.head_color_red),
        		getResources().getColor(R.color.head_color_red) },
                new int[] { (int) getResources().getDimension(R.dimen.title_dialog_size), (int) getResources().getDimension(R.dimen.title_dialog_size),
        					(int) getResources().getDimension(R.dimen.title_dialog_size) });
    }

    @Override
    protected final void submitOrder(boolean saveMobile, String mobileNo) {
        // Only saving the number goes through the server task. Otherwise the pay page opens at once
        // with the given number.
        if (saveMobile) {
            new TradeNEOrderTask(this, mobileNo).execute();
        } else {
            Navigator.openPayNE(this, ticket, ticketCount, mobileNo);
        }
    }

    public void clickBtnSubmit(View view) {
        checkPhoneAndSubmit();
    }

    public void clickBtnTicketNumAdd(View view) {
        ticketCount = Math.min(Integer.MAX_VALUE, ticketCount + 1);
        updateTotal();
    }

    public void clickBtnTicketNumSub(View view) {
        // The count never drops below one: pressing minus at 1 leaves it at 1.
        ticketCount = Math.max(1, ticketCount - 1);
        updateTotal();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's setup runs with this
        // screen's layout already attached.
        setContentView(R.layout.activity_trade_order_ne);
        super.onCreate(savedInstanceState);

        initTitleBar();

        TextView venueView = (TextView) findViewById(R.id.venue);
        TextView filmView = (TextView) findViewById(R.id.film);
        TextView validationView = (TextView) findViewById(R.id.validation);
        TextView unitPriceView = (TextView) findViewById(R.id.price_per_ticket);
        ticketCountView = (TextView) findViewById(R.id.ticket_num);
        totalView = (TextView) findViewById(R.id.total_price);

        if (cinema != null) {
            venueView.setText(cinema.name);
        }
        // When vname is present the film line shows it, a space, then the title; otherwise it
        // shows the title alone.
        if (ticket.vname != null) {
            filmView.setText(String.format("%s %s", ticket.vname, ticket.title));
        } else {
            filmView.setText(ticket.title);
        }
        // The validity line is drawn only when a date is present; otherwise the view keeps its
        // layout text.
        if(ticket.validDate != null)
        AppUtils.setStyledText(validationView, new String[] { "有效期限： ", ticket.validDate }, new int[] { getResources().getColor(R.color.head_color_red),
        		getResources().getColor(R.color.frame_color) }, null);

        AppUtils.setStyledText(unitPriceView, new String[] { "单　　价： ", StringUtils.trimTrailingZeros(ticket.price) + "元" }, new int[] {
				getResources().getColor(R.color.head_color_red), getResources().getColor(R.color.frame_color) }, null);
        
        // This resets the count to 2 and draws the first total, so it must come after
        // ticketCountView and totalView are found.
        ticketCount = 2;
        updateTotal();
    }

}
