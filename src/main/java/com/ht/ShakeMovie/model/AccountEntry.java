/*
 * Plain holder for one account order record: its ids, subject, price and count, creation and
 * update times, show, cinema and movie details, vendor contact, seat and passcode data, and flags
 * for selection and expiry. Every field is public and unset until a caller fills it, and the class
 * has no behaviour.
 */
package com.ht.ShakeMovie.model;

public final class AccountEntry {
    public String orderId;
    public String subject;
    public String type;
    public String price;
    public int count;
    public String totalFee;
    public long createTime;
    public long updateTime;
    public String mobile;
    public String validDate;
    public String showtime;
    public String cinema;
    public String movie;
    public String vender;
    public String venderName;
    public String venderMobile;
    public String status;
    public String cid;
    public String mid;
    public String tid;
    public String verifyInfo;
    public String seatInfo;
    public String passcode;
    public String seatTicketInfo;
    public boolean selected;
    public boolean expired;
    public int ticketType;
    public String ruleText;
    public String remark;
    public String notice;
    public String cinemaAddress;
    public String endTime;
    public String hallName;
    public String lockId;
}
