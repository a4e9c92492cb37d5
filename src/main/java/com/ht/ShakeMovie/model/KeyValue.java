package com.ht.ShakeMovie.model;

/**
 * Data and URL strings, both null until set.
 */
public final class KeyValue {
    public String data;
    public String url;
}
