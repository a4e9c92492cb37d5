/*
 * A comment with its user and a timestamp, 0 until set.
 */
package com.ht.ShakeMovie.model;

public final class Record {
    public String comment;
    public String user;
    public long timestamp;
}
