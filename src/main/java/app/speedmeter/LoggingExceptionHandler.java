/*
 * Coroutine exception handler registered under the key given to its constructor; handleException
 * receives uncaught coroutine failures and writes each throwable's stack trace to standard error.
 */
package app.speedmeter;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

// Every handler kind only prints the stack trace.
public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
  /**
   * Picks the case in handleException; any value other than 0 or 1 takes the default branch.
   */
  public final int kind;

  public LoggingExceptionHandler(CoroutineContext.Key<?> key, int kind) {
    super(key);
    this.kind = kind;
  }

  @Override
  public final void handleException(CoroutineContext context, Throwable e) {
    switch (kind) {
      case 0: {
        e.printStackTrace();
        break;
      }
      case 1: {
        e.printStackTrace();
        break;
      }
      default: {
        e.printStackTrace();
      }
    }
  }
}
