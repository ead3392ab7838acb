/*
 * Click listener whose handler only reads MapActivity.DEFAULT_THEME_MODE, so a click has no
 * visible effect.
 */
package app.map;

import android.view.View;

import com.valledex.speedmeter.ui.component.newhome.map.MapActivity;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        int i = MapActivity.DEFAULT_THEME_MODE;
    }
}
