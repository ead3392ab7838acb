package pages

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.util2.createIntroFragment

/**
 * The intro pages: three intro pages, with the full-screen native ad page second when
 * showFullNativeAd is set.
 */
class IntroPagerAdapter(activity: FragmentActivity, showFullNativeAd: Boolean) : FragmentStateAdapter(activity) {

    val pages: List<Fragment> = if (showFullNativeAd) {
        listOf(createIntroFragment(0, false), createIntroFragment(0, true), createIntroFragment(1, false), createIntroFragment(2, false))
    } else {
        listOf(createIntroFragment(0, false), createIntroFragment(1, false), createIntroFragment(2, false))
    }

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position]
}
