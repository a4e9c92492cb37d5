/*
 * Named list of Entry objects. hasEnabledEntry is true once any entry's enabled equals exactly
 * "true", and false for an empty list.
 */
package com.ht.ShakeMovie.model;

import java.util.ArrayList;
import java.util.Iterator;

public final class Group {
    public ArrayList entries = new ArrayList();
    public String name;

    public final boolean hasEnabledEntry() {
        if (this.entries.size() > 0) {
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                if ("true".equals(((Entry) it.next()).enabled)) {
                    return true;
                }
            }
        }
        return false;
    }
}
