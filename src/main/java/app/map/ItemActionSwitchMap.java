/*
 * Holds a lookup table from ItemAction ordinals to switch case numbers, 1 for ADD and 2 for
 * REMOVE, with every other ordinal left at 0.
 */
package app.map;

import com.valledex.speedmeter.data.model.ItemAction;

public abstract class ItemActionSwitchMap {
    public static final int[] $SwitchMap$com$valledex$speedmeter$data$model$ItemAction;

    // Maps each ItemAction ordinal to its switch case index.
    static {
        int[] values = new int[ItemAction.values().length];
        try {
            // If the constant is absent, the NoSuchFieldError is swallowed and that entry stays 0.
            values[ItemAction.ADD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            values[ItemAction.REMOVE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$valledex$speedmeter$data$model$ItemAction = values;
    }
}
