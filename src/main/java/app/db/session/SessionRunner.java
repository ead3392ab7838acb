/*
 * One suspending transaction entry point plus close from AutoCloseable, so a runner can sit in
 * try-with-resources.
 */
package app.db.session;

import coroutines.Continuation;
import functions.Function2;

public interface SessionRunner extends AutoCloseable {

    Object runTransaction(boolean readOnly, Function2 function2, Continuation continuation);
}
