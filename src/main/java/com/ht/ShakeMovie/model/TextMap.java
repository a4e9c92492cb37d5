package com.ht.ShakeMovie.model;

import java.util.HashMap;

public final class TextMap {
    public HashMap composite = null;
    public HashMap moviePrices = null;
    public HashMap cinemaPrices = null;

    /**
     * Reads only moviePrices. Returns null when the map is unset or the key is absent.
     */
    public final String get(String key) {
        if (this.moviePrices != null) {
            return (String) this.moviePrices.get(key);
        }
        return null;
    }

    public final String getComposite(String key1, String key2) {
        if (this.composite != null) {
            // The parts are joined with no separator, so "a","bc" and "ab","c" both look up "abc".
            return (String) this.composite.get(String.format("%s%s", new Object[]{key1, key2}));
        }
        return null;
    }
}
