/*
 * Exposes a Timestamp's nanoseconds through get, via one shared NANOSECONDS instance.
 */
package app.callbacks

import com.google.firebase.Timestamp

import kotlin.jvm.internal.t_2

class NanosecondsProperty(clazz: Class<Timestamp>, name: String, sig: String) : t_2(clazz, name, sig) {
    companion object {
        @JvmField
        val NANOSECONDS = NanosecondsProperty(Timestamp::class.java, "nanoseconds", "getNanoseconds()I")
    }

    /**
     * A receiver that is not a Timestamp throws ClassCastException.
     */
    override fun get(receiver: Any): Any? = (receiver as Timestamp).nanoseconds
}
