/*
 * Lets the user set a speed-warning threshold and pick a warning sound. A horizontal picker
 * reports an indicator position, which updateSpeedText stores in SpeedWarningViewModel as the
 * speed value and renders as a two-line styled label with the saved speed unit. onCreate draws the
 * label and the switch from the view model's current values and fills a vertical list of sounds
 * with the saved one preselected; the sound setting decides whether that list or a description is
 * shown. A native ad is requested again on every resume.
 */
package com.valledex.speedmeter.ui.component.speedwarning

import androidx.viewbinding.ViewBindings
import units.SpeedUnit
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.layout.GlobalLayoutListener
import app.ads.AppPreferences
import app.ads.NativeAdLoader
import app.notification.SpeedWarningSwitchListener
import app.ui.PickerFormat
import app.ui.setTopMargin
import app.ui.binding.SpeedWarningBinding
import app.util.AppUtils
import android.graphics.Color
import android.os.Bundle
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.base.BaseActivity
import com.valledex.speedmeter.ui.customview.horizontalpicker.HorizontalIndicatorScrollView
import com.valledex.speedmeter.utils.CustomTypefaceSpan
import functions.LambdaBlock
import app.speedwarning.ui.SoundListAdapter
import app.speedwarning.ui.SpeedWarningClickListener
import app.speedwarning.ui.SpeedWarningViewModel

class SpeedWarningActivity : BaseActivity<SpeedWarningViewModel, SpeedWarningBinding>() {

    /**
     * Scoped to this activity by viewModels(), so speedValue and the other fields outlive
     * configuration changes and onCreate redraws from them.
     */
    val viewModel: SpeedWarningViewModel by viewModels()

    override fun createViewModel(): SpeedWarningViewModel = viewModel

    override fun inflateBinding(): SpeedWarningBinding {
        val view = layoutInflater.inflate(2131558444, null, false)
        // id tracks the ID being looked up, so the exception below names the first missing view;
        // no lookups run after that.
        var id = 2131362573
        val adContainer = ViewBindings.findChildViewById(view, 2131362573) as FrameLayout?
        if (adContainer != null) {
            id = 2131362676
            val recyclerView = ViewBindings.findChildViewById(view, 2131362676) as RecyclerView?
            if (recyclerView != null) {
                id = 2131362761
                val horizontalPicker = ViewBindings.findChildViewById(view, 2131362761) as HorizontalIndicatorScrollView?
                if (horizontalPicker != null) {
                    id = 2131362763
                    // This scroll view and the text view checked last must both exist, though
                    // neither is kept in the binding.
                    if (ViewBindings.findChildViewById(view, 2131362763) as NestedScrollView? != null) {
                        id = 2131362765
                        val speedWarningSwitch = ViewBindings.findChildViewById(view, 2131362765) as SwitchCompat?
                        if (speedWarningSwitch != null) {
                            id = 2131362827
                            val toolbar = ViewBindings.findChildViewById(view, 2131362827) as Toolbar?
                            if (toolbar != null) {
                                id = 2131362878
                                val soundDescription = ViewBindings.findChildViewById(view, 2131362878) as TextView?
                                if (soundDescription != null) {
                                    id = 2131362962
                                    val soundSelector = ViewBindings.findChildViewById(view, 2131362962) as TextView?
                                    if (soundSelector != null) {
                                        id = 2131362976
                                        val speedValueText = ViewBindings.findChildViewById(view, 2131362976) as TextView?
                                        if (speedValueText != null) {
                                            id = 2131362995
                                            if (ViewBindings.findChildViewById(view, 2131362995) as TextView? != null) {
                                                return SpeedWarningBinding(
                                                    view as ConstraintLayout,
                                                    adContainer,
                                                    recyclerView,
                                                    horizontalPicker,
                                                    speedWarningSwitch,
                                                    toolbar,
                                                    soundDescription,
                                                    soundSelector,
                                                    speedValueText
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupListeners() {
        val speedWarningClickListener = SpeedWarningClickListener(this, 0)
        binding.toolbar.setNavigationOnClickListener(speedWarningClickListener)

        val horizontalIndicatorScrollView = binding.horizontalPicker
        // The listener fires on layout passes of the picker's view tree, once sizes are known, and
        // receives both the binding and this activity.
        horizontalIndicatorScrollView.viewTreeObserver.addOnGlobalLayoutListener(
            GlobalLayoutListener(2, binding, this)
        )

        // The indicator position is used directly as the speed value, so position 0 shows 0 and
        // each step adds exactly one.
        horizontalIndicatorScrollView.setIndicatorChangedListener { position ->
            updateSpeedText(position)
        }

        val speedWarningSwitchListener = SpeedWarningSwitchListener(
            2,
            this,
            binding
        )
        binding.speedWarningSwitch.setOnCheckedChangeListener(speedWarningSwitchListener)
        binding.soundSelector.setOnClickListener(SpeedWarningClickListener(this, 1))
    }

    /**
     * Nothing is observed: view model values are read once in onCreate, and later changes come
     * only from the listeners set up above.
     */
    override fun observeViewModel() {}

    override fun setToolbarTitle(action: Int) {
        binding.toolbar.setTopMargin(action)
    }

    override fun onResume() {
        super.onResume()
        NativeAdLoader.loadNativeAd(
            NativeAdLoader.instance,
            this, binding.adContainer,
            "screen_speed_warning"
        )
    }

    /**
     * Stores the position in the view model before drawing, so the saved threshold always matches
     * the label. It builds "value\nunit" with one set of spans for the number and another for the
     * newline plus unit. For 60 with unit "km/h" the text is "60\nkm/h": characters 0–1 get 38 dp
     * bold white centred, characters 2–7 get 16 dp medium grey centred.
     */
    fun updateSpeedText(index: Int) {
        viewModel.speedValue = index
        val total = index.toString()

        val builder = SpannableStringBuilder()
        builder.append(total)
        // true gives the size in density-independent pixels. Every span uses
        // SPAN_EXCLUSIVE_EXCLUSIVE, so the unit text appended later at the end is not pulled into
        // the number's styling.
        builder.setSpan(
            AbsoluteSizeSpan(38, true), 0, total.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            CustomTypefaceSpan(ResourcesCompat.getFont(this, R.font.roboto_bold)), 0,
            total.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Falls back to Color.WHITE when the theme does not resolve the cl_white attribute.
        builder.setSpan(
            ForegroundColorSpan(MaterialColors.getColor(this, R.attr.cl_white, Color.WHITE)),
            0, total.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0,
            total.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The unit is read from preferences on every call, so a changed setting shows on the next
        // picker move; valueOf throws IllegalArgumentException if the stored string is not a
        // SpeedUnit constant name.
        val speedUnit = AppUtils.getSpeedUnitSymbol(SpeedUnit.valueOf(AppPreferences.getSpeedUnit()))
        builder.append("\n$speedUnit")

        // The range starts at total.length, so it covers the newline as well as the unit symbol.
        builder.setSpan(
            AbsoluteSizeSpan(16, true),
            total.length,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            CustomTypefaceSpan(ResourcesCompat.getFont(this, R.font.roboto_medium)),
            total.length,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.cl_gray_circle)),
            total.length,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), total.length,
            builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.speedValueText.text = builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Redraws the label from the view model; this also writes the same value back into
        // speedValue.
        updateSpeedText(viewModel.speedValue)

        binding.speedWarningSwitch.isChecked = viewModel.soundEnabled
        // The description and the list are shown in opposite states: the description only while
        // sound is off, the list only while it is on.
        binding.soundDescription.visibility =
            if (viewModel.soundEnabled) View.GONE else View.VISIBLE
        binding.recyclerView.visibility = if (viewModel.soundEnabled) View.VISIBLE else View.GONE
        // The adapter gets a copy made by toList(), and the preselected row is the index of the
        // PickerFormat constant named by warningSound; valueOf throws if that name is unknown.
        binding.recyclerView.adapter = SoundListAdapter(
            viewModel.sounds.toList(),
            PickerFormat.valueOf(viewModel.warningSound).index,
            LambdaBlock(this, 26)
        )
        // Vertical and not reversed, so sounds appear from the top in list order.
        binding.recyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
    }
}
