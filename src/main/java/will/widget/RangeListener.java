/*
 * A callback that gets both values as plain Objects, so the receiver casts them to the bar's
 * number type.
 */
package will.widget;

/**
 * Told the values of both RangeSeekBar thumbs when the range changes.
 */
public interface RangeListener {
	void onRangeChanged(Object min, Object max);
}
