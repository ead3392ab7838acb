/*
 * The static initializer creates the single default instance and gives it a new SharedCache before
 * any code can read DEFAULT_WRITER.
 */
package json;

import collections.SharedCache;

/**
 * Holds the shared default instance.
 */
public final class DefaultJsonWriter extends JsonFormat {
    public static final DefaultJsonWriter DEFAULT_WRITER;

    static {
        DEFAULT_WRITER = new DefaultJsonWriter();
        DEFAULT_WRITER.cache = new SharedCache();
    }
}
