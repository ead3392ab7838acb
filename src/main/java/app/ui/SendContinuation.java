/*
 * Continuation frame for RatingDialogHelper.loadFromRepository. On resume it stores the result,
 * sets the sign bit of state and calls loadFromRepository again, wrapping any outcome other than
 * suspension.
 */
package app.ui;

public final class SendContinuation extends a9.c_2 {

    public final RatingDialogHelper sender;
    public Object result;
    public int state;

    public SendContinuation(RatingDialogHelper sender, a9.c_2 completion) {
        super(completion);
        this.sender = sender;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        Object outcome = this.sender.loadFromRepository(null, null, this);
        return outcome == Z8.a_2.COROUTINE_SUSPENDED ? outcome : new U8.l_2(outcome);
    }
}
