/*
 * Runnable posted on StatReporter.handler that starts a SendTask for its event batch, then removes
 * any still-queued posts of this same instance.
 */
package com.ht.ShakeMovie.stats;

import java.util.ArrayList;

final class EventTask implements Runnable {
    private final ArrayList events;

    EventTask(ArrayList events) {
        this.events = events;
    }

    public final void run() {
        new SendTask(this.events).execute(new Void[0]);
        StatReporter.handler.removeCallbacks(this);
    }
}
