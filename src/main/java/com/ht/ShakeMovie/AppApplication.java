/*
 * Process-wide singleton Application. onCreate publishes it in instance and starts the map engine
 * with whatever AppState.baiduApiKey holds at that moment. The image cache lives as long as the
 * process and is emptied when memory runs low. configureWebView and onNetworkState are helpers
 * that other code calls.
 */
package com.ht.ShakeMovie;

import android.app.Application;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.mapapi.BMapManager;

import will.widget.ImageCache;

/**
 * The application: holds the in-memory image cache, the Baidu map engine and the WebView set-up.
 */
public class AppApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null before the application has started;
	 * AppState.checkWapProxy relies on it.
	 */
	public static AppApplication instance;

	/** Cleared when the map engine rejects the key (MapGeneralListener). */
	public boolean keyAuthorized = true;

	public BMapManager mapManager;

	private final ImageCache imageCache = new ImageCache();

	public static AppApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mapManager = new BMapManager(this);
		mapManager.init(AppState.baiduApiKey, new MapGeneralListener());
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Drops every cached image; nothing here restores them.
		imageCache.clear();
	}

	/**
	 * JavaScript on; zoom controls only when zoomable (the trade and intro pages).
	 */
	public void configureWebView(WebView webView, boolean zoomable) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(zoomable);
		settings.setBuiltInZoomControls(zoomable);
	}

	/** The map engine reports a network change: re-read the access point. */
	public void onNetworkState(int error) {
		// The error code is never read; both proxy flags are re-read whatever its value.
		AppState.checkWapProxy();
	}
}
