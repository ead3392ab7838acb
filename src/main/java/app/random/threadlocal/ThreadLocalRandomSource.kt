/*
 * Serves random values from the calling thread's ThreadLocalRandom. Bounds include min and exclude
 * max, so nextInt(1, 4) yields 1, 2 or 3, and min >= max throws an exception.
 */
package app.random.threadlocal

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {

    override val random: Random get() = ThreadLocalRandom.current()

    override fun nextInt(min: Int, max: Int): Int =
            ThreadLocalRandom.current().nextInt(min, max)

    override fun nextLong(min: Long, max: Long): Long =
            ThreadLocalRandom.current().nextLong(min, max)
}
