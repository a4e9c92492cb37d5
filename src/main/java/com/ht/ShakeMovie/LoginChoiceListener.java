/*
 * Maps the More screen's login chooser choice to an action: 0 random-user access, 1 login, 2
 * register. Any other value does nothing, and each handler gets a null view.
 */
package com.ht.ShakeMovie;

import will.widget.OnChoiceListener;

final class LoginChoiceListener
        implements OnChoiceListener {
    final MoreActivity activity;

    LoginChoiceListener(MoreActivity moreActivity) {
        this.activity = moreActivity;
    }

    @Override
    public final void onChoice(int choice) {
        if (choice == 0) {
            this.activity.clickBtnRandomUserAccess(null);
            return;
        }
        if (choice == 1) {
            this.activity.clickBtnLogin(null);
            return;
        }
        if (choice == 2)
            this.activity.clickBtnRegister(null);
    }
}
