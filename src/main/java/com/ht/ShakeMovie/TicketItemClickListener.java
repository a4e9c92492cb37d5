/*
 * Opens the screen for a tapped ticket, taken from the filter for the current tab's order type
 * name. Official tickets go to a native trade screen. Tab 2 opens the NE clauses screen and tab 1
 * the NS showtime screen with the date. Tab 0 opens the NG clauses screen only when tradeMode is 2
 * and tradeInfo is set. Other tickets whose vender is 12 try three external intents in turn.
 * Anything still unhandled opens TradeWebActivity with the URL, tab and date.
 */
package com.ht.ShakeMovie;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ht.ShakeMovie.model.Filter;
import com.ht.ShakeMovie.model.Ticket;
import com.ht.ShakeMovie.stats.StatReporter;

final class TicketItemClickListener implements AdapterView.OnItemClickListener {
    final TaoPiaoActivity activity;

    TicketItemClickListener(TaoPiaoActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes the entries of the filter for the current tab, so the list must show
        // that same filter.
        Ticket ticket = (Ticket) ((Filter) this.activity.ticketsByType
                .get(AppState.orderTypeNames[this.activity.ticketTabIndex])).entries
                .get(position);
        Intent intent = null;
        final boolean opensTradeScreen;
        Activity hostActivity = this.activity;
        int ticketTabIndex = this.activity.ticketTabIndex;
        int dateKey = this.activity.dateKey;
        // The click is reported before routing, whichever screen opens.
        StatReporter.reportClickTicket(ticket);
        if (ticket.official && ticketTabIndex == 2) {
            intent = new Intent(hostActivity, TradeNEClausesActivity.class);
            intent.putExtra("ticket", ticket);
            opensTradeScreen = true;
        } else if (ticket.official && ticketTabIndex == 1) {
            intent = new Intent(hostActivity, TradeNSShowTimeActivity.class);
            intent.putExtra("ticket", ticket);
            intent.putExtra("date", dateKey);
            opensTradeScreen = true;
        } else if (!ticket.official || ticketTabIndex != 0 || ticket.tradeMode != 2 || ticket.tradeInfo == null) {
            opensTradeScreen = false;
        } else {
            intent = new Intent(hostActivity, TradeNGClausesActivity.class);
            intent.putExtra("ticket", ticket);
            opensTradeScreen = true;
        }
        // vender must parse as an int; a non-numeric value throws NumberFormatException here.
        if (!opensTradeScreen && Integer.parseInt(ticket.vender) == 12) {
            try {
                intent = new Intent("com.taobao.tao.DetailActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("detail_url", ticket.url);
                hostActivity.startActivityForResult(intent, 0);
                return;
            } catch (Exception e) {
                // If the detail activity cannot start, the URL is rewritten to an app-scheme item
                // link and tried as intent data.
                try {
                    intent = new Intent();
                    intent.setData(Uri.parse(ticket.url.replace(".htm?", "&").replace(
                            "http://a.m.taobao.com/i", "taobao://item.taobao.com/item.htm?id=")));
                    hostActivity.startActivityForResult(intent, 0);
                    return;
                } catch (Exception e2) {
                    // The last try swaps the http scheme for the app scheme; if it also fails,
                    // control falls through to the web screen.
                    try {
                        intent = new Intent();
                        intent.setData(Uri.parse(ticket.url.replace("http://", "taobao://")));
                        hostActivity.startActivityForResult(intent, 0);
                        return;
                    } catch (Exception e3) {
                    }
                }
            }
        }
        if (!opensTradeScreen) {
            intent = new Intent(hostActivity, TradeWebActivity.class);
            intent.putExtra("ticket", ticket);
            intent.putExtra("url", ticket.url);
            intent.putExtra("tab", ticketTabIndex);
            intent.putExtra("date", dateKey);
            intent.putExtra("isTicket", true);
        }
        // Here intent is either a trade screen or the web screen built just above.
        hostActivity.startActivityForResult(intent, 0);
    }
}
