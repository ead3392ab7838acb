package intro

import android.app.Application
import com.valledex.speedmeter.ui.base.AppViewModel

/** View model of the intro pager; the pages keep no state of their own. */
class IntroViewModel(application: Application) : AppViewModel(application)
