package com.ht.ShakeMovie.model;

/**
 * Plain holder of the latest version's details as strings, all null until set.
 */
public final class Info {
    public String channel;
    public String url;
    public String os;
    public String latest;
    public String rowId;
}
