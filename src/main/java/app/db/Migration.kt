package app.db

/**
 * Applies schema changes between [startVersion] and [endVersion]; subclasses must implement the
 * database overload.
 */
public abstract class Migration public constructor(
    @JvmField
    public val startVersion: Int,
    @JvmField
    public val endVersion: Int
) {

    /**
     * Applies the migration on the given connection. Connections that wrap a support database are
     * forwarded to [migrate] taking that database; any other connection requires overriding this
     * function.
     *
     * @param connection The SQLite connection used to execute migration statements.
     */
    public open fun migrate(connection: N0.a_2) {
        if (connection is H0.a_2) {
            migrate(connection.a)
        } else {
            throw U8.i_2(
                "Migration functionality with a provided SQLiteDriver requires overriding " +
                        "the migrate(SQLiteConnection) function.",
                0
            )
        }
    }

    /**
     * Reached from the connection overload only when the connection is an H0.a_2; any other
     * connection makes that overload throw.
     */
    public abstract fun migrate(database: O0.b_2)
}
