/*
 * Handles two kinds of search-bar click; which kind depends on the constructor that built the
 * listener. In mode 0, a non-empty input is cleared and input listening restarts; an empty input
 * starts speech recognition through the activity's result launcher. In mode 1, a three-option
 * popup is inflated and each option is wired to a SearchTypeClickListener with its index. While
 * the popup is open, the selected search type is observed, and the popup is shown below the chip
 * container. A missing option view in the popup layout raises a NullPointerException naming that
 * view.
 */
package searchlocation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.action.ActionRunner
import com.valledex.speedmeter.ui.component.searchlocation.SearchLocationActivity
import app.ui.binding.PopupMenuBinding
import app.ui.binding.SearchScreenBinding
import com.valledex.speedmeter.data.model.SearchType
import kotlin.jvm.internal.Ref
import java.util.Locale

class SearchBarClickListener : View.OnClickListener {

    private lateinit var binding: SearchScreenBinding
    /**
     * 0 selects the clear-or-voice action and any other value selects the search-type popup; only
     * the activity-first constructor sets it.
     */
    private var mode = 0
    private lateinit var activity: SearchLocationActivity

    constructor(binding: SearchScreenBinding, activity: SearchLocationActivity) {
        this.binding = binding
        this.activity = activity
    }

    /**
     * Takes the same parameter types in reverse order, and that order alone selects mode 1.
     */
    constructor(activity: SearchLocationActivity, binding: SearchScreenBinding) {
        mode = 1
        this.activity = activity
        this.binding = binding
    }

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // The emptiness check reads this listener's own binding, while the clearing below
                // goes through activity.binding.
                if (!binding.searchInput.text.isNullOrEmpty()) {
                    with(activity.binding as SearchScreenBinding) {
                        activity.viewModel.isKeywordSelectedBySuggestion = false
                        searchInput.setText("")
                        countText.text = ""
                        // Called after the text and count are emptied, so listening restarts from
                        // an empty input.
                        activity.listenInputText()
                    }
                } else {
                    // Empty input: start voice recognition instead of clearing
                    val intent = Intent("android.speech.action.RECOGNIZE_SPEECH")
                    // These are the standard speech-recognizer extras written as literal keys:
                    // free-form model, at most 5 results, and the default locale as a language
                    // tag.
                    intent.putExtra("calling_package", SearchLocationActivity::class.java.`package`?.name)
                    intent.putExtra("android.speech.extra.PROMPT", "")
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
                    intent.putExtra("android.speech.extra.MAX_RESULTS", 5)
                    intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault().toLanguageTag())
                    try {
                        // A device with no speech recognizer throws ActivityNotFoundException,
                        // which is only logged, so the click then has no visible effect.
                        activity.resultLauncher.launch(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }

            else -> {
                val action = ActionRunner(10, binding, activity)
                val popupView = activity.layoutInflater.inflate(2131558681, null, false)
                // id follows the view currently being looked up, so the exception at the end can
                // name whichever view was missing.
                var id = 2131362842
                val firstOption = ViewBindings.findChildViewById(popupView, 2131362842) as TextView?
                if (firstOption != null) {
                    id = 2131362871
                    val secondOption = ViewBindings.findChildViewById(popupView, 2131362871) as TextView?
                    if (secondOption != null) {
                        id = 2131362908
                        val thirdOption = ViewBindings.findChildViewById(popupView, 2131362908) as TextView?
                        if (thirdOption != null) {
                            val layout = popupView as LinearLayout
                            val popupBinding = PopupMenuBinding(layout, firstOption, secondOption, thirdOption)
                            // The final true makes the popup focusable, so it takes input focus
                            // while shown.
                            val window = PopupWindow(
                                layout,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                true
                            )
                            // One shared reference is handed to the observer and all three click
                            // listeners, so they all read and write the same selected type.
                            val selectedRef = Ref.ObjectRef<SearchType?>()
                            val observer = SearchTypeObserver(selectedRef, popupBinding)
                            val arrow = (activity.binding as SearchScreenBinding).backButton
                            // The back arrow turns another 180 degrees each time the popup opens.
                            arrow.rotation = arrow.rotation + 180.0f
                            // observeForever ignores lifecycle state; the same observer instance
                            // is handed to the dismiss listener.
                            activity.viewModel.selectedSearchType.observeForever(observer)
                            window.setOnDismissListener(PopupDismissListener(activity, observer))
                            firstOption.setOnClickListener(SearchTypeClickListener(selectedRef, activity, action, window, 0))
                            secondOption.setOnClickListener(SearchTypeClickListener(selectedRef, activity, action, window, 1))
                            thirdOption.setOnClickListener(SearchTypeClickListener(selectedRef, activity, action, window, 2))
                            // Show the popup right below the header
                            val y = (activity.binding as SearchScreenBinding).chipContainer.y +
                                (activity.binding as SearchScreenBinding).chipContainer.measuredHeight
                            // The popup's top sits at the bottom edge of chipContainer, and with
                            // Gravity.END the x offset counts from the right edge of the root
                            // view.
                            val offsetX = activity.resources.getDimensionPixelSize(2131165216)
                            window.showAtLocation(
                                (activity.binding as SearchScreenBinding).rootView,
                                Gravity.TOP or Gravity.END,
                                offsetX,
                                y.toInt()
                            )
                            // Returning here skips the missing-view exception below.
                            return
                        }
                    }
                }
                val resourceName = popupView.resources.getResourceName(id)
                // Reached only when one of the three option views is absent from the inflated
                // popup.
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }
    }
}
