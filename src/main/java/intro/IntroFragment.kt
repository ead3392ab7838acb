/*
 * Builds one page of the intro pager from its arguments Bundle. The page is either an empty
 * FrameLayout that NativeAdLoader fills with the full-screen ad, or fragment_intro filled from
 * three parallel resource arrays chosen by the page index.
 */
package intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ads.NativeAdLoader
import com.valledex.speedmeter.R

/**
 * One page of the intro pager: intro page intro_fragment_index (0 to 2), or, when
 * intro_native_full is set, the full-screen native ad page.
 */
class IntroFragment : Fragment() {

    /**
     * Entry i of images, titles and descriptions belongs to page i, so all three must keep three
     * entries to match the clamp below.
     */
    private val images = intArrayOf(R.drawable.img_intro_1, R.drawable.img_intro_2, R.drawable.img_intro_3)
    private val titles = intArrayOf(R.string.intro_title_1, R.string.intro_title_2, R.string.intro_title_3)
    private val descriptions = intArrayOf(R.string.intro_desc_1, R.string.intro_desc_2, R.string.intro_desc_3)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws if the fragment was created without a Bundle.
        val arguments = requireArguments()
        // The ad check comes first, so an ad page's index is never read.
        if (arguments.getBoolean("intro_native_full")) {
            val frame = FrameLayout(requireContext())
            NativeAdLoader.instance.showNativeAd(requireActivity(), frame, "screen_intro_native_full") {}
            return frame
        }
        // A missing key reads as 0, and the clamp stops out-of-range values from overrunning the
        // arrays: 5 becomes 2 and -1 becomes 0.
        val index = arguments.getInt("intro_fragment_index").coerceIn(0, 2)
        val view = inflater.inflate(R.layout.fragment_intro, container, false)
        view.findViewById<ImageView>(R.id.iv_intro).setImageResource(images[index])
        view.findViewById<TextView>(R.id.tv_intro_title).setText(titles[index])
        view.findViewById<TextView>(R.id.tv_intro_description).setText(descriptions[index])
        return view
    }
}
