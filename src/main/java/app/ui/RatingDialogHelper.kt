/*
 * Builds and shows a star-rating dialog and keeps its buttons' enabled state in step with the
 * chosen rating. showRatingDialog inflates the layout, checks every required child, wraps them in
 * a FeedbackBinding, and wires the rating bar, layout, buttons and Lottie animation to listener
 * objects sharing one FloatRef for the chosen stars. The rating bar starts invisible and
 * RatingAnimationListener brings it to full alpha when the animation ends. loadFromRepository
 * sends feedback through FeedbackEmailSender on the IO dispatcher.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FeedbackBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.airbnb.lottie.LottieAnimationView
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.customview.CustomRatingBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

object RatingDialogHelper {

    /**
     * A disabled button stays visible at 0.4 alpha instead of being hidden.
     */
    @JvmStatic
    fun setButtonEnabled(binding: FeedbackBinding, enabled: Boolean) {
        (binding.actionButton as TextView).apply { isEnabled = enabled; alpha = if (enabled) 1f else 0.4f }
    }

    @JvmStatic
    fun showRatingDialog(activity: AppCompatActivity) {
        val builder = MaterialAlertDialogBuilder(activity, R.style.CustomMaterialDialog)
        // Inflated without a parent so the view can be handed to the dialog builder as its
        // content.
        val view = LayoutInflater.from(activity).inflate(2131558496, null, false)
        // Each required child is looked up in turn; the last id tried is reported if one is missing.
        var id = 2131362234
        // The first and fifth lookups only confirm that the views exist; those views are not
        // passed to the binding.
        if ((ViewBindings.findChildViewById<View>(view, 2131362234) as ImageView?) != null) {
            id = 2131362235
            val iconView = ViewBindings.findChildViewById<View>(view, 2131362235) as ImageView?
            if (iconView != null) {
                id = 2131362318
                val lottieRating = ViewBindings.findChildViewById<View>(view, 2131362318) as LottieAnimationView?
                if (lottieRating != null) {
                    id = 2131362648
                    val ratingBar = ViewBindings.findChildViewById<View>(view, 2131362648) as CustomRatingBar?
                    if (ratingBar != null) {
                        id = 2131362854
                        if ((ViewBindings.findChildViewById<View>(view, 2131362854) as TextView?) != null) {
                            id = 2131362868
                            val titleView = ViewBindings.findChildViewById<View>(view, 2131362868) as TextView?
                            if (titleView != null) {
                                id = 2131362905
                                val actionButton = ViewBindings.findChildViewById<View>(view, 2131362905) as TextView?
                                if (actionButton != null) {
                                    id = 2131362952
                                    val rateButton = ViewBindings.findChildViewById<View>(view, 2131362952) as TextView?
                                    if (rateButton != null) {
                                        id = 2131362995
                                        val bottomText = ViewBindings.findChildViewById<View>(view, 2131362995) as TextView?
                                        if (bottomText != null) {
                                            val layout = view as ConstraintLayout
                                            val binding = FeedbackBinding(
                                                layout, iconView, lottieRating, ratingBar,
                                                titleView, actionButton, rateButton, bottomText, 2
                                            )
                                            builder.setView(layout)

                                            // The dialog is created before the click listeners are
                                            // set so the button listeners can be given it.
                                            val dialog = builder.create()
                                            // The rating listener and the rate button listener get
                                            // the same float holder, so a star value stored by one
                                            // is seen by the other; it starts at 0.
                                            val starValue = Ref.FloatRef().also { it.element = 0f }

                                            // Rate starts disabled because no stars are chosen
                                            // yet.
                                            setEnabledForRating(binding, 0f)
                                            // Kept invisible until RatingAnimationListener sets
                                            // alpha back to 1 at the end of the Lottie animation.
                                            ratingBar.alpha = 0f
                                            ratingBar.ratingChangeListener =
                                                ScreenCallback(starValue, binding, activity, 0)

                                            layout.viewTreeObserver.addOnGlobalLayoutListener(
                                                ViewLayoutDispatcher(binding, 0)
                                            )

                                            rateButton.setOnClickListener(
                                                RateUsClickListener(dialog, starValue, activity)
                                            )
                                            actionButton.setOnClickListener(
                                                ItemClickHandler(8, dialog, activity)
                                            )

                                            lottieRating.speed = 1.5f
                                            // Type 0 restores the rating bar and hides this Lottie
                                            // view when its animation ends.
                                            val listener = RatingAnimationListener(binding, 0)
                                            lottieRating.addAnimatorListener(listener)
                                            dialog.show()
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null; if, say, the rating bar is missing, id still
        // holds that view's id and its resource name goes into the exception.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Rate is enabled only for a rating above zero: 0 gives a disabled button at 0.4 alpha, 0.5 an
     * enabled one at full alpha.
     */
    @JvmStatic
    fun setEnabledForRating(binding: FeedbackBinding, rating: Float) {
        (binding.rateButton as TextView).apply { isEnabled = rating > 0f; alpha = if (rating > 0f) 1f else 0.4f }
    }

    /**
     * Runs send on Dispatchers.IO, suspending the caller until it finishes, and returns send's
     * result.
     */
    suspend fun loadFromRepository(message: String, details: String) =
        withContext(Dispatchers.IO) { FeedbackEmailSender(message, details).send() }
}
