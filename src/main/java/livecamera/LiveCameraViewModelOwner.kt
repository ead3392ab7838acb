/*
 * Returns one of the activity's view-model objects, chosen by type: 0 gives the factory, 1 the
 * store, and anything else the creation extras.
 */
package livecamera

import com.valledex.speedmeter.ui.component.live_camera.LiveCameraActivity
import kotlin.jvm.internal.Lambda

class LiveCameraViewModelOwner(
  val type: Int,
  val live: LiveCameraActivity,
) : Lambda<Any>(0), Function0<Any> {
  override fun invoke(): Any {
    return when (type) {
      0 -> live.defaultViewModelProviderFactory
      1 -> live.viewModelStore
      else -> live.defaultViewModelCreationExtras
    }
  }
}
