/*
 * Callback that ShakeDetector invokes each time it detects a shake.
 */
package will.util;

public interface ShakeListener {

	public void onShake();
}
