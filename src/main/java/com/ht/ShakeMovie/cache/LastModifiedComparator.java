/*
 * Orders File objects by last-modified time, oldest first; the cache trimming sort uses it.
 */
package com.ht.ShakeMovie.cache;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator<Object> {
	@Override
	public final int compare(final Object first, final Object second) {
		final long difference = ((File) first).lastModified()
				- ((File) second).lastModified();
		// Returns only the sign, so the long difference is never cast to int.
		return (difference > 0 ? 1 : (difference == 0 ? 0 : -1));
	}

	@Override
	public final boolean equals(final Object obj) {
		return true;
	}
}
