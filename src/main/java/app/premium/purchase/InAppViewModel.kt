package app.premium.purchase

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.ProductDetails
import com.valledex.speedmeter.ui.base.AppViewModel

/**
 * State of the lifetime purchase screen: the queried product, its prices and the buy request.
 */
class InAppViewModel(application: Application) : AppViewModel(application) {
    /** The product details the billing query returned; the first one is bought. */
    val productDetails = mutableListOf<ProductDetails>()

    /** Whether the device was online when the buy button was pressed. */
    val networkAvailable = MutableLiveData<Boolean>()

    /** The product to launch the billing flow for. */
    val selectedProduct = MutableLiveData<ProductDetails>()

    /** The formatted one-time price. */
    val oneTimePrice = MutableLiveData<String>()

    /** Twice the one-time price, shown crossed out. */
    val formattedPrice = MutableLiveData<String>()
}
