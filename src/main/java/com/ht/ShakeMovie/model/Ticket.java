/*
 * Serializable record of one ticket offer or order: price range, vendor and seller details, links,
 * cinema and movie ids, show and seat details, order status and trade fields, all public.
 */
package com.ht.ShakeMovie.model;

import java.io.Serializable;

public final class Ticket implements Serializable {
    public String title;
    public String price;
    /**
     * Both bounds start at -1, so a negative value means that bound has not been stored.
     */
    public float lowPrice = -1.0f;
    public float highPrice = -1.0f;
    public String original;
    public String type;
    public String latitude;
    public String longitude;
    public String district;
    public String icon;
    public String available;
    public boolean official;
    public String vender;
    public int ticketType;
    public String vname;
    public String url;
    public String tel;
    public String detailTel;
    public String telTime;
    public String sellerName;
    public int sales;
    public String rate;
    public String seatUrl;
    public String tid;
    public String cid;
    public String mid;
    public String tname;
    public String validDate;
    public String cinemaId;
    public String movieId;
    public String category;
    public boolean isRepay;
    public String orderId;
    public String movieName;
    public String cinemaName;
    public String cinemaAddress;
    public String showDate;
    public String showTime;
    public String endTime;
    public String hallName;
    public String seatInfo;
    public String lockId;
    public String orderStatus;
    public int count;
    public double distance;
    public int defaultImageId;
    public int saleStatus;
    public boolean discounted;
    public int tradeMode;
    public String tradeInfo;
    public String urlPrefix;
    public String shopId;

    /**
     * Returns false for every ticket; none of the fields is consulted.
     */
    public final boolean isSeatLimited() {
        return false;
    }
}
