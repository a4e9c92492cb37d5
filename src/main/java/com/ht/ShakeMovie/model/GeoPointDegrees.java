/*
 * Mutable latitude and longitude pair in degrees, held as doubles behind plain getters and
 * setters. A point can start at 0,0, copy another point, or be parsed from two decimal strings.
 */
package com.ht.ShakeMovie.model;

public final class GeoPointDegrees {
    /**
     * Kept exactly as given: neither the constructors nor the setters check a range, so values
     * beyond ±90 or ±180 are stored unchanged.
     */
    private double latitude;
    private double longitude;

    /**
     * Without arguments, the point starts at latitude 0, longitude 0.
     */
    public GeoPointDegrees() {
    }

    /**
     * Copies both coordinates. A null argument throws NullPointerException.
     */
    public GeoPointDegrees(GeoPointDegrees other) {
        this.latitude = other.latitude;
        this.longitude = other.longitude;
    }

    /**
     * Accepts numeric text such as "39.9". Anything else throws NumberFormatException.
     */
    public GeoPointDegrees(String latitude, String longitude) {
        this.latitude = Double.parseDouble(latitude);
        this.longitude = Double.parseDouble(longitude);
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final void setLatitude(double value) {
        this.latitude = value;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final void setLongitude(double value) {
        this.longitude = value;
    }
}
