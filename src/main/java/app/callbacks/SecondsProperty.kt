/*
 * Exposes a Timestamp's seconds through get, via one shared SECONDS instance.
 */
package app.callbacks

import com.google.firebase.Timestamp

import kotlin.jvm.internal.t_2

class SecondsProperty(clazz: Class<Timestamp>, name: String, sig: String) : t_2(clazz, name, sig) {
    companion object {
        @JvmField
        val SECONDS = SecondsProperty(Timestamp::class.java, "seconds", "getSeconds()J")
    }

    /**
     * A receiver that is not a Timestamp throws ClassCastException.
     */
    override fun get(receiver: Any): Any? = (receiver as Timestamp).seconds
}
