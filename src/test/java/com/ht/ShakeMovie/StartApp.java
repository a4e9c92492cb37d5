/*
 * Runs the app's start as a manual walk-through rather than a check: it brings up the local
 * server, sets a location, builds the startup activity, then waits up to 30 seconds for a started
 * screen or a dialog, shows whichever appeared and opens the started screen when there is one.
 */
package com.ht.ShakeMovie;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the replacement server, a location fix (city, latitude, longitude from the
 * system properties start.city, start.lat, start.lng), then AppStartupActivity under
 * Robolectric; prints what each screen shows and draws it to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Host.startServer();
		// The property values must parse as doubles; a malformed start.lat or start.lng makes
		// parseDouble throw before any activity is built.
		Host.locate(System.getProperty("start.city", "北京市"), Double.parseDouble(System.getProperty("start.lat", "39.915")),
				Double.parseDouble(System.getProperty("start.lng", "116.404")));
		System.out.println("server: " + Host.server.baseUrl());
		Activity splash = Robolectric.buildActivity(AppStartupActivity.class).setup().get();
		Host.show("AppStartupActivity", splash.getWindow().getDecorView(), "start-splash");
		// A one-element array lets the lambda store the intent it polls, since a lambda may only
		// capture effectively final locals.
		Intent[] next = new Intent[1];
		Host.await(() -> (next[0] = Host.nextStarted()) != null || ShadowDialog.getLatestDialog() != null, 30000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			Host.show("dialog", dialog.getWindow().getDecorView(), "start-dialog");
		if (next[0] == null)
			return;
		Activity home = Host.open(next[0]);
		Host.show(next[0].getComponent().getClassName(), home.getWindow().getDecorView(), "start-home");
	}
}
