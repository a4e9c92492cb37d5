/*
 * Base adapter over one ArrayList whose count, items and ids come from that list, each item's
 * position serving as its id; subclasses supply getView. setItems swaps the list and notifies
 * observers, and the ListView reference is only stored for subclasses.
 */
package will.widget;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Adapter over one list of items; subclasses only build the row views.
 */
public abstract class IndexableListAdapter extends BaseAdapter {
	public Activity activity;
	private ArrayList items = new ArrayList();
	private ListView listView;

	public IndexableListAdapter(Activity activity) {
		this.activity = activity;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		// The caller's list is kept, not copied, so later changes to it show after the next
		// notify.
		this.items = items;
		// Without this notify the ListView keeps its old count and rows.
		notifyDataSetChanged();
	}

	public void setItems(Object[] items) {
		// Arrays.asList is copied into a new ArrayList because its fixed-size list is not an
		// ArrayList and cannot fill the field.
		setItems(new ArrayList(Arrays.asList(items)));
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public ListView getListView() {
		return listView;
	}

	public int getCount() {

		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}
