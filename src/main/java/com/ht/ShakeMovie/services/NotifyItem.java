/*
 * Plain holder for one fetched notification; movieId may be null.
 */
package com.ht.ShakeMovie.services;

public final  class NotifyItem {
	public String movieId;
    public int type;
    public String title;
}
