/*
 * Price bounds start inverted, with maxPrice at 0 and minPrice near 2.15e9, and entries starts as
 * an empty list.
 */
package com.ht.ShakeMovie.model;

import java.util.ArrayList;

public final class Filter {
    public boolean filterable;
    public ArrayList entries = new ArrayList();
    public float maxPrice = 0.0f;
    public float minPrice = 2.1474836E9f;
}
