package com.ht.ShakeMovie.model;

public final class Movie {
    public int height;
    public String label;
    public GeoPointDegrees location;
    public String title;
    public String url;
    public int width;
    public boolean visible = true;

    public Movie() {
    }

    /**
     * The one- and two-argument constructors set label, not title, so title stays null.
     */
    public Movie(String label) {
        this.label = label;
    }

    public Movie(String label, GeoPointDegrees location) {
        this.label = label;
        this.location = location;
    }

    /**
     * Non-numeric text throws NumberFormatException. A null argument throws NullPointerException.
     */
    public final void setLocation(String latitude, String longitude) {
        this.location = new GeoPointDegrees(latitude, longitude);
    }
}
