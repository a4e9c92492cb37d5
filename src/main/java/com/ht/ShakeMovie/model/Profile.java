package com.ht.ShakeMovie.model;

public final class Profile {
    /**
     * The three parts are created eagerly, so they are not null after construction. position
     * starts null.
     */
    public MovieInfo header = new MovieInfo();
    public Cinema body = new Cinema();
    public Section footer = new Section();
    public long updateTime;
    public GeoPointDegrees position;
}
