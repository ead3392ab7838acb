/*
 * Provides a Random taken from a ThreadLocalCache and cast to Random.
 */
package app.random

import app.concurrent.ThreadLocalCache
import java.util.Random

class CachedRandom : RandomSource() {

    val cache = ThreadLocalCache(5)

    override val random: Random get() = cache.get() as Random
}
