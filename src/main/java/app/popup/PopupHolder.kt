package app.popup

import android.widget.PopupWindow

/** The one menu popup shown at a time; its options dismiss it after their action. */
object PopupHolder {
    var popupWindow: PopupWindow? = null
}
