/*
 * List of Group objects for a cinemaId and movieId pair. hasEnabledSection is true once any group
 * holds an entry whose enabled is "true", and false when the list is empty.
 */
package com.ht.ShakeMovie.model;

import java.util.ArrayList;
import java.util.Iterator;

public final class Section {
    public ArrayList sections = new ArrayList();
    public String cinemaId;
    public String movieId;

    public final boolean hasEnabledSection() {
        Iterator it = this.sections.iterator();
        while (it.hasNext()) {
            if (((Group) it.next()).hasEnabledEntry()) {
                return true;
            }
        }
        return false;
    }
}
