/*
 * When scrollEnabled is false, replaces the parent's height limit with a near-unbounded AT_MOST
 * before ListView measures, so the list reports the height of every row.
 */
package will.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * With scrollEnabled off the list measures all its rows, so it can sit inside a ScrollView.
 */
public class MultiListView extends ListView {
	public boolean scrollEnabled = true;

	public MultiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!scrollEnabled) {
			// A measure spec keeps its mode in the top two bits; MAX_VALUE >> 2 is the largest
			// size that fits the remaining 30.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
