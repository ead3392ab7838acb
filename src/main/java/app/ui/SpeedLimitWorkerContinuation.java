/*
 * Continuation frame for SpeedLimitWorker.doWork. On resume it saves the result, sets the sign bit
 * of state and calls doWork again with this frame.
 */
package app.ui;

import com.valledex.speedmeter.utils.SpeedLimitWorker;

public final class SpeedLimitWorkerContinuation extends a9.c_2 {

    public final SpeedLimitWorker worker;
    public Object result;
    public int state;

    public SpeedLimitWorkerContinuation(SpeedLimitWorker worker, a9.c_2 completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
