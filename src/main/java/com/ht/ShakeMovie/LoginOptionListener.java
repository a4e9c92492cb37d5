/*
 * Maps a chosen option index to the activity's actions: 0 random-user access, 1 login, 2 register;
 * any other index does nothing.
 */
package com.ht.ShakeMovie;

import will.widget.OnChoiceListener;

final class LoginOptionListener implements OnChoiceListener {
    final ShakeMovieActivity activity;

    LoginOptionListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChoice(int choice) {
        if (choice == 0) {
            this.activity.clickBtnRandomUserAccess(null);
        } else if (choice == 1) {
            this.activity.clickBtnLogin(null);
        } else if (choice == 2) {
            this.activity.clickBtnRegister(null);
        }
    }
}
