/*
 * Shows a movie intro, either a text description or a web page, as a full-screen translucent view
 * added straight to the WindowManager, and removes it again in hide. All state lives in static
 * fields shared by show, hide, the close listener and PopupWebViewClient. Only one overlay is
 * tracked at a time, and hide has nothing to remove until show has run.
 */
package com.ht.ShakeMovie.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ht.ShakeMovie.AppApplication;
import com.ht.ShakeMovie.R;

public final class PopupOverlay {
    private static Handler handler;
    private static View.OnClickListener closeListener;
    private static WebViewClient webViewClient;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;

    private static TextView titleView;
    private static TextView descView;
    private static ImageButton closeButton;

    private static ViewFlipper flipper;
    static ViewFlipper webFlipper;
    private static WebView webView;
    private static RelativeLayout rootLayout;
    private static RelativeLayout contentLayout;

    private static int screenWidth;
    static {
        handler = new Handler();
        closeListener = new PopupCloseListener();
        webViewClient = new PopupWebViewClient();
    }

    public static void dismiss() {
        PopupOverlay.hide();
    }

    public static void show(final Context context, String title, String description, String movieUrl) {
        // A null or blank description is replaced with a fixed placeholder text.
        if ((description == null) || ("".equals(description.trim()))) {
            description = "很抱歉，该电影暂无简介。";
        }
        // The context must be an Activity for the cast that reads the display metrics; any other
        // Context throws ClassCastException.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;
        rootLayout = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_movie_intro, null);
        contentLayout = (RelativeLayout)rootLayout.findViewById(R.id.dialogView);

        titleView = (TextView)contentLayout.findViewById(R.id.dialogTitle);
        closeButton = (ImageButton)contentLayout.findViewById(R.id.backBtn);
        flipper = (ViewFlipper)contentLayout.findViewById(R.id.movieIntroVf);
        // With a URL, the web branch shows flipper child 1 and leaves the title unset.
        // PopupWebViewClient then switches webFlipper between its two children as the page starts
        // and finishes loading.
        if(movieUrl != null) {
            webFlipper = (ViewFlipper)flipper.findViewById(R.id.movieIntroWvVf);
            webView = (WebView)webFlipper.findViewById(R.id.movieIntroWv);
            AppApplication.getInstance().configureWebView(webView, false);
            webView.setWebViewClient(webViewClient);
            webView.loadUrl(movieUrl);
            flipper.setDisplayedChild(1);
        }
        else {
            // Without a URL, flipper child 0 shows the title and description as plain text.
            descView = (TextView)flipper.findViewById(R.id.dialogContent);
            titleView.setText(title);
            descView.setText(description);
            flipper.setDisplayedChild(0);
        }

        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(closeListener);
            windowManager.addView(rootLayout, layoutParams);

    }

    static void hide() {
        // The null check makes a second hide harmless, since windowManager is cleared below.
        if(windowManager != null) {
            windowManager.removeView(rootLayout);
        }

        if(webView != null) {
            // Loading is stopped before the references are dropped; any later page callback finds
            // webFlipper null and does nothing.
            webView.stopLoading();
        }

        // Clearing the static references lets the views, and the Activity context they hold, be
        // garbage-collected once the overlay is removed.
        titleView = null;
        descView = null;
        closeButton = null;
        flipper = null;
        webFlipper = null;
        webView = null;
        rootLayout = null;
        windowManager = null;
        layoutParams = null;
    }
}
