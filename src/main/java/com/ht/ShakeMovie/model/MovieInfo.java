/*
 * Public-field record of one film: ids and names, credits, duration, country and type,
 * descriptions, images, rank and release date.
 */
package com.ht.ShakeMovie.model;

import java.util.ArrayList;

public final class MovieInfo {
    public String id;
    public String cnName;
    public String engName;
    /**
     * The list fields start empty rather than null, so callers can add to them at once.
     */
    public ArrayList directors = new ArrayList();
    public ArrayList actors = new ArrayList();
    public int duration;
    public String country;
    public String type;
    public String shortDesc;
    public String desc;
    public String descUrl;
    public ArrayList images = new ArrayList();
    public String rank;
    public String publicDate;
    public int mcnum;
}
