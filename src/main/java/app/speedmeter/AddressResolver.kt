/*
 * Receives geocoder results and routes them by kind to one of three owners. Kind 0 treats the
 * owner as the tracking service: it stores the first address as text, calls the three widget
 * updates and the notification update, and clears the alarm flag. Kind 1 and any other kind treat
 * the owner as one of two search view models. When a result exists, they set its query to the
 * first address's country code and build a geocoder for that country.
 */
package app.speedmeter

import android.location.Address
import android.location.Geocoder
import com.valledex.speedmeter.service.TrackSpeedService
import app.locationsearch.SearchLocationViewModel
import searchlocation.SearchLocationViewModel as SearchScreenViewModel
import java.util.Locale

/**
 * The owner must match the kind, or the cast in onGeocode throws ClassCastException.
 */
class AddressResolver(private val owner: Any, private val kind: Int) : Geocoder.GeocodeListener {
    override fun onGeocode(addresses: MutableList<Address>) {
        when (kind) {
            0 -> {
                val svc = owner as TrackSpeedService
                // An empty list (no address found) and an IllegalArgumentException both give an
                // empty address.
                val addressCard = try {
                    svc.getFullAddress(addresses.firstOrNull())
                } catch (e: IllegalArgumentException) {
                    ""
                }

                svc.currentAddress = addressCard

                svc.updateSmallWidget(false)
                svc.updateMediumWidget(false)
                svc.updateLargeWidget(false)
                svc.updateNotification(false)

                svc.isAlarmEnabled = false
            }

            1 -> {
                val vm = owner as SearchLocationViewModel
                // An empty list leaves the query and geocoder unchanged.
                if (addresses.isNotEmpty()) {
                    val code = addresses[0].countryCode
                    vm.searchQuery = code
                    // A null country code leaves the geocoder null; a code such as "FR" gives
                    // Locale("", "FR"), a locale with a country only.
                    vm.geocoder = code?.let {
                        @Suppress("DEPRECATION")
                        Geocoder(vm.getApplication(), Locale("", it))
                    }
                }
            }

            else -> {
                val vm = owner as SearchScreenViewModel
                if (addresses.isNotEmpty()) {
                    val code = addresses[0].countryCode
                    vm.lastQuery = code
                    vm.geocoder = code?.let {
                        @Suppress("DEPRECATION")
                        Geocoder(vm.getApplication(), Locale("", it))
                    }
                }
            }
        }
    }
}
