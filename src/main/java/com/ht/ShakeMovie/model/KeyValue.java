package com.ht.ShakeMovie.model;

/**
 * Name and value strings, both null until set.
 */
public final class KeyValue {
    public String name;
    public String value;
}
