package com.ht.ShakeMovie.model;

/**
 * Both sizes are 0 and both strings are null until assigned.
 */
public final class Region {
    public String caption;
    public int regionHeight;
    public int regionWidth;
    public String summary;
}
