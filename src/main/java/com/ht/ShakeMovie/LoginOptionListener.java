package com.ht.ShakeMovie;

import will.widget.OnChoiceListener;

final class LoginOptionListener implements OnChoiceListener {
    final ShakeMovieActivity activity;

    LoginOptionListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChoice(int i) {
        // Choice order: 0 random user access, 1 login, 2 register; other indices do nothing.
        if (i == 0) {
            this.activity.clickBtnRandomUserAccess(null);
        } else if (i == 1) {
            this.activity.clickBtnLogin(null);
        } else if (i == 2) {
            this.activity.clickBtnRegister(null);
        }
    }
}
