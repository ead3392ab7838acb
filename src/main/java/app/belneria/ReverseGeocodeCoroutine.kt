/*
 * Joins an address's lines with ", " into the status message, which is empty for a null address.
 * It also saves country and province to preferences and logs them.
 */
package app.belneria

import android.location.Address
import android.util.Log
import app.ads.AppPreferences

fun BelneRiaViewModel.reverseGeocodeCoroutine(address: Address?): Int {
    var result = ""

    address?.let {
        // maxAddressLineIndex is -1 when there are no lines, so the loop then adds nothing.
        for (index in 0..it.maxAddressLineIndex) {
            val string = it.getAddressLine(index)
            if (index == 0)
                result += string
            else {
                val string2 = ", "
                result += string2 + string
            }
        }
    }

    statusMessageData.value = result
    AppPreferences.preferences.edit().putString("last_country", country).apply()
    AppPreferences.preferences.edit().putString("last_city", province).apply()
    return Log.e(tag, "getProvinceAndCountry: city = $province  country = $country")
}
