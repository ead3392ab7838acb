/*
 * Builds handlers whose messages are posted as asynchronous. On API 28 and later it calls
 * Handler.createAsync through reflection. Older versions use the hidden async constructor, with a
 * plain Handler as the fallback when that constructor is absent.
 */
package app.thread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Builds the main-thread holder eagerly; any failure is swallowed.
        runCatching { MainHandlerHolder(createMainHandler(Looper.getMainLooper())) }
    }

    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= 28) {
            val createAsync = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            val invoke = createAsync.invoke(null, looper)
            invoke as Handler
        } else {
            try {
                // The arguments (looper, null callback, true) request asynchronous messages; only
                // NoSuchMethodException falls back.
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                ).newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
    }
}
