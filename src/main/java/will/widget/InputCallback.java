/*
 * Single-method callback that receives one submitted input string per call.
 */
package will.widget;

public interface InputCallback {
	void submit(String input);
}
