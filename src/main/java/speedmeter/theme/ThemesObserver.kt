package speedmeter.theme

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.valledex.speedmeter.ui.component.speedometertheme.ThemesActivity

/**
 * Observes the themes view model: kind 0 redraws both theme lists after the selection changed,
 * any other kind closes the screen with its result once the theme has been saved.
 */
class ThemesObserver(private val activity: ThemesActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // ViewPager2 keeps its pages in an inner RecyclerView; each page is a theme list.
                val pages = activity.binding.viewPager.getChildAt(0) as RecyclerView
                for (index in 0 until pages.childCount) {
                    (pages.getChildAt(index) as? RecyclerView)?.adapter?.notifyDataSetChanged()
                }
            }

            else -> ThemesActivityAction(activity, 2).invoke()
        }
    }
}
