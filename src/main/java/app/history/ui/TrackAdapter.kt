/*
 * Backs a list that mixes TrackRecord entries and native ad entries and always adds one footer row
 * after the last item. getItemViewType maps a position to 0 for a track, 1 for any other item and
 * 2 for the extra footer position. onCreateViewHolder inflates and binds the matching layout, and
 * onBindViewHolder fills it. selectedIds and selectionMode are shared state read during binding to
 * mark selected rows, show the selection controls, size the footer and hold ad rows, so a change
 * to them shows only once rows are rebound.
 */
package app.history.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ads.AppPreferences
import app.ui.ItemClickHandler
import app.ui.ThemeColor
import app.ui.setGone
import app.ui.setVisible
import app.ui.binding.ItemTrackBinding
import app.ui.styledColor
import app.util.AppUtils
import app.ui.binding.ItemFooterBinding
import app.ui.binding.NativeAdViewBinding
import units.SpeedUnit
import androidx.core.widget.TextViewCompat
import com.bumptech.glide.request.RequestOptions
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.NativeItem
import com.valledex.speedmeter.data.model.TrackRecord
import com.zenlavo.ads.customview.BorderImageView
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import history.handlers.HistoryHandler
import java.util.Locale

class TrackAdapter(val items: MutableList<Any>, val onTrackClick: HistoryHandler, val onTrackSelect: HistoryHandler) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Ids of selected tracks; binding tests each track.id with contains, so one lookup scans the
     * whole list and a duplicated id still shows as a single selection.
     */
    val selectedIds = ArrayList<Any>()
    /**
     * When true, every bound track row shows its selection group, and an ad holder that was
     * already filled is not filled again.
     */
    var selectionMode = false
    /**
     * Read once when the adapter is built, from the stored preference name; valueOf throws
     * IllegalArgumentException if that string matches no ThemeColor constant.
     */
    var themeColor: ThemeColor = ThemeColor.valueOf(AppPreferences.getThemeColor())

    /**
     * Position items.size is the footer slot that getItemCount adds: with 3 items, positions 0 to
     * 2 map by item class and position 3 yields 2.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == items.size) {
            return 2
        }
        return if (items[position] is TrackRecord) 0 else 1
    }


    /**
     * Any viewType other than 0 or 1 builds the footer, so only the two layouts with required
     * children can fail here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(2131558529, parent, false)
            // Id of the first required child that is missing, reported on failure
            var missingId = 2131362128
            // return@run null leaves the block at the first child that is not found, so missingId
            // still holds that child's id when the exception below is built.
            val binding = run {
                val selectionGroup = ViewBindings.findChildViewById(view, 2131362128) as Group? ?: return@run null
                missingId = 2131362155
                val scrollView = ViewBindings.findChildViewById(view, 2131362155) as HorizontalScrollView? ?: return@run null
                missingId = 2131362245
                val selectedIcon = ViewBindings.findChildViewById(view, 2131362245) as ImageView? ?: return@run null
                missingId = 2131362311
                // This child and the one at the later bare lookup are only checked for presence;
                // neither is passed to ItemTrackBinding.
                ViewBindings.findChildViewById(view, 2131362311) as LinearLayout? ?: return@run null
                missingId = 2131362873
                val distanceText = ViewBindings.findChildViewById(view, 2131362873) as TextView? ?: return@run null
                missingId = 2131362877
                val durationText = ViewBindings.findChildViewById(view, 2131362877) as TextView? ?: return@run null
                missingId = 2131362879
                val endPlaceText = ViewBindings.findChildViewById(view, 2131362879) as TextView? ?: return@run null
                missingId = 2131362887
                val accentView = ViewBindings.findChildViewById(view, 2131362887) as TextView? ?: return@run null
                missingId = 2131362979
                val startPlaceText = ViewBindings.findChildViewById(view, 2131362979) as TextView? ?: return@run null
                missingId = 2131362991
                val endTimeText = ViewBindings.findChildViewById(view, 2131362991) as TextView? ?: return@run null
                missingId = 2131362992
                val relativeTimeText = ViewBindings.findChildViewById(view, 2131362992) as TextView? ?: return@run null
                missingId = 2131362994
                val startTimeText = ViewBindings.findChildViewById(view, 2131362994) as TextView? ?: return@run null
                missingId = 2131362998
                ViewBindings.findChildViewById(view, 2131362998) as TextView? ?: return@run null
                missingId = 2131363002
                val titleEnd = ViewBindings.findChildViewById(view, 2131363002) as TextView? ?: return@run null
                missingId = 2131363003
                val titleStart = ViewBindings.findChildViewById(view, 2131363003) as TextView? ?: return@run null
                missingId = 2131363027
                val spacer1 = ViewBindings.findChildViewById<View>(view, 2131363027) ?: return@run null
                missingId = 2131363031
                val spacer2 = ViewBindings.findChildViewById<View>(view, 2131363031) ?: return@run null
                missingId = 2131363045
                val spacer3 = ViewBindings.findChildViewById<View>(view, 2131363045) ?: return@run null
                // The inflated root must be a ConstraintLayout, or this cast throws
                // ClassCastException.
                ItemTrackBinding(
                    view as ConstraintLayout, selectionGroup, scrollView, selectedIcon,
                    distanceText, durationText, endPlaceText, accentView, startPlaceText,
                    endTimeText, relativeTimeText, startTimeText, titleEnd, titleStart,
                    spacer1, spacer2, spacer3
                )
            }
            if (binding != null) {
                return ScrollingViewHolder(this, binding)
            }
            // getResourceName turns the remembered id into a readable resource name for the
            // message.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        } else if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(2131558517, parent, false)
            // Id of the first required child that is missing, reported on failure
            var missingId = 2131361965
            val binding = run {
                ViewBindings.findChildViewById(view, 2131361965) as ConstraintLayout? ?: return@run null
                missingId = 2131362166
                val iconView = ViewBindings.findChildViewById(view, 2131362166) as BorderImageView? ?: return@run null
                missingId = 2131362534
                val mediaView = ViewBindings.findChildViewById(view, 2131362534) as MediaView? ?: return@run null
                // The root doubles as both root and shimmerView of the ad binding, so stopping one
                // stops the other.
                val layout = view as ShimmerFrameLayout
                missingId = 2131362841
                ViewBindings.findChildViewById(view, 2131362841) as TextView? ?: return@run null
                missingId = 2131362918
                val bodyView = ViewBindings.findChildViewById(view, 2131362918) as TextView? ?: return@run null
                missingId = 2131362937
                val callToActionView = ViewBindings.findChildViewById(view, 2131362937) as TextView? ?: return@run null
                missingId = 2131362996
                val headlineView = ViewBindings.findChildViewById(view, 2131362996) as TextView? ?: return@run null
                missingId = 2131363017
                val nativeAdView = ViewBindings.findChildViewById(view, 2131363017) as NativeAdView? ?: return@run null
                missingId = 2131363049
                val overlayView = ViewBindings.findChildViewById<View>(view, 2131363049) ?: return@run null
                // NativeAdViewBinding is filled field by field instead of through a constructor,
                // and all fields are set before the binding leaves the block.
                val adBinding = NativeAdViewBinding()
                adBinding.root = layout
                adBinding.iconView = iconView
                adBinding.mediaView = mediaView
                adBinding.shimmerView = layout
                adBinding.bodyView = bodyView
                adBinding.callToActionView = callToActionView
                adBinding.headlineView = headlineView
                adBinding.nativeAdView = nativeAdView
                adBinding.overlayView = overlayView
                adBinding
            }
            if (binding != null) {
                return NativeAdViewHolder(this, binding)
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        } else {
            // The footer layout is a lone TextView, which serves as both root and footerView.
            val view = LayoutInflater.from(parent.context).inflate(2131558527, parent, false)
            if (view == null) {
                throw NullPointerException("rootView")
            }
            val textView = view as TextView
            val binding = ItemFooterBinding(textView, textView)
            return FooterViewHolder(this, binding)
        }
    }


    override fun getItemCount(): Int {
        return items.size + 1
    }

    /**
     * The footer position has no item, so item becomes null and falls to the last branch. Each
     * branch casts the holder with as?, so a holder of an unexpected class is skipped instead of
     * crashing; an item that is neither TrackRecord nor NativeItem ends with nothing bound.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = if  (position < items.size) {
            items[position]
        }
        else{
            null
        }

        if (item is TrackRecord) {
            (holder as? ScrollingViewHolder)?.let { scrollingViewHolder  ->
                val track = item as TrackRecord
                val binding = scrollingViewHolder.binding
                val context = binding.root.context
                val adapter = scrollingViewHolder.adapter
                val themeColor = adapter.themeColor
                // Accent color for the selected theme
                val resolveThemeColor = when (themeColor.ordinal) {
                    0 -> context.styledColor(2131952140, R.attr.text_color)
                    1 -> context.styledColor(2131952226, R.attr.text_color)
                    2 -> context.styledColor(2131952141, R.attr.text_color)
                    3 -> context.styledColor(2131952223, R.attr.text_color)
                    4 -> context.styledColor(2131952224, R.attr.text_color)
                    5 -> context.styledColor(2131952225, R.attr.text_color)
                    6 -> context.styledColor(2131952227, R.attr.text_color)
                    else -> throw NoWhenBranchMatchedException()
                }
                val colorStateList = ColorStateList.valueOf(resolveThemeColor)
                binding.titleStart.setTextColor(resolveThemeColor)
                binding.titleEnd.setTextColor(resolveThemeColor)
                TextViewCompat.setCompoundDrawableTintList(binding.accentView, colorStateList)
                // Splits only at the first hyphen: "Home - Work - Gym" gives titleStart "Home" and
                // titleEnd "Work - Gym". A name with no hyphen hides titleStart and puts the whole
                // name in titleEnd.
                val split = track.name.split("-", limit = 2)
                if (split.size == 2) {
                    binding.titleStart.setVisible()
                    binding.titleStart.setText(split[0].trim())
                    binding.titleEnd.setText(split[1].trim())
                } else {
                    binding.titleStart.setGone()
                    binding.titleEnd.setText(track.name)
                }
                // Posted instead of run inline, so it executes on a later main-thread turn rather
                // than inside this bind call.
                binding.titleEnd.post(
                    MarqueeRunnable(scrollingViewHolder, 3)
                )
                // The scroll view and the row root get separate listeners. Kind 0 pauses the
                // animator on touch and reposts resumeScroll on release; the root one, on release,
                // stores new widths and posts checkWidth after 1000 ms when the scroll view width
                // changed and the title is wider. Both return false, so scrolling and clicks still
                // work.
                binding.scrollView.setOnTouchListener(
                    ItemTouchListener(
                        kind = 0,
                        owner = scrollingViewHolder,
                        extra = binding
                    )
                )
                binding.root.setOnTouchListener(ItemTouchListener(binding, scrollingViewHolder))
                // Listeners are set anew on every bind so they capture the current track, not the
                // one this recycled holder showed before.
                binding.root.setOnClickListener(ItemClickHandler(13, adapter, track))
                binding.root.setOnLongClickListener(TrackLongClickListener(adapter, track))
                // The root and the icon both reflect whether track.id is in selectedIds.
                binding.root.isSelected = adapter.selectedIds.contains(track.id)
                val isSelected = adapter.selectedIds.contains(track.id)
                binding.selectedIcon.isSelected = isSelected
                // 0 and 8 are View.VISIBLE and View.GONE.
                val i3 = if (adapter.selectionMode) 0 else 8
                binding.selectionGroup.visibility = i3
                val displayDistance = track.distanceAtString
                // This text is replaced further down by the unit-converted distance, so only that
                // later value is displayed.
                binding.distanceText.text = displayDistance
                binding.durationText.text = track.durationAtString
                binding.startPlaceText.text = track.startPlaceName
                binding.endPlaceText.text = track.endPlaceName
                binding.endTimeText.text = track.endTimeAtString
                binding.startTimeText.text = track.startTimeAtString
                val relativeTime = AppUtils.formatRelativeTime(track.endTime, binding.root.context)
                binding.relativeTimeText.text = relativeTime
                // Read from preferences on every bind, so a changed speed unit appears as rows are
                // rebound.
                val unit = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())
                val unitType = AppUtils.getDistanceUnitType(unit)
                val unitSymbol = AppUtils.getDistanceUnitSymbol(unit)
                // Distance times the unit factor, fixed to two decimals in the default locale: a
                // distance of 1234.5 with a factor of 0.001 gives "1.23", or "1,23" where a comma
                // is the decimal mark, before the unit symbol is appended.
                val convertedDistance =
                    String.format(Locale.getDefault(), "%.2f", track.distance * (unitType.factor))
                binding.distanceText.setText("$convertedDistance $unitSymbol")

            }
        } else if (item is NativeItem) {
            (holder as? NativeAdViewHolder)?.let { adHolder ->
                val nativeAd = (item as NativeItem).native
                val binding = adHolder.binding
                (binding.root as ShimmerFrameLayout).stopShimmer()
                // Content is filled when a loaded ad exists, unless this holder already showed an
                // ad while selection mode is on, in which case the earlier content stays. A null
                // ad leaves the placeholder views as they are.
                if ((!adHolder.adBound || !adHolder.adapter.selectionMode) && nativeAd != null) {

                    (binding.shimmerView as ShimmerFrameLayout).also {
                        it.hideShimmer()
                        it.stopShimmer()

                    }

                    // Clear the placeholder backgrounds
                    (binding.headlineView as TextView).setBackgroundColor(Color.TRANSPARENT)
                    (binding.bodyView as TextView).setBackgroundColor(Color.TRANSPARENT)
                    (binding.iconView as BorderImageView).setBackgroundColor(Color.TRANSPARENT)
                    (binding.mediaView as MediaView).setBackgroundColor(Color.TRANSPARENT)

                    (binding.nativeAdView as NativeAdView).apply {
                        // The asset views are registered on the NativeAdView before setNativeAd,
                        // so the ads SDK knows which views belong to the ad.
                        mediaView = binding.mediaView as MediaView
                        headlineView = binding.headlineView as TextView
                        bodyView = binding.bodyView as TextView
                        callToActionView = binding.callToActionView as TextView
                        iconView = binding.iconView as BorderImageView

                        headlineView?.let {
                            (it as TextView).text = nativeAd.headline
                        }

                        nativeAd.body?.let {
                            // A missing body or call to action uses INVISIBLE rather than GONE, so
                            // the row keeps its size and layout.
                            bodyView?.visibility = View.VISIBLE
                            (bodyView as TextView?)?.text = it
                        } ?: run {
                            bodyView?.visibility = View.INVISIBLE
                        }

                        nativeAd.callToAction?.let {
                            callToActionView?.visibility = View.VISIBLE
                            (callToActionView as TextView?)?.text = it
                        } ?: run {
                            callToActionView?.visibility = View.INVISIBLE
                        }

                        nativeAd.icon?.let {
                            iconView?.visibility = View.VISIBLE
                            val requestOptions = RequestOptions()
                            // Glide loads the icon's drawable into the BorderImageView, tied to
                            // the root view's lifecycle.
                            Glide.with(binding.root as ShimmerFrameLayout).`as`(Drawable::class.java)
                                .load(nativeAd.icon?.drawable)
                                .apply(requestOptions)
                                .into(binding.iconView as BorderImageView)

                        } ?: run {
                            iconView?.visibility = View.INVISIBLE
                        }



                        // setNativeAd runs last, after every asset view is set and filled; adBound
                        // then marks this holder for the selection-mode check above.
                        setNativeAd(nativeAd)
                        adHolder.adBound = true

                    }

                }
            }
        } else {
            (holder as? FooterViewHolder)?.let {
                val footerView = it.binding.footerView as TextView
                // -2 is WRAP_CONTENT: the footer takes its natural height only while something is
                // selected, and height 0 collapses it otherwise.
                val height2 = if (!it.adapter.selectedIds.isEmpty()) -2 else 0
                footerView.layoutParams.height = height2
                // Editing layoutParams.height in place does not trigger a new layout by itself, so
                // requestLayout is needed for the height to apply.
                footerView.requestLayout()
            }
        }
    }

}
