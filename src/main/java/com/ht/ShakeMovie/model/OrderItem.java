/*
 * Public-field record of one order line: its type, name, redeem code, cinema, movie, show time,
 * hall, seat, provider and validity.
 */
package com.ht.ShakeMovie.model;

public final class OrderItem {
    public String type;
    public String name;
    public String redeemCode;
    public String cinema;
    public String movie;
    public String showTime;
    public String hall;
    public String seat;
    public String provider;
    public String verifyInfo;
    public String validUntil;
}
