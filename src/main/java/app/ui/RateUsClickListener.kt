/*
 * Handles the confirm click of the rating dialog by the star value held in ratingRef. Below 4
 * stars it builds and shows a feedback dialog; at 4 or more it opens the app's store listing and
 * increments the rate-us counter. The feedback dialog is wired around one FeedbackBinding: a
 * MultiTypeAdapter fills the problem list, a text watcher reacts to typing, and a
 * FeedbackClickListener on the submit button sends the feedback. In both branches it then logs
 * three analytics events tagged by the hosting screen. setSubmitEnabled dims and disables submit,
 * and the dialog opens with submit off.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.net.toUri
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.TextChangedAction
import app.adapter.MultiTypeAdapter
import app.ads.AppPreferences
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.FeedbackBinding
import androidx.viewbinding.ViewBindings
import app.util.logAnalytic
import app.watcher.CallbackTextWatcher
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.newhome.setting.SettingsActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.zenlavo.ads.customview.BorderImageView
import kotlin.jvm.internal.Ref

class RateUsClickListener(
    private val dialog: AlertDialog,
    private val ratingRef: Ref.FloatRef,
    private val context: AppCompatActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The rating dialog is dismissed before either branch runs, so it is gone before the
        // feedback dialog or the store opens.
        dialog.dismiss()
        // The shared float holder is read at click time, not at construction, so it reflects the
        // last value written into it.
        val rating = ratingRef.element
        when {
            // Dưới 4 sao: mở dialog góp ý
            !(rating >= 4f) -> {
                val builder = MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_App_MaterialAlertDialog)
                // Inflated with no parent and attachToRoot false because builder.setView attaches
                // the root later.
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_feedback, null, false)

                // Báo lỗi khi layout thiếu view bắt buộc
                fun missingView(id: Int): Nothing = throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

                val edtOtherOpinion = ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.edt_feedback_title)
                    ?: missingView(R.id.edt_feedback_title)
                val imgIcon = ViewBindings.findChildViewById<BorderImageView>(view, 2131362182)
                    ?: missingView(2131362182)
                val imgThanks = ViewBindings.findChildViewById<ImageView>(view, 2131362255)
                    ?: missingView(2131362255)
                // This LinearLayout is only checked for presence; the reference is neither kept
                // nor passed to the binding.
                ViewBindings.findChildViewById<LinearLayout>(view, 2131362296)
                    ?: missingView(2131362296)
                val logs = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvFeedback)
                    ?: missingView(R.id.rvFeedback)
                val btnSubmit = ViewBindings.findChildViewById<TextView>(view, R.id.btnSubmit)
                    ?: missingView(R.id.btnSubmit)
                val tvThanks = ViewBindings.findChildViewById<TextView>(view, 2131362986)
                    ?: missingView(2131362986)
                val tvTitle = ViewBindings.findChildViewById<TextView>(view, 2131362995)
                    ?: missingView(2131362995)

                // The layout's root must be a NestedScrollView, or this cast throws
                // ClassCastException.
                val root = view as NestedScrollView
                val feedbackBinding = FeedbackBinding(
                    root, edtOtherOpinion, imgIcon, imgThanks, logs, btnSubmit, tvThanks, tvTitle, 1
                )
                builder.setView(root)
                val feedbackDialog = builder.create()
                // The adapter, the text watcher and the submit listener all get the same binding,
                // so they act on one set of views.
                val adapter = MultiTypeAdapter(ValueChangeCallback(feedbackBinding, 0))
                // Submit starts disabled at 40% opacity and stays so until something calls
                // setSubmitEnabled with true.
                setSubmitEnabled(feedbackBinding, false)
                logs.layoutManager = LinearLayoutManager(context)
                logs.adapter = adapter
                edtOtherOpinion.addTextChangedListener(
                    CallbackTextWatcher(TextChangedAction(1, adapter, feedbackBinding), 0)
                )
                // The four-argument constructor sets kind to 1, which sends onClick to the submit
                // path.
                btnSubmit.setOnClickListener(
                    FeedbackClickListener(feedbackDialog, adapter, feedbackBinding, context)
                )
                // Showing a dialog on a finishing or destroyed activity fails for lack of a valid
                // window, so show is skipped then.
                if (!context.isFinishing && !context.isDestroyed) feedbackDialog.show()
            }

            // Từ 4 sao trở lên: mở trang ứng dụng trên Google Play
            else -> {
                // If no installed app can handle the store link, the catch shows a toast instead
                // of crashing.
                try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "https://play.google.com/store/apps/details?id=${context.packageName}".toUri()
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.not_found_app_store),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // The counter is incremented even when the store could not be opened; apply writes
                // the preference asynchronously.
                val count = AppPreferences.getShowRateUsCount() + 1
                val editor = AppPreferences.preferences.edit()
                editor.putInt("show_rate_us_count", count)
                editor.apply()
            }
        }
        // toInt truncates, so a 3.5 rating is logged as "3 stars".
        val stars = "${rating.toInt()} stars"
        // Hosts other than these three activities log nothing.
        when (context) {
            is SpeedometerActivity -> {
                context.logAnalytic("Rate_popup_shown", "Location_popup_rating", "Speedometer Screen")
                context.logAnalytic("Home_button_click", "Button_type", "Rate us")
                context.logAnalytic("Home_star_click", "Star_value", stars)
            }

            is MapActivity -> {
                context.logAnalytic("Rate_popup_shown", "Location_popup_rating", "Map Screen")
                context.logAnalytic("Map_button_click", "Button_type", "Rate us")
                context.logAnalytic("Map_star_click", "Star_value", stars)
            }

            is SettingsActivity -> {
                context.logAnalytic(
                    "Rate_popup_shown",
                    "Location_popup_rating",
                    "Settings Screen"
                )
                context.logAnalytic("Settings_button_click", "Button_type", "Rate us")
                context.logAnalytic("Settings_star_click", "Star_value", stars)
            }
        }
    }
}

/**
 * Disabled submit stays visible at 40% opacity, like the rating dialog's buttons.
 */
fun setSubmitEnabled(binding: FeedbackBinding, enabled: Boolean) {
    (binding.btnSubmit as TextView).apply { isEnabled = enabled; alpha = if (enabled) 1f else 0.4f }
}
