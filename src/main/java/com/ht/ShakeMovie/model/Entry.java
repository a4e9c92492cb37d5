package com.ht.ShakeMovie.model;

public final class Entry {
    /**
     * Group treats only the text "true" here as enabled.
     */
    public String enabled;
    public String key;
    public String subtitle;
    public String unit;
    public String value;
}
