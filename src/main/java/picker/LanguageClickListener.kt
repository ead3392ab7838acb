package picker

import android.view.View
import app.ui.language.LanguageScreenAction
import com.valledex.speedmeter.ui.component.language.LanguageActivity

/** Kind 0: the done button saves the chosen language; any other kind: back closes the screen. */
class LanguageClickListener(private val activity: LanguageActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> LanguageScreenAction(activity, 1).invoke()
            else -> LanguageScreenAction(activity, 0).invoke()
        }
    }
}
