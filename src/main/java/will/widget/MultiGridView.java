/*
 * When scrollEnabled is false, replaces the parent's height limit with a near-unbounded AT_MOST
 * before GridView measures, so the grid reports the full height of its rows.
 */
package will.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * With scrollEnabled off the grid measures all its rows, so it can sit inside a ScrollView.
 */
public class MultiGridView extends GridView {
	public boolean scrollEnabled = true;

	public MultiGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!scrollEnabled) {
			// A measure spec keeps its mode in the top two bits, so the size must fit in the lower
			// 30; MAX_VALUE >> 2 is the largest size that does.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
