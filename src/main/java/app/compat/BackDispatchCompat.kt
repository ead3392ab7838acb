/*
 * Wraps Android 13 (API 33) framework members for back dispatch, typed Bundle reads and
 * accessibility node queries. Each wrapper forwards straight to the framework with no version
 * check, so callers must gate it on SDK level.
 */
package app.compat

import android.app.Activity
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.activity.result.ActivityResult

object BackDispatchCompat {

    fun getBackDispatcher(activity: Activity): OnBackInvokedDispatcher {
        return activity.onBackInvokedDispatcher
    }

    fun getParcelableResult(bundle: Bundle, key: String): Any? {
        return bundle.getParcelable(key, ActivityResult::class.java)
    }

    fun getNodeUniqueId(node: AccessibilityNodeInfo): String? {
        return node.uniqueId
    }

    fun isNodeTextSelectable(node: AccessibilityNodeInfo): Boolean {
        return node.isTextSelectable
    }

    /**
     * Both arguments are cast from Any, so any other type throws ClassCastException; priority 0 is
     * the default priority.
     */
    fun registerBackCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).registerOnBackInvokedCallback(0, callback as OnBackInvokedCallback)
    }

    fun unregisterBackCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(callback as OnBackInvokedCallback)
    }
}
