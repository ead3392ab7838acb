/*
 * Holds subscription products per billing period and turns the first product's offers into
 * formatted price strings for observers. updateProductDetails stores the list for one period,
 * groups that product's offers by base plan id, and posts each plan's prices to LiveData, using
 * formatPerWeekPrice for the per-week figures of the monthly and yearly plans. postValue is
 * asynchronous, so observers receive the values on a later main-thread pass.
 */
package app.billing.pricing

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.ProductDetails
import com.valledex.speedmeter.ui.base.AppViewModel

class SubscriptionPricingViewModel(application: Application) : AppViewModel(application) {
    val weekProducts = arrayListOf<ProductDetails>()
    val monthProducts = arrayListOf<ProductDetails>()
    val yearProducts = arrayListOf<ProductDetails>()

    /**
     * Reading the lazy's value on the line below creates the LiveData during construction, so each
     * public field is the same instance its source later posts to.
     */
    private val weekIntroPriceSource = lazy { MutableLiveData<String>() }
    val weekIntroPrice = weekIntroPriceSource.value

    private val weekPriceSource = lazy { MutableLiveData<String>() }
    val weekPrice = weekPriceSource.value

    private val monthPriceSource = lazy { MutableLiveData<String>() }
    val monthPrice = monthPriceSource.value

    private val yearPriceSource = lazy { MutableLiveData<String>() }
    val yearPrice = yearPriceSource.value

    private val perWeekSource = lazy{ MutableLiveData<String>() }
    val perWeekPrice = perWeekSource.value


    private val weekDiscountPrice: MutableLiveData<String> = MutableLiveData()
    val weekDiscountPriceData: MutableLiveData<String> = weekDiscountPrice

    private val monthDiscountPrice: MutableLiveData<String> = MutableLiveData()
    val monthDiscountPriceData: MutableLiveData<String> = monthDiscountPrice

    private val monthPerWeekPrice: MutableLiveData<String> = MutableLiveData()
    val monthPerWeekPriceData: MutableLiveData<String> = monthPerWeekPrice

    private val yearPerWeekPrice: MutableLiveData<String> = MutableLiveData()
    val yearPerWeekPriceData: MutableLiveData<String> = yearPerWeekPrice

    var selectedPeriod: SubPeriod = SubPeriod.Year
    var purchaseSource = PurchaseSource.PreHome

    val isProductDetailValid = MutableLiveData<Boolean>()
    val displayedProductDetails = MutableLiveData<ProductDetails>()

    fun updateProductDetails(prodDetailsList: List<ProductDetails>, period: SubPeriod){
        // An empty list returns before anything changes, so the stored products and posted prices
        // from an earlier call stay as they were.
        if(prodDetailsList.isEmpty()) return
        when(period){
            SubPeriod.Week -> {
                weekProducts.clear()
                weekProducts.addAll(prodDetailsList)
            }
            SubPeriod.Month -> {
                monthProducts.clear()
                monthProducts.addAll(prodDetailsList)
            }
            SubPeriod.Year -> {
                yearProducts.clear()
                yearProducts.addAll(prodDetailsList)
            }
        }
        // Prices come only from the first product's offers, whatever period was passed, and each
        // of the three plan ids found among them is posted, so one call can update week, month and
        // year fields together.
        prodDetailsList.firstOrNull()?.subscriptionOfferDetails?.run {
            // группировка предложений по базовому плану
            val speedOffers = groupBy { it.basePlanId }
            speedOffers["sub-speed-week"]?.firstOrNull()?.let {
                // The first pricing phase is taken as the regular price; the last phase is posted
                // as the discount only when there are at least two phases.
                it.pricingPhases.pricingPhaseList.firstOrNull()?.let { price->
                    weekPriceSource.value.postValue(price.formattedPrice)
                }
                if (it.pricingPhases.pricingPhaseList.size > 1) {
                    it.pricingPhases.pricingPhaseList.lastOrNull()?.let { price->
                        weekDiscountPrice.postValue(price.formattedPrice)
                    }
                }

            }

            speedOffers["sub-speed-month"]?.firstOrNull()?.let {

                it.pricingPhases.pricingPhaseList.firstOrNull()?.let { price->
                    monthPriceSource.value.postValue(price.formattedPrice)
                    monthPerWeekPrice.postValue(formatPerWeekPrice(price, "sub-speed-month"))
                }

                if (it.pricingPhases.pricingPhaseList.size > 1) {
                    it.pricingPhases.pricingPhaseList.lastOrNull()?.let { price->
                        monthDiscountPrice.postValue(price.formattedPrice)
                    }
                }

            }

            // The yearly plan posts a regular and a per-week price but no discount price.
            speedOffers["sub-speed-year"]?.firstOrNull()?.let {

                it.pricingPhases.pricingPhaseList.firstOrNull()?.let { price->
                    yearPriceSource.value.postValue(price.formattedPrice)
                    yearPerWeekPrice.postValue(formatPerWeekPrice(price, "sub-speed-year"))
                }
            }

        }


    }

    companion object {
        fun formatPerWeekPrice(price: ProductDetails.PricingPhase, offerId: String): String{
            // Micros are divided by one million to get the amount, then by 4 for the month plan or
            // 52 for the year plan; any other id keeps the full amount.
            var roundedPrice = price.priceAmountMicros / 1000000.0
            when(offerId) {
                "sub-speed-month"-> roundedPrice /= 4.0
                "sub-speed-year"-> roundedPrice /= 52.0
            }
            // toInt truncates, so 59.99 a year gives 1.15 per week and the digits "1".
            val decimal = roundedPrice.toInt().toString()



            // цифры в отформатированной цене заменяются на '#', чтобы получить шаблон
            var blankSpace =  price.formattedPrice.run{
                // Digits of the store's formatted price become '#' and every other character
                // stays, so "€40" gives the template "€##".
                var t = this.map { if (it.isDigit()) '#' else it }
                t.joinToString("").trim()

            }

            // подставляем цифры недельной цены в шаблон, лишние '#' убираются ниже
            var outputString = decimal.trim()

            // Each digit fills the leftmost remaining '#', digits beyond the template's '#' count
            // are appended at the end, and unfilled '#' are removed afterwards; with "€40" monthly
            // the amount is 10, so "€##" becomes "€10".
            for( c in outputString){
                if(blankSpace.contains("#")){
                    blankSpace = blankSpace.replaceFirst("#", c.toString(), false)
                } else {
                    blankSpace += c
                }
            }
            outputString = blankSpace.replace("#", "").trim()
            return outputString
        }
    }

}
