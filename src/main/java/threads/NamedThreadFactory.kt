/*
 * Creates threads with a fixed name and daemon flag: kind 0 hands creation to Util.b, and any
 * other kind builds a plain Thread.
 */
package threads

import com.applovin.shadow.okhttp3.internal.Util

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(
    val kind: Int,
    val threadName: String,
    val daemon: Boolean
) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        return when (kind) {
            0 -> Util.b(threadName, daemon, runnable)
            else -> {
                Thread(runnable, threadName).apply {
                    this.isDaemon = daemon
                }
            }
        }
    }
}
