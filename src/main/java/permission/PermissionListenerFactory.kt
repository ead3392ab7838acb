package permission

import android.app.Application
import com.valledex.speedmeter.ui.base.AppViewModel

/**
 * View model of the permission screens; the grants themselves are read from the system on every
 * resume, so it keeps no state.
 */
class PermissionListenerFactory(application: Application) : AppViewModel(application)
