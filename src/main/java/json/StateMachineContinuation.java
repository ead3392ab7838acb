/*
 * Continuation frame for a suspending TreeReader routine; the saved fields keep its state across
 * suspensions. On resumption, invokeSuspend stores the result, sets the sign bit of suspendFlags
 * and re-enters TreeReader.resume with this frame.
 */
package json;

import core.Entry;

import java.util.LinkedHashMap;

import suspend.BaseStep;
import suspend.ContinuationStep;

public final class StateMachineContinuation extends ContinuationStep {
    public final TreeReader owner;
    public int suspendFlags = 0;
    public TreeReader holder;
    public Object savedResult;
    public String savedName;
    public LinkedHashMap savedLabels;
    public Entry savedEntry;

    public StateMachineContinuation(TreeReader owner, BaseStep completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        this.suspendFlags = suspendFlags | Integer.MIN_VALUE;
        return TreeReader.resume(owner, null, this);
    }
}
