/*
 * Serializable WebView flags for file-URL access; each stays null when its key is missing.
 */
package settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebViewSettings(
    @SerialName("allowFileAccessFromFileUrls") val allowFileAccessFromFileUrls: Boolean? = null,
    @SerialName("allowUniversalAccessFromFileUrls") val allowUniversalAccessFromFileUrls: Boolean? = null,
)
