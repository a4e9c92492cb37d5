/*
 * Abstract list adapter that adds section indexing and drives a PinnedHeaderListView. setSections
 * builds an ArraySectionIndexer, and the SectionIndexer methods delegate to it, returning -1 or
 * one blank section until it exists. On each scroll it tells the ScrollListener whether item 0 is
 * first visible and asks the list to update its pinned header. The list then calls back
 * getHeaderState and configureHeader. adjustPosition lets subclasses shift list positions before
 * any section lookup.
 */
package will.widget.pinnedHeader;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ht.ShakeMovie.R;

import will.widget.IndexableListAdapter;

public abstract class IndexableHeaderAdapter extends
		IndexableListAdapter implements AbsListView.OnScrollListener, SectionIndexer,
		PinnedHeaderAdapter {
	public SectionIndexer sectionIndexer = null;
	public Activity activity;
	/**
	 * Starts at -1; setSections loads the resource colour while the value is still negative.
	 */
	private int headerColor = -1;
	private ScrollListener scrollListener;

	public IndexableHeaderAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public int adjustPosition(int position) {
		return position;
	}

	public final void configureHeader(View header, int position) {
		// The holder is cached in the view's tag, so the findViewById and colour lookups run once
		// per header view.
		HeaderViewHolder holder = (HeaderViewHolder) header.getTag();
		if (holder == null) {
			holder = new HeaderViewHolder();
			holder.title = ((TextView) header.findViewById(R.id.titlebar_title));
			holder.defaultColors = holder.title.getTextColors();
			holder.background = header.getBackground();
			header.setTag(holder);
		}
		// setSections must have been called first, because sectionIndexer is dereferenced without
		// a null check.
		int section = getSectionForPosition(adjustPosition(position));
		holder.title.setText((String) sectionIndexer.getSections()[section]);
		// Sets the background to alpha 200 out of 255, so rows show slightly through the header.
		header.getBackground().setAlpha(200);
	}

	public final void setScrollListener(ScrollListener listener) {
		this.scrollListener = listener;
	}

	public final void setSections(String[] sectionLabels, int[] sectionCounts) {
		sectionIndexer = new ArraySectionIndexer(sectionLabels, sectionCounts);
		if (this.headerColor < 0)
			this.headerColor = this.activity.getResources().getColor(
					R.color.section_header_bg);
	}

	/**
	 * Returns 0 to hide the header (no indexer, or a negative position), 2 when the position is
	 * the last item of its section, and 1 otherwise. Example: with offsets {0,3,5}, position 2 is
	 * in section 0, the next section starts at 3, and 2 = 3 − 1 gives 2, while position 1 gives 1.
	 * In the last section, getPositionForSection returns -1, so the state is 1.
	 */
	public final int getHeaderState(int position) {
		int state = 0;
		int section;
		if (this.sectionIndexer != null) {
			position = adjustPosition(position);
			if (position >= 0) {
				section = getSectionForPosition(position);
				int positionSectionHeader = getPositionForSection(section + 1);
				if ((positionSectionHeader != -1)
						&& (position == positionSectionHeader - 1)) {
					state = 2;
				} else {
					state = 1;
				}
			}

		}
		return state;
	}

	public final SectionIndexer getSectionIndexer() {
		return this.sectionIndexer;
	}

	public int getPositionForSection(int section) {
		int position = -1;
		if (this.sectionIndexer != null) {
			position = this.sectionIndexer.getPositionForSection(section);
		}
		return position;
	}

	public int getSectionForPosition(int position) {
		int section = -1;
		if (this.sectionIndexer != null) {
			section = this.sectionIndexer.getSectionForPosition(position);
		}
		return section;
	}

	public Object[] getSections() {
		if (this.sectionIndexer == null) {
			return new String[] { " " };
		}
		return this.sectionIndexer.getSections();
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (this.scrollListener != null)
			this.scrollListener.onTopChanged(0 == firstVisibleItem);
		// Only a PinnedHeaderListView receives the header update; other lists get just the
		// listener call.
		if ((view instanceof PinnedHeaderListView))
			((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
