package com.ht.ShakeMovie.model;

/**
 * Both numbers are 0 and both strings are null until assigned.
 */
public final class Region {
    public String caption;
    public int credit;
    public int type;
    public String date;
}
