/*
 * Shows a single, non-wrapping row of star image views whose count, spacing, drawables, start
 * value and animation come from XML attributes read once in the constructor. onSizeChanged then
 * sizes each star as a square and centres the row within the new width. Each star gets a
 * StarClickListener carrying its index. animateStar builds and starts a scale animation for one
 * star, chosen by the animation type, and hands progress and end events to StarUpdateListener and
 * StarAnimatorListener. The most recently started AnimatorSet is kept in animatorSet, and rating
 * changes are reported through ratingChangeListener.
 */
package com.valledex.speedmeter.ui.customview

import animation.StarAnimationType
import animation.StarAnimatorListener
import animation.StarUpdateListener
import clicks.StarClickListener
import app.ui.dpToPx
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.valledex.speedmeter.R
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import kotlin.jvm.internal.Ref

class CustomRatingBar : FlexboxLayout {

    companion object {
        private const val DEFAULT_INT = 0
    }

    /**
     * Defaults to 5. It fixes how many stars are created and is the divisor for each star's width
     * in onSizeChanged.
     */
    val starCount: Int
    /**
     * The four margins default to 4dp converted by dpToPx. They are stored as pixel floats and
     * truncated to Int when applied.
     */
    val starMarginStart: Float
    val starMarginEnd: Float
    val starMarginTop: Float
    val starMarginBottom: Float
    /**
     * Defaults to 0.3. It scales the progress animator's duration and, except for the last-star
     * case, the scale animations' duration.
     */
    val animationScale: Float
    /**
     * The filled and empty drawables fall back to fixed drawable resources when the attribute is
     * absent; the half drawable has no fallback and may be null.
     */
    val filledDrawable: Drawable?
    val emptyDrawable: Drawable?
    val halfDrawable: Drawable?
    var animatorSet: AnimatorSet? = null
    var rating: Float
    val animationType: StarAnimationType
    var ratingChangeListener: ((Any?) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // NOWRAP keeps every star on one line even when their total width exceeds the view's
        // width.
        flexWrap = FlexWrap.NOWRAP

        val ta = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar)

        starCount = ta.getInteger(R.styleable.CustomRatingBar_starTotal, 5)

        starMarginStart = ta.getDimension(
            R.styleable.CustomRatingBar_starSpaceStart,
            dpToPx(4f)
        )
        starMarginEnd = ta.getDimension(
            R.styleable.CustomRatingBar_starSpaceEnd,
            dpToPx(4f)
        )
        starMarginTop = ta.getDimension(
            R.styleable.CustomRatingBar_starSpaceTop,
            dpToPx(4f)
        )
        starMarginBottom = ta.getDimension(
            R.styleable.CustomRatingBar_starSpaceBottom,
            dpToPx(4f)
        )

        animationScale =
            ta.getFloat(R.styleable.CustomRatingBar_starMotionScale, 0.3f)

        filledDrawable = ta
            .getDrawable(R.styleable.CustomRatingBar_starDrawable)
            ?: ContextCompat.getDrawable(context, 2131231282)

        emptyDrawable = ta
            .getDrawable(R.styleable.CustomRatingBar_starEmptyDrawable)
            ?: ContextCompat.getDrawable(context, 2131231283)

        halfDrawable = ta.getDrawable(R.styleable.CustomRatingBar_starHalfDrawable)

        rating = ta.getFloat(R.styleable.CustomRatingBar_starValue, 0f)

        // The attribute, default 1, is used directly as an index into StarAnimationType.values(),
        // so a value outside the enum's range throws ArrayIndexOutOfBoundsException.
        animationType = StarAnimationType.values()[ta
            .getInt(R.styleable.CustomRatingBar_starMotionKind, 1)]

        // Must come after the last attribute read; the TypedArray cannot be used once recycled.
        ta.recycle()

        // Every star starts with the filled drawable, whatever rating was read. Each click
        // listener gets the star's index i and the code 1.
        for (i in 0 until starCount) {
            val imageView = AppCompatImageView(
                this.getContext()
            )
            val layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(
                starMarginStart.toInt(),
                starMarginTop.toInt(),
                starMarginEnd.toInt(),
                starMarginBottom.toInt()
            )

            imageView.layoutParams = layoutParams
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            imageView.setImageDrawable(filledDrawable)
            imageView.setOnClickListener(StarClickListener(this, i, 1))

            if (imageView.parent != null) {
                (imageView.parent as ViewGroup).removeView(imageView)
            }

            addView(imageView)
        }

    }

    /**
     * Each star's side is the view width divided by starCount, capped at the child's measured
     * width. Example: w=600, 5 stars, measured width 80, margins 10 px: the side is min(120, 80) =
     * 80, the row takes (80+10+10)*5 = 500, and the first star's start margin is (600-500)/2+10 =
     * 60. Setting the layout params requests a new layout pass.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val childCount = this.childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            var starWidth = w.toFloat() / starCount
            // The cap keeps a star from growing past its measured width when the view is wide.
            if (childAt.measuredWidth < starWidth) {
                starWidth = childAt.measuredWidth.toFloat()
            }
            val layoutParams = childAt.layoutParams as FlexboxLayout.LayoutParams
            layoutParams.width = starWidth.toInt()
            layoutParams.height = starWidth.toInt()
            val startMargin = starMarginStart
            val endMargin = starMarginEnd
            if (i == 0) {
                // Centre the row of stars by widening the first star's start margin
                val totalStarWidth = (starWidth + startMargin + endMargin) * starCount
                layoutParams.marginStart =
                    ((w.toFloat() - totalStarWidth) / 2).toInt() + startMargin.toInt()
            } else {
                layoutParams.marginStart = startMargin.toInt()
            }
            layoutParams.marginEnd = endMargin.toInt()
            childAt.layoutParams = layoutParams
        }
    }

    internal fun setRatingChangeListener(listener: (Any?) -> Unit) {
        ratingChangeListener = listener
    }

    /**
     * Returns at once if drawable is null. The progress animator always runs for
     * 500*animationScale ms (150 ms at 0.3), while the scale animations run for 1000*scaleFactor
     * ms: 300 ms at 0.3, or 2650 ms for the last star. The BooleanRef starts false and is shared
     * with StarUpdateListener across that animator's updates.
     */
    fun animateStar(
        index: Int, imageView: AppCompatImageView, drawable: Drawable?,
        isLastStarAnimation: Boolean
    ) {
        drawable ?: return
        val animationScale = this.animationScale
        val scaleFactor = if (isLastStarAnimation) 2.65f else animationScale
        val valueRef = Ref.BooleanRef()
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = (500 * animationScale).toLong()
        valueAnimator.addUpdateListener(
            StarUpdateListener(
                valueRef,
                index,
                this,
                imageView,
                drawable,
            )
        )
        val animatorSet = AnimatorSet()
        when (animationType) {
            // The set is still stored and started, but the progress animator is not added to it,
            // so StarUpdateListener gets no updates for this type.
            StarAnimationType.DefaultAnimation -> {
                // Nothing is played for this type
            }

            StarAnimationType.ElasticAnimation -> {
                // The progress animator and the combined X and Y scale run together; each axis
                // goes 1.0, 0.7, 1.6, 1.0 at a linear rate.
                animatorSet.play(valueAnimator).with(
                    AnimatorSet().apply {
                        play(
                            ObjectAnimator
                                .ofFloat(
                                    imageView,
                                    View.SCALE_X,
                                    1.0f, 0.7f, 1.6f, 1.0f
                                )
                                .apply {
                                    interpolator = LinearInterpolator()
                                    this.duration = (1000 * scaleFactor).toLong()
                                }).with(
                            ObjectAnimator
                                .ofFloat(
                                    imageView,
                                    View.SCALE_Y,
                                    1.0f, 0.7f, 1.6f, 1.0f
                                )
                                .apply {
                                    interpolator = LinearInterpolator()
                                    this.duration = (1000 * scaleFactor).toLong()
                                })
                    }
                )
            }
        }
        this.animatorSet = animatorSet
        this.animatorSet?.start()

        // The listener is attached after start() and receives the last-star flag, the index, the
        // bar and the star view.
        this.animatorSet?.addListener(
            StarAnimatorListener(isLastStarAnimation, index, this, imageView)
        )
    }
}
