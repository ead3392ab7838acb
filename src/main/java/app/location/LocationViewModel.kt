/*
 * Holds the Geocoder that LocationLookupCoroutine creates on first use and reuses across lookups.
 */
package app.location

import android.app.Application
import android.location.Geocoder
import com.valledex.speedmeter.ui.base.AppViewModel

class LocationViewModel(application: Application) : AppViewModel(application) {
    @JvmField
    var geocoder: Geocoder? = null
}
