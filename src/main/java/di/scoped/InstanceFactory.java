/*
 * ScopedProvider whose get returns the object it was built with, with no creation or caching on
 * each call. The of factory rejects null with a NullPointerException; the public constructor does
 * no check.
 */
package di.scoped;

import lazy.LazyValue;

public final class InstanceFactory implements ScopedProvider, LazyValue {
    public final Object instance;

    public InstanceFactory(Object instance) {
        this.instance = instance;
    }

    public static InstanceFactory of(Object instance) {
        if (instance == null) {
            throw new NullPointerException("instance cannot be null");
        }
        return new InstanceFactory(instance);
    }

    @Override
    public Object get() {
        return instance;
    }
}
