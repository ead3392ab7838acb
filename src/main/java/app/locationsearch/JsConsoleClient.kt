/*
 * Logs every WebView JavaScript console message at debug level, with its source file and line
 * number.
 */
package app.locationsearch

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

/** WebChromeClient that forwards JS console messages to logcat. */
class JsConsoleClient : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Log.d(
            "JSConsole",
            "${consoleMessage.message()} -- ${consoleMessage.sourceId()} -- line:${consoleMessage.lineNumber()}",
        )
        // Returning true marks the message as handled.
        return true
    }
}
