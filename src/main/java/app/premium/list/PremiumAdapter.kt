/*
 * Shows one purchase-plan card per PurchaseTab entry in a RecyclerView, with prices taken from
 * SubscriptionPricingViewModel. onCreateViewHolder inflates the same layout for every row,
 * resolves its child views into a FeedbackBinding and wraps it in a PremiumViewHolder.
 * onBindViewHolder maps the row position to the tab at that index and passes it to bindData.
 * bindData switches on the tab to set titles and visibility, and it reads each price once from the
 * view model's current LiveData value, so a price posted later reaches a card only when that card
 * is bound again.
 */
package app.premium.list

import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.billing.pricing.SubscriptionPricingViewModel
import app.ui.binding.FeedbackBinding
import app.ui.setGone
import app.ui.setVisible
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.customview.DualStyleTextView

/**
 * viewModel is public so that PremiumViewHolder can read prices through its adapter reference.
 */
class PremiumAdapter(val viewModel: SubscriptionPricingViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * There is one row per PurchaseTab constant, in declaration order, so adding or removing a
     * constant changes both the row count and which tab each position shows.
     */
    override fun getItemCount(): Int = PurchaseTab.entries.size

    /**
     * viewType is ignored, so every row uses the same layout and any holder can be rebound to any
     * tab.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558540, parent, false)
        // Each lookup records its id first so the error names the first missing child view
        var missingId = 2131362112
        val group = ViewBindings.findChildViewById(view, 2131362112) as Group?
        if (group != null) {
            missingId = 2131362221
            // Both ImageViews are only checked for presence and are not passed on to
            // FeedbackBinding.
            if ((ViewBindings.findChildViewById(view, 2131362221) as ImageView?) != null) {
                missingId = 2131362222
                if ((ViewBindings.findChildViewById(view, 2131362222) as ImageView?) != null) {
                    missingId = 2131362942
                    val titleText = ViewBindings.findChildViewById(view, 2131362942) as TextView?
                    if (titleText != null) {
                        missingId = 2131362943
                        val subtitleText = ViewBindings.findChildViewById(view, 2131362943) as AppCompatTextView?
                        if (subtitleText != null) {
                            missingId = 2131362944
                            val dualTextOne = ViewBindings.findChildViewById(view, 2131362944) as DualStyleTextView?
                            if (dualTextOne != null) {
                                missingId = 2131362948
                                val strikeText = ViewBindings.findChildViewById(view, 2131362948) as TextView?
                                if (strikeText != null) {
                                    missingId = 2131362949
                                    val dualTextTwo =
                                        ViewBindings.findChildViewById(view, 2131362949) as DualStyleTextView?
                                    if (dualTextTwo != null) {
                                        missingId = 2131363036
                                        val dividerView: View? = ViewBindings.findChildViewById(view, 2131363036)
                                        if (dividerView != null) {
                                            // The root is cast rather than looked up, so a layout
                                            // whose root is not a ConstraintLayout fails here with
                                            // a ClassCastException instead of the
                                            // NullPointerException below.
                                            val layout = view as ConstraintLayout
                                            val binding = FeedbackBinding(
                                                layout, group, titleText, subtitleText, dualTextOne,
                                                strikeText, dualTextTwo, dividerView, 3
                                            )
                                            return PremiumViewHolder(this, binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when one of the lookups returned null; getResourceName turns the
        // recorded id into its package:type/name form for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Indexing entries directly needs position to stay below getItemCount.
        val item = PurchaseTab.entries[position]
        (holder as PremiumViewHolder).bindData(item)
    }

    /**
     * Holds the adapter so it can reach the shared view model, rather than taking prices as
     * arguments.
     */
    class PremiumViewHolder(
        private val adapter: PremiumAdapter, private val binding: FeedbackBinding,
    ) : RecyclerView.ViewHolder(binding.root as View) {

        /**
         * Holders are recycled across tabs, so each branch sets the visibility of group,
         * dualTextTwo and strikeText itself; a branch that skipped one would keep whatever the
         * previous tab left. A price view's text is written only when its LiveData value is
         * non-null; otherwise the view keeps its existing text.
         */
        fun bindData(data: PurchaseTab) {
            when (data) {
                PurchaseTab.ONE_TIME -> {
                    (binding.group as Group).setVisible()
                    val context = (binding.root as ConstraintLayout).context
                    (binding.subtitleText as AppCompatTextView).text =
                        context.getString(R.string.off) + " 50%"
                    (binding.dualTextTwo as DualStyleTextView).setGone()
                    (binding.titleText as TextView).text = context.getString(R.string.label_week)
                    // With a non-null weekPrice, the left part gets that string and the right part
                    // gets the per-week label; a null value leaves both parts untouched.
                    adapter.viewModel.weekPrice.value?.let { price ->
                        val dualTextOne = binding.dualTextOne as DualStyleTextView
                        dualTextOne.setTextLeft(price)
                        dualTextOne.setTextRight(context.getString(R.string.label_per_week))
                    }
                    (binding.strikeText as TextView).setGone()
                    // strikeText was hidden just above, so it reappears only when a discount value
                    // exists; the span runs from 0 to length and so strikes through the whole
                    // string.
                    adapter.viewModel.weekDiscountPriceData.value?.let {
                        val strikeText = binding.strikeText as TextView
                        strikeText.setVisible()
                        strikeText.text = SpannableString(it).apply {
                            setSpan(StrikethroughSpan(), 0, length, 0)
                        }
                    }
                }

                // Yearly hides the group and the strike line, and shows dualTextTwo with the
                // per-week equivalent of the yearly price instead.
                PurchaseTab.YEARLY -> {
                    (binding.group as Group).setGone()
                    (binding.strikeText as TextView).setGone()
                    val dualTextTwo = binding.dualTextTwo as DualStyleTextView
                    dualTextTwo.setVisible()
                    val context = (binding.root as ConstraintLayout).context
                    (binding.titleText as TextView).text = context.getString(R.string.label_year)
                    adapter.viewModel.yearPrice.value?.let { price ->
                        val dualTextOne = binding.dualTextOne as DualStyleTextView
                        dualTextOne.setTextLeft(price)
                        dualTextOne.setTextRight(context.getString(R.string.label_per_year))
                    }
                    adapter.viewModel.yearPerWeekPriceData.value?.let {
                        dualTextTwo.setTextLeft(it)
                        dualTextTwo.setTextRight(context.getString(R.string.label_per_week))
                    }
                }

                // Monthly shows both the group and dualTextTwo, combining the second price line
                // used by yearly with the strike-through discount line used by one-time.
                PurchaseTab.MONTHLY -> {
                    (binding.group as Group).setVisible()
                    val context = (binding.root as ConstraintLayout).context
                    (binding.subtitleText as AppCompatTextView).text = context.getString(R.string.most_popular)
                    (binding.titleText as TextView).text = context.getString(R.string.label_month)
                    adapter.viewModel.monthPrice.value?.let { price ->
                        val dualTextOne = binding.dualTextOne as DualStyleTextView
                        dualTextOne.setTextLeft(price)
                        dualTextOne.setTextRight(context.getString(R.string.label_per_month))
                    }

                    // Monthly shows the second price line with the per-week equivalent.
                    (binding.dualTextTwo as DualStyleTextView).setVisible()
                    adapter.viewModel.monthPerWeekPriceData.value?.let {
                        val dualTextTwo = binding.dualTextTwo as DualStyleTextView
                        dualTextTwo.setTextLeft(it)
                        dualTextTwo.setTextRight(context.getString(R.string.label_per_week))
                    }

                    (binding.strikeText as TextView).setGone()
                    // This uses the same hide-then-show pattern as the one-time branch, driven by
                    // monthDiscountPriceData.
                    adapter.viewModel.monthDiscountPriceData.value?.let {
                        val strikeText = binding.strikeText as TextView
                        strikeText.setVisible()
                        strikeText.text = SpannableString(it).apply {
                            setSpan(StrikethroughSpan(), 0, length, 0)
                        }
                    }
                }
            }
        }
    }

}
