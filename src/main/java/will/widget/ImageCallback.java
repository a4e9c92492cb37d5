/*
 * DownloadTask calls onLoadFinished(true) after it sets a downloaded bitmap on the view.
 */
package will.widget;

/**
 * Told by RemoteImageView when a load starts and how it ended.
 */
public interface ImageCallback {
	void onLoadStart();

	void onLoadFinished(boolean success);
}
