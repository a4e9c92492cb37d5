/*
 * String fields only; Group treats an entry as enabled only when enabled equals "true".
 */
package com.ht.ShakeMovie.model;

public final class Entry {
    public String enabled;
    public String startTime;
    public String type;
    public String room;
    public String lang;
}
