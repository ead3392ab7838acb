package app.ui

import android.media.MediaScannerConnection
import android.net.Uri
import app.track.ActionRunnable

/**
 * Hands the media scanner's Uri of a newly saved image (null when scanning failed) to [callback].
 */
class ScanCompletedListener(private val callback: ActionRunnable) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        callback.invoke(uri)
    }
}
