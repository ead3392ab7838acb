/*
 * Memoizing ValueProvider that calls its delegate until one call returns, then always hands back
 * that same object. It uses double-checked locking: a volatile read on the fast path, then a
 * re-check inside synchronized before calling the delegate. wrap leaves an existing
 * DoubleCheckProvider as it is instead of wrapping it again.
 */
package di.scoped;

import inject.ValueProvider;

import lazy.LazyValue;

public final class DoubleCheckProvider implements ValueProvider, LazyValue {
    /**
     * A private sentinel that no delegate can return, so a null result is cached as well.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile ValueProvider delegate;
    public volatile Object cachedValue = UNINITIALIZED;

    public DoubleCheckProvider(ValueProvider delegate) {
        this.delegate = delegate;
    }

    public static ValueProvider wrap(ScopedProvider provider) {
        return (Object) provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider(provider);
    }

    @Override
    public Object get() {
        Object result = cachedValue;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Re-read under the lock: another thread may have filled the cache after the first
                // check.
                result = cachedValue;
                if (result == UNINITIALIZED) {
                    // If this throws, nothing is cached and delegate stays set, so a later get
                    // tries again.
                    result = delegate.get();
                    // A re-entrant call may already have stored a value; it must match this one.
                    Object prev = cachedValue;
                    if (!(prev == UNINITIALIZED || prev == result)) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + prev + " & "
                                + result + ". This is likely due to a circular dependency.");
                    }
                    this.cachedValue = result;
                    // The delegate is no longer needed once the value is cached.
                    delegate = null;
                }
            }
        }
        return result;
    }
}
