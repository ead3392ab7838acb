/*
 * Shows a purchase screen: it binds its views by hand, wires clicks and LiveData observers to
 * callback objects chosen by an integer index, and runs a Play Billing client for the screen's
 * lifetime. onCreate builds the billing client and starts its connection, then starts a countdown
 * tied to lifecycleScope and logs an analytic event. onResume queries owned subscriptions once the
 * client exists, and onDestroy ends the connection. Both guard with isInitialized because
 * billingClient is lateinit. Purchase updates, query results and acknowledgements all go to
 * PurchaseEventListener instances built on this activity, so acknowledgePurchase needs
 * initializeBilling to have run first.
 */
package com.valledex.speedmeter.ui.component.purchase.inapp

import androidx.viewbinding.ViewBindings
import app.ui.setTopMargin

import app.ui.binding.LottieScreenBinding

import app.track.FunctionObserver

import app.util.logAnalytic

import animation.BindingAnimatorListener

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.valledex.speedmeter.ui.base.BaseActivity
import com.valledex.speedmeter.ui.customview.GlideIntegrateImageView
import com.zenlavo.ads.customview.HorizontalGradientTextView

import billing.BillingConnectionListener

import app.premium.purchase.ActionClickListener
import app.premium.purchase.PurchaseCallback
import app.premium.purchase.PurchaseEventListener
import app.premium.purchase.InAppViewModel
import app.premium.purchase.runCountdown
import kotlinx.coroutines.launch

class InAppPurchaseActivity : BaseActivity<InAppViewModel, LottieScreenBinding>() {

    /**
     * viewModels() creates the InAppViewModel lazily on first access and keeps it in the
     * activity's ViewModelStore across configuration changes; createViewModel just hands out this
     * same instance.
     */
    val viewModel by viewModels<InAppViewModel>()
    override fun createViewModel(): InAppViewModel = viewModel
    /**
     * Assigned only in initializeBilling; reading it earlier throws
     * UninitializedPropertyAccessException, which is why onResume and onDestroy check
     * isInitialized first.
     */
    lateinit var billingClient: BillingClient

    // Binds every required child view; reports the first missing one by its resource name.
    override fun inflateBinding(): LottieScreenBinding {
        // Inflating with a null parent and attachToRoot false returns the layout root unattached;
        // it is cast to ConstraintLayout when the binding is built.
        val view = layoutInflater.inflate(2131558430, null, false)
        // id always holds the view currently being looked up, so after an early exit it still
        // names the missing view for the error below.
        var id = 2131362084
        // Each `?: return@bind` leaves only this labelled lambda and falls through to the throw;
        // only the plain `return` at the end leaves the function.
        run bind@{
            val frameLayout = ViewBindings.findChildViewById(view, id) as FrameLayout? ?: return@bind
            id = 2131362127
            val group = ViewBindings.findChildViewById(view, id) as Group? ?: return@bind
            id = 2131362188
            val logo = ViewBindings.findChildViewById(view, id) as ImageView? ?: return@bind
            id = 2131362202
            // Lookups whose result is discarded only check that the view exists, so a missing one
            // still fails inflation even though the binding does not keep it.
            ViewBindings.findChildViewById(view, id) as GlideIntegrateImageView? ?: return@bind
            id = 2131362297
            ViewBindings.findChildViewById(view, id) as LinearLayout? ?: return@bind
            id = 2131362313
            val loadingAnimation = ViewBindings.findChildViewById(view, id) as LottieAnimationView? ?: return@bind
            id = 2131362315
            val successAnimation = ViewBindings.findChildViewById(view, id) as LottieAnimationView? ?: return@bind
            id = 2131362319
            val thirdAnimation = ViewBindings.findChildViewById(view, id) as LottieAnimationView? ?: return@bind
            id = 2131362633
            ViewBindings.findChildViewById(view, id) as ProgressBar? ?: return@bind
            id = 2131362864
            val firstText = ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind
            id = 2131362872
            val secondText = ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind
            id = 2131362884
            val firstGradientText = ViewBindings.findChildViewById(view, id) as HorizontalGradientTextView? ?: return@bind
            id = 2131362898
            ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind
            id = 2131362902
            ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind
            id = 2131362907
            ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind
            id = 2131362919
            val thirdText = ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind
            id = 2131362936
            ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind
            id = 2131362938
            val fourthText = ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind
            id = 2131362939
            ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind
            id = 2131362946
            ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind
            id = 2131362963
            val fifthText = ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind
            id = 2131362970
            val secondGradientText = ViewBindings.findChildViewById(view, id) as HorizontalGradientTextView? ?: return@bind
            id = 2131363023
            val bottomView = ViewBindings.findChildViewById<android.view.View>(view, id) ?: return@bind
            // Arguments are positional, so their order must match the LottieScreenBinding
            // constructor: root first, then the kept views.
            return LottieScreenBinding(
                view as ConstraintLayout, frameLayout, group, logo, loadingAnimation, successAnimation,
                thirdAnimation, firstText, secondText, firstGradientText, thirdText, fourthText,
                fifthText, secondGradientText, bottomView
            )
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupListeners() {
        binding.run {
            // The second argument picks the action: 0 for the logo, 1 for successAnimation.
            logo.setOnClickListener(ActionClickListener(this@InAppPurchaseActivity, 0))
            successAnimation.setOnClickListener(ActionClickListener(this@InAppPurchaseActivity, 1))
        }
    }

    override fun observeViewModel() {
        viewModel.run {
            // The four observers use PurchaseCallback indices 1 to 4, and index 0 drives the
            // countdown in onCreate. Using the activity as lifecycle owner stops delivery once it
            // is destroyed.
            selectedProduct.observe(this@InAppPurchaseActivity,
                FunctionObserver(9, PurchaseCallback(this@InAppPurchaseActivity, 1)))
            oneTimePrice.observe(this@InAppPurchaseActivity,
                FunctionObserver(9, PurchaseCallback(this@InAppPurchaseActivity, 2)))
            formattedPrice.observe(this@InAppPurchaseActivity,
                FunctionObserver(9, PurchaseCallback(this@InAppPurchaseActivity, 3)))
            networkAvailable.observe(this@InAppPurchaseActivity,
                FunctionObserver(9, PurchaseCallback(this@InAppPurchaseActivity, 4)))
        }
    }

    /**
     * The incoming value is applied as the logo's top margin.
     */
    override fun setToolbarTitle(title: Int) {
        binding.logo.setTopMargin(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = binding
        val drawable = binding.loadingAnimation
        // Clearing first leaves exactly one BindingAnimatorListener attached to loadingAnimation.
        drawable.removeAllAnimatorListeners()
        drawable.addAnimatorListener(BindingAnimatorListener(binding, this, 1))
        // Billing is set up inside onCreate, so billingClient is already initialized by the first
        // onResume.
        initializeBilling()
        // The ten-minute offer countdown runs while the screen's lifecycle lasts.
        lifecycleScope.launch { runCountdown(PurchaseCallback(this@InAppPurchaseActivity, 0)) }
        // Logged on every onCreate, so a recreation such as a rotation logs the event again.
        logAnalytic("premium_entry_click", "Source_type", "pre_home")
    }

    override fun onDestroy() {
        super.onDestroy()
        // endConnection releases the connection to the billing service; the guard covers an
        // activity destroyed before initializeBilling ran.
        if (::billingClient.isInitialized) {
            billingClient.endConnection()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!::billingClient.isInitialized) {
            return
        }
        // Only subscriptions (SUBS) are queried. Running on each resume re-reads owned
        // subscriptions whenever the user comes back to the screen.
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
            PurchaseEventListener(this)
        )
    }

    /**
     * enablePendingPurchases must be called before build. The listener set here receives purchase
     * updates. startConnection is asynchronous, and BillingConnectionListener hears when setup
     * finishes or the connection drops.
     */
    private fun initializeBilling() {
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(PurchaseEventListener(this))
            .build()
        billingClient.startConnection(BillingConnectionListener(this))
    }

    /**
     * Identifies the purchase by its token. Google Play refunds purchases left unacknowledged for
     * three days. This call needs billingClient initialized and connected.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient.acknowledgePurchase(params, PurchaseEventListener(this))
    }
}
