package app.locationsearch

import android.webkit.ValueCallback

/**
 * Reads the result of a page function run with evaluateJavascript, which arrives as JSON text:
 * kind 0 hands the callback a Boolean ("true"), any other kind a Double, or null when the text is
 * no number.
 */
class JsResultCallback(private val kind: Int, private val callback: (Any?) -> Unit) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        when (kind) {
            0 -> callback(value?.trim('"') == "true")
            else -> callback(value?.trim('"')?.toDoubleOrNull())
        }
    }
}
