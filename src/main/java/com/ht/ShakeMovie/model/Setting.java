package com.ht.ShakeMovie.model;

/**
 * All flags start false and cid starts null.
 */
public final class Setting {
    public boolean group;
    public boolean seat;
    public String cid;
    public boolean taobao;
    public boolean eticket;
}
