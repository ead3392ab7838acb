/*
 * While enabled, records each reported object in a weak-keyed set so it can still be garbage
 * collected, then passes the throwable to Utils and ActivityHelper only when E_2.c() is true.
 */
package app.fensatix

import com.facebook.E_2
import common.Utils
import features.Feature
import instrument.ActivityHelper
import java.util.Collections
import java.util.WeakHashMap

object FensaTixHelper {

    val ignoredObjects: MutableSet<Any> =
        Collections.newSetFromMap(WeakHashMap())

    var enabled: Boolean = false

    fun reportCrash(o: Any, t: Throwable?) {
        if (!enabled) return
        ignoredObjects.add(o)

        if (!E_2.c()) return
        Utils.handleThrowable(t)

        ActivityHelper.create(t, Feature.FensaTix).process()
    }

    fun isIgnored(o: Any): Boolean {
        return ignoredObjects.contains(o)
    }
}
