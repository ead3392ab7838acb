/*
 * Serializable config holding an optional refreshTime, null when its key is absent.
 */
package settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConfigSettings(
    @SerialName("refreshTime") val refreshTime: Long? = null
)
