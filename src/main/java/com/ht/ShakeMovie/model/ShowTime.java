/*
 * Serializable record of one screening: ids, hall, time, format type, price and language.
 */
package com.ht.ShakeMovie.model;

import java.io.Serializable;

public final class ShowTime implements Serializable {
    public String showId;
    public String hallNo;
    public String hallName;
    public String time;
    public String type;
    public String price;
    public String lang;

    /**
     * True for a missing type, the literal text "null", or "2D"; any other value, such as "3D", is
     * not the default.
     */
    public final boolean isDefaultType() {
        return this.type == null || "null".equals(this.type) || "2D".equals(this.type);
    }
}
