package com.ht.ShakeMovie.model;

public final class GeoPoint2 {
    private double latitude;
    private double longitude;

    /**
     * Without arguments, the point starts at latitude 0, longitude 0.
     */
    public GeoPoint2() {
    }

    /**
     * Copies both coordinates. A null argument throws NullPointerException.
     */
    public GeoPoint2(GeoPoint2 instance) {
        this.latitude = instance.latitude;
        this.longitude = instance.longitude;
    }

    /**
     * Accepts numeric text such as "39.9". Anything else throws NumberFormatException.
     */
    public GeoPoint2(String latitude, String longitude) {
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
