/*
 * A ViewFlipper subclass that adds only the inflating constructor, which passes context and
 * attributes straight through.
 */
package will.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class MyViewFlipper extends ViewFlipper {

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
