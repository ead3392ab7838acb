/*
 * Feeds the theme grid. Each ThemeItem becomes a cell holding a preview ThemesView, a check icon
 * and a premium badge, and an empty list shows a single placeholder row instead. Binding reads the
 * shared ThemesViewModel to mark the one cell that matches both the current theme kind and type.
 * It also installs a ThemeSelectListener whose index tells the listener which kind the cell holds.
 * Cells sit in two columns whose margins alternate by position, and each gets a fixed height taken
 * from itemHeight.
 */
package speedmeter.theme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import androidx.viewbinding.ViewBindings
import com.valledex.speedmeter.ui.customview.meterview.ThemesView

import bindings.IncludedLayoutBinding
import app.ads.AppPreferences
import app.ui.dpToPx
import app.ui.setGone
import app.ui.setVisible

import java.util.ArrayList

class ThemesAdapter(
    val themes: ArrayList<ThemeItem>,
    val viewModel: ThemesViewModel,
    val itemHeight: Float
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The holder kind depends on whether the list is empty, not on viewType, so it agrees with
     * getItemCount returning 1 for an empty list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (themes.isNotEmpty()) {
            val view = LayoutInflater.from(parent.context).inflate(2131558539, parent, false)
            // missingId always names the lookup about to be tried, so the exception below reports
            // the first required child that was not found.
            var missingId = 2131362237
            val premiumIcon = ViewBindings.findChildViewById(view, 2131362237) as ImageView?
            if (premiumIcon != null) {
                missingId = 2131362245
                val checkIcon = ViewBindings.findChildViewById(view, 2131362245) as ImageView?
                if (checkIcon != null) {
                    missingId = 2131362736
                    val themeView = ViewBindings.findChildViewById(view, 2131362736) as ThemesView?
                    if (themeView != null) {
                        val layout = view as FrameLayout
                        val binding = IncludedLayoutBinding(layout, premiumIcon, checkIcon, themeView, 12)
                        return ThemesAdapterThemeViewHolder(this, binding)
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        // The placeholder layout only checks that its required text child exists and keeps no
        // binding.
        val view = LayoutInflater.from(parent.context).inflate(2131558542, parent, false)
        if ((ViewBindings.findChildViewById(view, 2131362858) as TextView?) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131362858)
            )
        }
        val layout = view as FrameLayout
        return EmptyViewHolder(layout)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only theme holders are bound; the placeholder shown for an empty list is left as
        // inflated.
        if (holder is ThemesAdapterThemeViewHolder) {
            val theme = themes[position]
            val adapter = holder.adapter
            val binding = holder.binding
            val root = binding.root as FrameLayout
            val checkIcon = binding.checkIcon as ImageView
            val premiumIcon = binding.premiumIcon as ImageView
            val themeView = binding.themeView as ThemesView
            // A cell is checked only when the view model's kind is speedometer and its type equals
            // this cell's type. Every other case hides the check and deselects the root, which
            // also clears state left on a recycled holder.
            if (theme is SpeedometerTheme) {
                val viewModel = adapter.viewModel
                if (viewModel.themeType == ThemeType.SPEEDOMETER) {
                    if (theme.speedometer == viewModel.speedometerType) {
                        checkIcon.isSelected = true
                        checkIcon.setVisible()
                        root.isSelected = true
                    } else {
                        checkIcon.isSelected = false
                        checkIcon.setGone()
                        root.isSelected = false
                    }
                } else {
                    checkIcon.isSelected = false
                    checkIcon.setGone()
                    root.isSelected = false
                }
                // The badge needs both a non-premium user and a premium speedometer type.
                premiumIcon.visibility =
                    if (!AppPreferences.isPremiumUser() && theme.speedometer.isPremium) View.VISIBLE else View.GONE
                themeView.setType(theme)
                // Index 0 tells the listener to treat this theme as a SpeedometerTheme.
                root.setOnClickListener(ThemeSelectListener(theme, adapter, binding, 0))
            } else if (theme is DigitalClockTheme) {
                val viewModel = adapter.viewModel
                if (viewModel.themeType == ThemeType.DIGITAL_CLOCK) {
                    if (theme.digitalClock == viewModel.digitalClockType) {
                        checkIcon.isSelected = true
                        checkIcon.setVisible()
                        root.isSelected = true
                    } else {
                        checkIcon.isSelected = false
                        checkIcon.setGone()
                        root.isSelected = false
                    }
                } else {
                    checkIcon.isSelected = false
                    checkIcon.setGone()
                    root.isSelected = false
                }
                // Digital clocks always show the premium badge to users without premium
                premiumIcon.visibility = if (!AppPreferences.isPremiumUser()) View.VISIBLE else View.GONE
                themeView.setType(theme)
                // Index 1 selects the digital clock branch of the listener.
                root.setOnClickListener(ThemeSelectListener(theme, adapter, binding, 1))
            }

            // Two-column grid: the outer side of each item gets the wider margin
            val bottomMargin = root.dpToPx(8f).toInt()
            // Example: position 4 gives column 0, with a start margin of 16dp and an end margin of
            // 4dp. Position 5 gives column 1, with 4dp at the start and 16dp at the end. Every
            // cell gets 8dp below.
            val column = position % 2
            val rootView: View = root
            val startMarginPx = if (column == 0) {
                rootView.dpToPx(16f)
            } else {
                rootView.dpToPx(4f)
            }
            val startMargin = startMarginPx.toInt()
            val endMarginPx = if (column == 0) {
                rootView.dpToPx(4f)
            } else {
                rootView.dpToPx(16f)
            }
            val endMargin = endMarginPx.toInt()
            // Inflating against the RecyclerView parent gives the root RecyclerView.LayoutParams,
            // which this cast relies on.
            val params = rootView.layoutParams as RecyclerView.LayoutParams
            params.bottomMargin = bottomMargin
            params.marginStart = startMargin
            params.marginEnd = endMargin
            // The float height is truncated, so 180.9 becomes 180 pixels, and requestLayout
            // applies the new margins and height.
            rootView.layoutParams.height = adapter.itemHeight.toInt()
            rootView.requestLayout()
        }
    }

    override fun getItemCount(): Int {
        val items = themes
        // An empty list still reports one item, so the placeholder row is shown.
        return if (!items.isEmpty()) items.size else 1
    }
}
