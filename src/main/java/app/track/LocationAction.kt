/*
 * Turns the saved-track screen into a bitmap and passes it to a background coroutine that either
 * saves it or writes it to the cache for sharing. A save without the storage permission instead
 * stores a pending callback and key in PermissionHelper's shared fields, starts the permission
 * request and stops. Both paths launch on the view model's scope with Dispatchers.IO, so the work
 * is cancelled when the view model is cleared.
 */
package app.track

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.ui.NotificationPermissionCallback
import app.ui.PermissionHelper
import app.ui.binding.TrackRecordBinding
import app.ui.captureSnapshot
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Takes a picture of the saved-track screen (the map included). Kind 0 saves it to the gallery;
 * the other constructor's kind 1 shares it.
 */
class LocationAction(
    private val binding: TrackRecordBinding,
    private val activity: TrackRecordActivity,
    private val kind: Int,
) : () -> Unit {

    constructor(activity: TrackRecordActivity, binding: TrackRecordBinding) : this(binding, activity, 1)

    override fun invoke() {
        // Below Android 10 saving needs the storage permission; once it is granted,
        // NotificationPermissionCallback runs this action again.
        if (kind == 0 && !PermissionHelper.hasStoragePermission(activity)) {
            PermissionHelper.requestDepth++
            PermissionHelper.pendingCallback = NotificationPermissionCallback(System.currentTimeMillis(), this, activity, 1)
            PermissionHelper.pendingKey = "keyWriteExternal"
            PermissionHelper.registerNotificationLauncher(activity).launch(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
            // Returning here keeps the capture from running before the permission answer arrives.
            return
        }
        val viewModel = activity.viewModel
        captureSnapshot(binding.rootView, arrayOf(binding.toolbar, binding.adContainer), activity.map) { bitmap ->
            if (kind == 0) {
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    // Kind 8 matches none of ActionRunnable's numbered cases, so the saved image's
                    // Uri goes to its last branch.
                    SaveImageCoroutine(activity, bitmap, ActionRunnable(activity, 8))
                }
            } else {
                // The result of mkdirs is not checked; it returns false when the folder already
                // exists as well.
                val dir = File(activity.cacheDir, "images").apply { mkdirs() }
                viewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = BitmapSaver(dir, bitmap, activity, ArrayList<Uri>(), viewModel, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }
        }
    }
}
