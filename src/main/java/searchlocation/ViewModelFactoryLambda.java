/*
 * Index-chosen supplier: 0 returns Unit, and every other index returns a new, empty
 * MutableLiveData. Each invoke with a non-zero index therefore yields a separate instance.
 */
package searchlocation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewModelFactoryLambda implements Function0 {
    public final int index;

    private static Object unitResult() {
        return Unit.INSTANCE;
    }

    private static Object newLiveData() {
        return new androidx.lifecycle.MutableLiveData();
    }

    public ViewModelFactoryLambda(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return unitResult();
            default:
                return newLiveData();
        }
    }
}
