/*
 * Handles a tap on a webcam entry in a dialog. It hides the dialog's primary view, shows the
 * secondary one, and reorders the repository's webcams by distance from the picked webcam unless
 * the host is LiveCameraActivity. Then it posts a DispatchTask, built with the activity, callback,
 * dialog and webcam, to the main looper after a short random delay.
 */
package app.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.dispatch.DispatchTask
import app.ui.binding.DialogBinding
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.repository.LiveCameraRepository
import com.valledex.speedmeter.ui.component.live_camera.LiveCameraActivity

class WebcamItemClickListener(
    private val binding: DialogBinding,
    private val activity: AppCompatActivity,
    private val webcam: LiveWebcam,
    private val dialog: AlertDialog,
    private val callback: (LiveWebcam) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        (binding.primaryView as LinearLayout).setGone()
        (binding.secondaryView as LinearLayout).setVisible()
        val isLiveCameraActivity = activity is LiveCameraActivity
        if (!isLiveCameraActivity) {
            // The sort runs at once on the click thread, so it is finished before the delayed task
            // starts.
            LiveCameraRepository.sortLiveWebcamsByDistance(webcam.lat, webcam.lng)
        }
        handlerPostDelayed()
    }

    // Chờ ngẫu nhiên 1.5–3 giây rồi mới chạy tác vụ
    private fun handlerPostDelayed() {
        Handler(Looper.getMainLooper()).postDelayed(
            DispatchTask(3, activity, callback, dialog, webcam),
            (1500L..3000L).random()
        )
    }
}
