/*
 * Despite the class name, holds a city's name, id, pinyin and location; supported starts true, and
 * checked and hot start at 0.
 */
package com.ht.ShakeMovie.model;

public final class Movie {
    public int checked;
    public String cityName;
    public GeoPointDegrees location;
    public String cityId;
    public String pinyin;
    public int hot;
    public boolean supported = true;

    public Movie() {
    }

    /**
     * The one- and two-argument constructors set cityName, not cityId, so cityId stays null.
     */
    public Movie(String cityName) {
        this.cityName = cityName;
    }

    public Movie(String cityName, GeoPointDegrees location) {
        this.cityName = cityName;
        this.location = location;
    }

    /**
     * Replaces any existing location with a new GeoPointDegrees built from the two strings.
     */
    public final void setLocation(String latitude, String longitude) {
        this.location = new GeoPointDegrees(latitude, longitude);
    }
}
