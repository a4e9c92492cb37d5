package com.ht.ShakeMovie.model;

/**
 * Plain holder of user details as strings, all null until set.
 */
public final class Info {
    public String avatar;
    public String bio;
    public String city;
    public String gender;
    public String name;
}
