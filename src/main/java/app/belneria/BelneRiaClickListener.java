/*
 * Routes taps on the alert screen to a BelneRiaAction run through ActivityHelper.runOnActivity.
 * The kind is flipped: listener kind 0 builds action kind 1, which finishes the activity, and any
 * other listener kind builds action kind 0, which opens the location picker at the view model's
 * coordinates.
 */
package app.belneria;

import android.view.View;

import app.util.ActivityHelper;

import com.valledex.speedmeter.ui.component.belneria.BelneRiaActivity;

public final class BelneRiaClickListener implements View.OnClickListener {
    public final int kind;
    public final BelneRiaActivity activity;

    public BelneRiaClickListener(BelneRiaActivity trafficalertactivity, int i) {
        this.kind = i;
        this.activity = trafficalertactivity;
    }

    @Override
    public final void onClick(View view) {
        BelneRiaActivity trafficalertactivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = BelneRiaActivity.DEFAULT_REQUEST_CODE;
                ActivityHelper.runOnActivity(trafficalertactivity, new BelneRiaAction(trafficalertactivity, 1));
                return;
            default:
                int i2 = BelneRiaActivity.DEFAULT_REQUEST_CODE;
                // Every kind other than 0 lands here, negatives included, so they all open the
                // picker.
                ActivityHelper.runOnActivity(trafficalertactivity, new BelneRiaAction(trafficalertactivity, 0));
                return;
        }
    }
}
