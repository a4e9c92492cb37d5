/*
 * Holds one raw list, created empty for each instance.
 */
package com.ht.ShakeMovie.model;

import java.util.ArrayList;

public final class ItemList {
    public ArrayList items = new ArrayList();
}
