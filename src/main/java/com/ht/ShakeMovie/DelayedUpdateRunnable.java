package com.ht.ShakeMovie;

final class DelayedUpdateRunnable implements Runnable {
    final TaoPiaoActivity activity;

    DelayedUpdateRunnable(TaoPiaoActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // Loads for the date selected when this runs, not when it was posted.
        TaoPiaoActivity.loadTickets(this.activity, this.activity.dateKey);
        // Clears any duplicate posts still pending.
        this.activity.handler.removeCallbacks(this);
    }
}
