/*
 * Handles taps in the about list. The first letter of the tapped string picks the action: T dials
 * a phone number, E opens an email to an address, and W opens a web page. Any other item does
 * nothing.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.widget.AdapterView;

import will.util.AppUtils;
import will.util.PhoneNumberParser;

final class AboutItemClickListener
        implements AdapterView.OnItemClickListener {
    final MoreAboutActivity activity;

    AboutItemClickListener(MoreAboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = (String) this.activity.adapter.getItems().get(position);
        if (item.startsWith("T")) {
            // The number is the text after the first full-width colon and before the first "&#&"
            // marker.
            String phone = item.substring(1 + item.indexOf("："), item.indexOf("&#&"));
            AppUtils.dial(this.activity, PhoneNumberParser.cleanPhoneNumber(phone, true));
            return;
        }
        if (item.startsWith("E")) {
            AppUtils.sendEmail(this.activity, item.split("：")[1]);
            return;
        }
        if (item.startsWith("W")) {
            AppUtils.openUrl(this.activity, String.format("http://%s", new Object[]{item.split("：")[1]}));
            return;
        }

    }
}
