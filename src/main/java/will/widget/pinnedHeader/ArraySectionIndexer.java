/*
 * Maps list positions to sections and back, using section labels and per-section item counts.
 * offsets holds the first list position of each section as a running sum of the counts, and
 * lookups by position binary-search these ascending offsets.
 */
package will.widget.pinnedHeader;

import android.widget.SectionIndexer;

import java.util.Arrays;

public final class ArraySectionIndexer
		implements SectionIndexer {
	private final String[] sections;
	private final int[] offsets;
	private final int totalCount;

	public ArraySectionIndexer(
			String[] sections, int[] counts) {
		if ((sections == null) || (counts == null))
			throw new NullPointerException();
		if (sections.length != counts.length)
			throw new IllegalArgumentException(
					"The sections and counts arrays must have the same length");
		this.sections = sections;
		this.offsets = new int[counts.length];
		int offset = 0;
		for (int i = 0; i < counts.length; ++i) {
			// Labels are normalised in the caller's array itself: a null becomes a single space
			// and any other label is trimmed.
			if (this.sections[i] == null)
				this.sections[i] = " ";
			else
				this.sections[i] = this.sections[i].trim();
			// Example: counts {3,2,4} give offsets {0,3,5} and a totalCount of 9.
			this.offsets[i] = offset;
			offset += counts[i];
		}
		this.totalCount = offset;
	}

	public final int getPositionForSection(
			int section) {
		if ((section >= 0) && (section < this.sections.length))
			return this.offsets[section];
		return -1;
	}

	public final int getSectionForPosition(int position) {
		int section = -1;
		if ((position >= 0) && (position < this.totalCount)) {
			section = Arrays.binarySearch(this.offsets, position);
			if (section < 0)
				section = -section - 2;
		}
		return section;
	}

	public final Object[] getSections() {
		return sections;
	}
}
