package app.ui

// Wraps an action as a one-argument callback; [type] selects how the argument is treated.
class ResultCallbackAdapter(val type: Int, val action: () -> Any?) : (Any?) -> Any? {

    /**
     * Type 0 runs the action only for true and returns Unit; other types need an SQLiteConnection argument
     * and return the action's result.
     */
    override fun invoke(value: Any?): Any? {
        return when (type) {
            0 -> {
                if (value as Boolean) {
                    action.invoke()
                }
                Unit
            }
            else -> {
                value as androidx.sqlite.SQLiteConnection
                action.invoke()
            }
        }
    }
}
