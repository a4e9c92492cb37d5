/*
 * Names which of the two range thumbs a touch or value refers to.
 */
package will.widget;

/**
 * The two thumbs of a RangeSeekBar.
 */
enum Thumb {
	MIN, MAX
}
