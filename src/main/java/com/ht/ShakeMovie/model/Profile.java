/*
 * Each profile starts with its own empty MovieInfo, Cinema and Section; position stays null until
 * set.
 */
package com.ht.ShakeMovie.model;

public final class Profile {
    public MovieInfo movie = new MovieInfo();
    public Cinema cinema = new Cinema();
    public Section showTimes = new Section();
    public long updateTime;
    public GeoPointDegrees position;
}
