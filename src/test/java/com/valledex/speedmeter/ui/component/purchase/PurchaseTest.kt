/*
 * Robolectric tests of the purchase screens, which run with the billing library but no Play Store.
 * Firebase Analytics log lines and AppPreferences show what each click did. The first test reaches
 * the subscription screen from the settings premium card and sees no prices at first. It then
 * feeds a hand-built ProductDetails straight into PurchaseListener and expects three prices, then
 * tries the yearly buy. The second test tries the lifetime buy. Both expect the user to stay
 * non-premium with ads enabled.
 */
package com.valledex.speedmeter.ui.component.purchase

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.ads.AppPreferences
import app.billing.pricing.PurchaseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.newhome.setting.SettingsActivity
import com.valledex.speedmeter.ui.component.purchase.inapp.InAppPurchaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The purchase screens on the real billing library, which answers unpaid without a Play Store. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Advances the main looper by the given time so queued and delayed work runs.
     */
    private fun idle(millis: Long) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

    /**
     * True if any line logged under the "FirebaseAnalytics" tag contains both strings. This is a
     * substring check, so an event whose name contains the given one also matches.
     */
    private fun logged(event: String, value: String) =
        ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains(event) && it.msg.contains(value) }

    /** What Play answers for the subscription product: one product whose base plans are the periods. */
    private fun subscription(): ProductDetails {
        // One subscriptionOfferDetails entry holding a single pricing phase. The offer token is
        // "token-" plus the plan id, and micros are the price times 1,000,000, e.g. 1990000 for
        // "$1.99".
        fun plan(id: String, price: String, micros: Long) = """{"basePlanId":"$id","offerIdToken":"token-$id","offerTags":[],
            "pricingPhases":[{"formattedPrice":"$price","priceAmountMicros":$micros,"priceCurrencyCode":"USD",
            "billingPeriod":"P1W","billingCycleCount":0,"recurrenceMode":1}]}"""
        // The product id comes from the app's own subscription_product_id string. The three base
        // plans are listed in week, month, year order.
        val json = """{"productId":"${app.getString(R.string.subscription_product_id)}","type":"subs","title":"Premium",
            "name":"Premium","description":"","subscriptionOfferDetails":[${plan("sub-speed-week", "$1.99", 1990000)},
            ${plan("sub-speed-month", "$4.99", 4990000)},${plan("sub-speed-year", "$29.99", 29990000)}]}"""
        // ProductDetails is built here from the JSON above through its String constructor, which
        // is called by reflection after being made accessible.
        return ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)
    }

    @Test
    fun thePremiumCardsSubscriptionReadsItsBasePlansAndStaysUnpaid() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.binding.tvOpenPremium.performClick()
        // Builds the purchase screen from the intent the settings click started, so it gets the
        // same extras.
        val screen = Robolectric.buildActivity(PurchaseActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        idle(1000)
        assertTrue(logged("premium_entry_click", "settings_card"))
        // No Play Store: no price is shown.
        assertNull(screen.viewModel.yearPrice.value)
        // Play's answer to the screen's query of the subscription, for each period's list.
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // Builds a PurchaseListener on the screen with 2, 3 and 4 in turn, and delivers the same
        // one-product list to each with an OK result.
        listOf(2, 3, 4).forEach { PurchaseListener(screen, it).onProductDetailsResponse(ok, listOf(subscription())) }
        idle(500)
        // Expected in week, month, year order, matching the base plans' order in the product JSON.
        assertEquals(listOf("$1.99", "$4.99", "$29.99"), listOf(screen.viewModel.weekPrice.value, screen.viewModel.monthPrice.value, screen.viewModel.yearPrice.value))
        // Buying the year plan hands over to Play, which can't complete the purchase here.
        screen.binding.animation.performClick()
        idle(1000)
        assertTrue(logged("premium_purchase_click", "yearly"))
        assertFalse(AppPreferences.isPremiumUser())
        // Read with true as the default, so true means ads stay on.
        assertTrue(AppPreferences.getData(true, "is_enable_ads"))
    }

    @Test
    fun theLifetimeOfferStaysUnpaidAfterABuyAttempt() {
        // Built with no intent, unlike the subscription screen.
        val screen = Robolectric.buildActivity(InAppPurchaseActivity::class.java).setup().get()
        idle(1000)
        // This click starts the lifetime purchase.
        screen.binding.successAnimation.performClick()
        idle(1000)
        assertTrue(logged("premium_purchase_click", "lifetime"))
        assertFalse(AppPreferences.isPremiumUser())
        assertTrue(AppPreferences.getData(true, "is_enable_ads"))
    }
}
