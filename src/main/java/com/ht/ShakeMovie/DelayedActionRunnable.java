package com.ht.ShakeMovie;

final class DelayedActionRunnable implements Runnable {

    final DelayedActionAnimationListener owner;

    DelayedActionRunnable(DelayedActionAnimationListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        owner.activity.finishShakeAnimation();
        owner.activity.stopShake();
        owner.activity.handler.removeCallbacks(this);
    }
}
