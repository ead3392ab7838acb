package clicks

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.valledex.speedmeter.ui.customview.CustomRatingBar

/**
 * A tap on star index sets the rating to index + 1: the stars up to it animate to the filled image,
 * the rest show the empty one, and the rating goes to the bar's listener.
 */
class StarClickListener(
    private val ratingBar: CustomRatingBar,
    private val index: Int,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        ratingBar.rating = (index + 1).toFloat()
        for (i in 0 until ratingBar.childCount) {
            val star = ratingBar.getChildAt(i) as AppCompatImageView
            if (i <= index) {
                ratingBar.animateStar(i, star, ratingBar.filledDrawable, i == index)
            } else {
                star.setImageDrawable(ratingBar.emptyDrawable)
            }
        }
        ratingBar.ratingChangeListener?.invoke(ratingBar.rating)
    }
}
