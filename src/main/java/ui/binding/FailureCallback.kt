package ui.binding

/**
 * A callback that captures nothing but its kind: the default "do nothing" action handed where a
 * caller has no failure or completion handling of its own (kind 16 native ad load failed, 21 home
 * dialog, 2 permission result). Every kind does nothing.
 */
class FailureCallback(val kind: Int) : () -> Unit {

    override fun invoke() {}
}
