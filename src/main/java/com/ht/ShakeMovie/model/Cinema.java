/*
 * Public-field record of one cinema: its coordinates as text plus a Baidu GeoPoint, address and
 * contact details, and two Group values.
 */
package com.ht.ShakeMovie.model;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public final class Cinema {
    public String id;
    public String city;
    public String name;
    public String latitude;
    public String longitude;
    public GeoPoint geoPoint;
    public String addr;
    public String desc;
    public String tel;
    public String discount;
    public String district;
    public String parkInfo;
    public String traffic;
    public String otherInfo;
    public String movieNum;
    /**
     * Starts at -1, so a negative value means no distance has been stored.
     */
    public double distance = -1;
    public int showCount;
    public Group normalGroup;
    public Group specialGroup;
}
