/*
 * An ImageView that shows a bitmap for a URL, trying the application's in-memory image cache, then
 * BitmapCache on disk, then a background DownloadTask. loadImage drives all of this:
 * loadIntoListView and loadWithCache set per-view state and then call it. pendingUrl and
 * retryCount track repeated requests for one URL, and loadedUrl records what is on screen so the
 * same URL is not loaded twice. An optional ImageCallback hears when a load starts and whether it
 * ended with an image.
 */
package will.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;

import com.ht.ShakeMovie.AppApplication;
import com.ht.ShakeMovie.cache.BitmapCache;

import java.util.concurrent.RejectedExecutionException;

public class RemoteImageView extends ImageView
{
	    /**
	     * Repeats allowed before giving up: with 2, the first request and two repeats go ahead,
	     * and the fourth request fails.
	     */
	    private static int maxRetries = 2;
	    private Integer defaultImageResId;
	    boolean firstLoad;
	    private int retryCount;
	    int position;
	    ImageCallback callback;
	    String pendingUrl;
	    /**
	     * When non-null, the loadedUrl shortcut is skipped, so a recycled list row always reloads.
	     */
	    ListView listView;
	    String loadedUrl;
	    boolean useCache;

	    public RemoteImageView(Context context)
	    {
	        super(context);
	        this.firstLoad=true;
	        this.useCache=true;
	    }

	    public RemoteImageView(Context context, AttributeSet attrs)
	    {
	        super(context, attrs);
	        this.firstLoad=true;
	        this.useCache=true;
	    }

	    public RemoteImageView(Context context, AttributeSet attrs, int defStyle)
	    {
	        super(context, attrs, defStyle);
	        this.firstLoad=true;
	        this.useCache=true;
	    }

	    /**
	     * Disk hits are returned without being copied into the memory cache; returns null when
	     * neither cache has the URL.
	     */
	    public static Bitmap getCachedBitmap(String url)
	    {
	        if (AppApplication.getInstance().getImageCache().isCached(url))
	        {
	            return AppApplication.getInstance().getImageCache().get(url);
	        }
	        if (BitmapCache.hasBitmap(url))
	        {
	            return BitmapCache.loadBitmap(url);
	        }
	        return null;
	    }

	

	    /**
	     * With no resource id set, the view keeps whatever it showed before.
	     */
	    final void showDefaultImage()
	    {
	        if (this.defaultImageResId != null)
	        {
	            this.setImageResource(this.defaultImageResId);
	        }
	    }

	    public final void setDefaultImageResId(Integer resId)
	    {
	        this.defaultImageResId = resId;
	    }

	    /**
	     * Position and list are stored before loading because loadImage reads listView to decide
	     * whether to reload.
	     */
	    public final void loadIntoListView(String url, int position, ListView listView)
	    {
	        this.position = position;
	        this.listView = listView;
	        this.loadImage(url);
	    }

	    /**
	     * Besides the cache flag, this clears firstLoad, which all three constructors set to true.
	     */
	    public final void loadWithCache(String url, boolean useCache)
	    {
	        this.firstLoad = false;
	        this.useCache = useCache;
	        this.loadImage(url);
	    }

	    public final void setCallback(ImageCallback callback)
	    {
	        this.callback = callback;
	    }

	    public final void loadImage(final String url)
	    {
	        // A null URL shows the default image but leaves pendingUrl, retryCount and loadedUrl
	        // as they were.
	        if (url == null)
	        {
	            this.showDefaultImage();
	        }
	        else if (this.listView != null || this.loadedUrl == null || !this.loadedUrl.equals(url))
	        {
	            // The same URL requested again counts as a retry
	            if (this.pendingUrl != null && this.pendingUrl.equals(url))
	            {
	                // Example: the first request sets the count to 0; repeats make it 1 and 2,
	                // which still load, and a third repeat makes it 3 and ends here.
	                this.retryCount++;
	                if (this.retryCount > RemoteImageView.maxRetries)
	                {
	                    if (this.callback != null)
	                    {
	                        this.callback.onLoadFinished(false);
	                    }
	                    Log.e("ShakeMovie", "Failed to download " + url + ", falling back to default image");
	                    this.showDefaultImage();
	                    return;
	                }
	            }
	            else
	            {
	                // A new URL resets the count, and onLoadStart fires only here, not on repeats.
	                this.pendingUrl = url;
	                this.retryCount = 0;
	                if (this.callback != null)
	                {
	                    this.callback.onLoadStart();
	                }
	            }
	            final ImageCache imageCache = AppApplication.getInstance().getImageCache();
	            // A memory hit sets loadedUrl, so a later call with the same URL does nothing
	            // unless listView is set.
	            if (imageCache.isCached(url))
	            {
	                this.setImageBitmap(imageCache.get(url));
	                if (this.callback != null)
	                {
	                    this.callback.onLoadFinished(true);
	                }
	                this.loadedUrl = url;
	                return;
	            }
	            if (BitmapCache.hasBitmap(url))
	            {
	                final Bitmap diskBitmap = BitmapCache.loadBitmap(url);
	                // hasBitmap can be true while loadBitmap returns null; that case goes on to a
	                // download.
	                if (diskBitmap != null)
	                {
	                    // The decoded disk bitmap goes into the memory cache, so the next request
	                    // for this URL takes the memory branch.
	                    AppApplication.getInstance().getImageCache().put(url, diskBitmap);
	                    this.setImageBitmap(diskBitmap);
	                    if (this.callback != null)
	                    {
	                        this.callback.onLoadFinished(true);
	                    }
	                    this.loadedUrl = url;
	                    return;
	                }
	            }
	            // A disk file that does not decode is downloaded again.
	            try
	            {
	                // The task gets this view, so any result of the download reaches the image
	                // through this object.
	                new DownloadTask(this).execute(new String[] { url });
	            }
	            catch (RejectedExecutionException ex)
	            {
	                // The task could not be queued: report failure and show the default image,
	                // without retrying.
	                if (this.callback != null)
	                {
	                    this.callback.onLoadFinished(false);
	                }
	                this.showDefaultImage();
	            }
	        }
	    }
	}
