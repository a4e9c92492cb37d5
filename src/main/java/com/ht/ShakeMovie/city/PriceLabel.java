/*
 * Turns a numeric price string into a two-part styled label, a currency sign and the rounded
 * amount with a suffix. It hides the TextView when there is no positive amount to show. setPrice
 * uses fixed color and size resources; setPriceStyled takes them as arguments.
 */
package com.ht.ShakeMovie.city;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ht.ShakeMovie.R;

import will.util.AppUtils;

public final class PriceLabel {
    public static void setPrice(Context context, TextView priceView, String price) {
        if(price == null) {
            priceView.setVisibility(View.GONE);
        }
        else {
            try {
                // Rounds to the nearest whole number: "35.6" gives 36 and shows "¥" plus "36起 ",
                // while "0.4" rounds to 0 and hides the view.
                int prefix = Math.round(Float.parseFloat(price));

                if(prefix > 0) {
                    priceView.setVisibility(View.VISIBLE);
                    AppUtils.setStyledText(priceView, new String[] {"¥", String.format("%d起 ", new Object[]{Integer.valueOf(prefix)})}, new int[] {context.getResources().getColor(R.color.price_red), context.getResources().getColor(R.color.price_red)}, new int[] {(int)context.getResources().getDimension(R.dimen.price_size_default), (int)context.getResources().getDimension(R.dimen.price_size_default)});
                }
                else {
                    priceView.setVisibility(View.GONE);
                }
            }
            catch(Exception ex) {
                // A price that is not a number, such as "abc", throws NumberFormatException in
                // parseFloat and ends up here, hiding the view instead of failing.
                priceView.setVisibility(View.GONE);
            }
        }
    }

    public static void setPriceStyled(Context context, TextView priceView, String price, int colorResId, int prefixSize, int currencySize) {
        if(price == null) {
            priceView.setVisibility(View.GONE);
        }
        else {
            try {
                int prefix = Math.round(Float.parseFloat(price));

                if(prefix > 0) {
                    priceView.setVisibility(View.VISIBLE);
                    // The same color goes to both segments; prefixSize sizes the "¥" segment and
                    // currencySize sizes the amount.
                    AppUtils.setStyledText(priceView, new String[] {"¥", String.format("%d起 ", new Object[]{Integer.valueOf(prefix)})}, new int[] {context.getResources().getColor(colorResId), context.getResources().getColor(colorResId)}, new int[] {(int)context.getResources().getDimension(prefixSize), (int)context.getResources().getDimension(currencySize)});
                }
                else {
                    priceView.setVisibility(View.GONE);
                }
            }
            catch(Exception ex) {
                priceView.setVisibility(View.GONE);
            }
        }
    }
}
