package app.speedmeter;

import async.FailureHandler;

import coroutine.ContextElementBase;
import coroutine.ContextKey;
import coroutine.ExecutionContext;

// Every handler kind only prints the stack trace.
public final class LoggingExceptionHandler extends ContextElementBase implements FailureHandler {
  public final int kind;

  public LoggingExceptionHandler(ContextKey key, int kind) {
    super(key);
    this.kind = kind;
  }

  @Override
  public final void handleException(ExecutionContext context, Throwable e) {
    // Every kind value, including unknown ones, reaches printStackTrace, so no exception passes
    // unlogged.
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
