package pager

import androidx.viewpager2.widget.ViewPager2
import com.valledex.speedmeter.ui.component.intro.IntroActivity

/** Applies the intro screen's title, dots and ad frame to each selected page. */
class IntroPageCallback(private val activity: IntroActivity, private val kind: Int) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        IntroActivity.updatePage(activity, position)
    }
}
