package com.ht.ShakeMovie;

final class DelayedUpdateRunnable implements Runnable {
    final TaoPiaoActivity activity;

    DelayedUpdateRunnable(TaoPiaoActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // Labels the date tabs and moves the indicator once the drop-down has been laid out.
        this.activity.selectDate(this.activity.dateKey, true);
        // Clears any duplicate posts still pending.
        this.activity.handler.removeCallbacks(this);
    }
}
