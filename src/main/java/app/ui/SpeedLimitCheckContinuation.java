/*
 * Continuation frame for SpeedLimitWorker.fetchSpeedLimit. On resume it stores the result, sets
 * the sign bit of state and calls fetchSpeedLimit again with null and this frame, returning what
 * it returns.
 */
package app.ui;

import com.valledex.speedmeter.utils.SpeedLimitWorker;

public final class SpeedLimitCheckContinuation extends a9.c_2 {

    public final SpeedLimitWorker worker;
    public Object result;
    public SpeedLimitWorker sourceWorker;
    public int state;

    public SpeedLimitCheckContinuation(SpeedLimitWorker worker, a9.c_2 completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.worker.fetchSpeedLimit(null, this);
    }
}
