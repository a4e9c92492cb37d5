/*
 * Callback that, when executed, returns the shake screen to its initial state through
 * resetShakeState.
 */
package com.ht.ShakeMovie;

final class ShakeActivityCallback implements Callback {
    final ShakeMovieActivity activity;

    ShakeActivityCallback(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    // 恢复摇一摇到初始状态
    @Override
    public final void execute() {
        activity.resetShakeState();
    }
}
