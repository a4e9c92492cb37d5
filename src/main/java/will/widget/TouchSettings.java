/*
 * A single-method callback that is handed each scale factor as a float.
 */
package will.widget;

/**
 * Receives the pinch zoom steps that a GestureHandler detects.
 */
public interface TouchSettings {
	void onScale(float factor);
}
