/*
 * Routes taps on the about screen's list to actions on AboutActivity, keyed by row id rather than
 * position, once ThrottledItemClickListener has let the tap through. Ids 101, 102 and 106 share
 * one link handler that receives the id itself, and ids with no case are ignored.
 */
package sk.nornelor.transit;

import android.view.View;

class AboutItemClickListener extends ThrottledItemClickListener {
    final AboutActivity activity;

    AboutItemClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onRowClick(View view, int position, long id) {
        try {
            switch ((int) id) {
                case 10:
                    // Clears the throttle so the next quick tap of the secret gesture is not
                    // swallowed.
                    reset();
                    this.activity.handleSecretTap();
                    return;
                case 100:
                    this.activity.sendFeedback();
                    return;
                case 101:
                case 102:
                case 106:
                    this.activity.openLink((int) id);
                    return;
                case 105:
                    this.activity.showLicenses();
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            // Any failure in the chosen action is shown to the user instead of escaping the click
            // callback.
            this.activity.showError(e);
        }
    }
}
