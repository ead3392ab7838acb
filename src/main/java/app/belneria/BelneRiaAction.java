package app.belneria;

import kotlin.Unit;

import android.content.Intent;

import com.valledex.speedmeter.ui.component.picklocation.PickLocationActivity;
import com.valledex.speedmeter.ui.component.belneria.BelneRiaActivity;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.functions.Function0;

/**
 * Two actions for the traffic alert screen, chosen by kind. Kind 0 launches the location picker
 * and any other value closes the screen. BelneRiaClickListener passes both kinds.
 */
public final class BelneRiaAction implements Function0 {
    public final int kind;
    public final BelneRiaActivity activity;

    public BelneRiaAction(BelneRiaActivity trafficalertactivity, int i) {
        this.kind = i;
        this.activity = trafficalertactivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        BelneRiaActivity trafficalertactivity = this.activity;
        switch (this.kind) {
            case 0:
                // Open the location picker at the current coordinates
                ActivityResultLauncher activitylauncher = trafficalertactivity.getPermissionLauncher();
                Intent intent = new Intent(trafficalertactivity, PickLocationActivity.class);
                // The picker receives the view model's coordinates under the keys "lat" and "lon",
                // so the receiving side must read exactly these keys.
                intent.putExtra("lat", trafficalertactivity.getViewModel().getLatitude());
                intent.putExtra("lon", trafficalertactivity.getViewModel().getLongitude());
                activitylauncher.launch(intent);
                return unit;
            default:
                int i = BelneRiaActivity.DEFAULT_REQUEST_CODE;
                trafficalertactivity.finish();
                return unit;
        }
    }
}
