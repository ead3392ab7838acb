@file:JvmName("AdUtils")

package app.util2

import intro.IntroFragment
/* Imports of the library internals commented out below:
import collections.CollectionMaps
import items.ItemHolder
import appevents.AppEventStore
import config.ConfigEntry
import transitions.TransitionTable
import com.applovin.impl.J_2
import com.bytedance.sdk.openadsdk.api.PAGRequest
import com.facebook.m_2
import com.facebook.q_2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.inmobi.compliance.InMobiPrivacyCompliance
import ads.ProxyFactory
import text.CharsetConstants
import text.StringReplaceUtils
import text.StringUtils
*/
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import java.io.BufferedReader
import java.io.Closeable
import java.io.IOException
import java.io.InputStreamReader
import java.util.Collections
import java.util.regex.Pattern
/* Imports of the library internals commented out below:
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref
import java.net.MalformedURLException
import java.net.URL
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import org.json.JSONObject
import android.text.TextUtils
*/
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import kotlin.math.sqrt

const val INDEX_NONE = 0

fun createIntroFragment(index: Int, nativeFull: Boolean): IntroFragment {
    val fragment = IntroFragment()
    val args = Bundle()
    args.putInt("intro_fragment_index", index)
    args.putBoolean("intro_native_full", nativeFull)
    fragment.arguments = args
    return fragment
}

fun Float.normalizeDegrees(): Float {
    var degrees = this
    // Exactly 360 is kept as 360; every other value maps into [0, 360), so -90 becomes 270 and 720
    // becomes 0.
    if (degrees != 360f) {
        degrees = (degrees % 360f + 360f) % 360f
    }
    return degrees
}

fun reverseByteOrder(value: Int): Int {
    // Swaps the four bytes end for end: 0x11223344 becomes 0x44332211.
    return value ushr 24 or (value and 0xff0000 ushr 8) or (value and 0xff00 shl 8) or (value and 0xff shl 24)
}

/* Kotlin stdlib internals (SetsKt, MapsKt.mapCapacity), not part of this app's build:
fun <T> setOf(vararg elements: T): Set<T> {
    // Duplicates collapse, and the set keeps the order in which elements are given.
    return when (elements.size) {
        0 -> emptySet()
        1 -> elements.single().singletonSet()
        else -> elements.toCollection(LinkedHashSet(CollectionMaps.capacity(elements.size)))
    }
}
*/

fun <T> T.singletonSet(): Set<T> = Collections.singleton(this)

/* Pangle, Mintegral and Facebook SDK internals (mediation adapters, token signature), not part of this app's build:
fun addAdMobWatermark(
    pRequest: PAGRequest,
    placementId: String?,
    mediationAdConfiguration: MediationAdConfiguration
) {
    if (TextUtils.isEmpty(placementId)) return
    val watermark = mediationAdConfiguration.watermark
    // Nothing is added unless both the placement ID and the watermark are non-empty; an existing
    // extraInfo map is kept and extended.
    if (TextUtils.isEmpty(watermark)) return
    val extraInfo = pRequest.extraInfo ?: HashMap<String, Any>()
    extraInfo["admob_watermark"] = watermark
    pRequest.extraInfo = extraInfo
}

fun validateAdUnitAndPlacement(adUnitId: String?, placementId: String?): AdError? {
    val error: AdError
    if (TextUtils.isEmpty(adUnitId)) {
        error = ProxyFactory.createAdError(
            101,
            "Missing or invalid ad Unit ID configured for this ad source instance in the AdMob or Ad Manager UI."
        )
        Log.e("a", error.toString())
        return error
    }
    if (TextUtils.isEmpty(placementId)) {
        error = ProxyFactory.createAdError(
            101,
            "Missing or invalid Placement ID configured for this ad source instance in the AdMob or Ad Manager UI."
        )
        Log.e("a", error.toString())
        return error
    }
    return null
}

fun validateBiddingRequest(adUnitId: String?, placementId: String?, biddingSignal: String?): AdError? {
    val baseError = validateAdUnitAndPlacement(adUnitId, placementId)
    if (baseError != null) return baseError
    // Ad unit and placement are checked first, so a request missing both reports only the ad unit.
    if (TextUtils.isEmpty(biddingSignal)) {
        val error = ProxyFactory.createAdError(
            103,
            "Missing or invalid Mintegral bidding signal in this ad request."
        )
        Log.w("a", error.toString())
        return error
    }
    return null
}

fun verifySignature(publicKey: PublicKey?, data: String, signature: String): Boolean {
    return try {
        val sig = Signature.getInstance("SHA256withRSA").apply {
            initVerify(publicKey)
            update(data.toByteArray(CharsetConstants.first))
        }
        // Any failure, including a null key or a signature that is not valid URL-safe Base64,
        // yields false rather than an exception.
        sig.verify(Base64.decode(signature, Base64.URL_SAFE))
    } catch (e: Exception) {
        false
    }
}
*/

fun withAlpha(color: Int, alphaFactor: Float): Int {
    // The existing alpha is dropped; only the low 24 RGB bits are kept under the new alpha byte.
    return ((
        (255 * alphaFactor).toInt().coerceIn(0, 0xff)
    ) shl 24) or (color and 0xffffff)
}

fun bytesRegionEqual(a: ByteArray, offsetA: Int, b: ByteArray, offsetB: Int, size: Int): Boolean {
    // Offsets are not checked against the array sizes; a size of 0 is always equal.
    for (i in 0 until size) {
        if (a[i + offsetA] != b[i + offsetB]) return false
    }
    return true
}

/* InMobi mediation adapter and Kotlin library internals, not part of this app's build:
fun createAdRequestParams(context: Context, placementId: String?, extras: Bundle?): AppEventStore {
    val params = HashMap<String, String?>()
    if (extras != null && extras.keySet() != null) {
        for (key in extras.keySet()) {
            // Keys containing the US privacy key are left out of the params; the value stored in
            // preferences goes to InMobi instead.
            if (!key.contains("IABUSPrivacy_String")) {
                params[key] = extras.getString(key)
            }
        }
    }

    val prefs = context.getSharedPreferences("NonNullPackage", 0)
    val storedConsent = prefs.getString("IABUSPrivacy_String", null)
    if (storedConsent != null) {
        InMobiPrivacyCompliance.setUSPrivacyString(storedConsent)
    }

    params["tp"] = placementId
    params["tp-ver"] = MobileAds.getVersion().toString()

    val requestConfiguration = MobileAds.getRequestConfiguration()
    // Only an explicit TRUE sends "1"; unspecified and false both send "0".
    if (requestConfiguration.tagForChildDirectedTreatment == RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE) {
        params["coppa"] = "1"
    } else {
        params["coppa"] = "0"
    }

    return AppEventStore(params)
}

fun ItemHolder.emptyIfNoElements(): ItemHolder {
    val state = this.state
    state.onIterated()
    return if (state.count > 0) this else ItemHolder.EMPTY_HOLDER
}
*/

fun sagitta(radius: Float, angleDegrees: Float): Float {
    // Height of the arc above its chord: radius 10 at 180 degrees gives 10.
    return radius * (1 - cos(Math.toRadians(angleDegrees / 2.0))).toFloat()
}

fun arcRadius(length: Float, depth: Float, angleDegrees: Float): Float {
    val halfAngleRadians = Math.toRadians(angleDegrees.toDouble()) / 2.0
    val radiusFromLength = (length / (2.0 * sin(halfAngleRadians))).toFloat()
    val radiusFromDepth = (depth / (1 - cos(halfAngleRadians))).toFloat()
    val radius = minOf(radiusFromLength, radiusFromDepth)
    // The smaller radius keeps the arc inside both the length and the depth, then it is capped at
    // half the length: angle 90, length 10, depth 2 gives 7.07 and 6.83, so 6.83, then capped to
    // 5.
    return if (2 * radius > length) length / 2.0f else radius
}

fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // "offset or byteCount" is negative when either value is, so one sign test covers both; "size
    // - offset < byteCount" avoids the overflow that "offset + byteCount" could hit.
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException(
            "size=$size offset=$offset byteCount=$byteCount"
        )
    }
}

/**
 * When a primary throwable is already in flight, a failing close is attached to it as suppressed
 * so the primary is not replaced; with no primary, the close failure propagates.
 */
fun Closeable?.closeWithSuppressed(buffer: Throwable?) {
    if (this != null) {
        if (buffer == null) {
            close()
        } else {
            try {
                close()
            } catch (e: Throwable) {
                buffer.addSuppressed(e)
            }
        }
    }
}

/* Facebook SDK internals (app events parameter config), not part of this app's build:
fun loadConfigEntries(config: JSONObject) {
    val keys = config.keys()
    while (keys.hasNext()) {
        val id = keys.next()
        val entry = config.optJSONObject(id) ?: continue
        val paramKeysStr = entry.optString("k")
        val versionStr = entry.optString("v")
        // Entries that are not objects or have an empty "k" are skipped.
        if (paramKeysStr.isEmpty()) continue
        ConfigEntry.registry()
            .add(ConfigEntry(id, StringUtils.splitText(paramKeysStr, arrayOf(","), 0, 6), versionStr))
    }
}
*/

fun Context.dpToPx(dp: Float): Int {
    val resources: Resources = this.resources ?: return 0
    // Half a dp is added before scaling and the result is truncated: 10 dp at density 2 gives 21.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp + 0.5f,
        resources.displayMetrics
    ).toInt()
}

fun Int.contrastingColor(): Int {
    val alpha = Color.alpha(this)
    val red = Color.red(this)
    val green = Color.green(this)
    val blue = Color.blue(this)

    // Every channel tied for the highest value is scaled by 0.8; the others are scaled by 0.2.
    val redScale = if (red >= green && red >= blue) 0.8f else 0.2f
    val greenScale = if (green >= red && green >= blue) 0.8f else 0.2f
    val blueScale = if (blue >= red && blue >= green) 0.8f else 0.2f

    val clampedRed = (red * redScale).toInt().coerceIn(red / 2, 255)
    val clampedGreen = (green * greenScale).toInt().coerceIn(green / 2, 255)
    val clampedBlue = (blue * blueScale).toInt().coerceIn(blue / 2, 255)
    return Color.argb(alpha, clampedRed, clampedGreen, clampedBlue)
}

/* Room internals (migration path search), not part of this app's build:
/**
 * Steps from [from] towards [toIndex], at each step taking the farthest reachable key
 * that does not pass [toIndex]; null when some step finds no such key.
 */
fun TransitionTable.entriesInRange(from: Int, toIndex: Int): List<Any>? {
    if (from == toIndex) return emptyList()

    val ascending = toIndex > from
    var lastIndex = from
    var result: ArrayList<Any>? = ArrayList()
    // Each pass jumps as far toward toIndex as the row for lastIndex allows; a missing row or a
    // row with no key in range makes the whole result null.
    while (if (ascending) lastIndex < toIndex else lastIndex > toIndex) {
        val map = this.table
        // Ascending walks keys high to low and descending walks them low to high, so the first key
        // in range is always the farthest one; from 0 to 5 with keys {1, 3, 7}, 3 is taken.
        val sorted =
            if (ascending) {
                (map[lastIndex] as TreeMap<*, *>?)?.let { treeMap -> Pair2(treeMap, treeMap.descendingKeySet()) }
            } else {
                (map[lastIndex] as TreeMap<*, *>?)?.let { treeMap -> Pair2(treeMap, treeMap.keys) }
            }
        if (sorted != null) {
            @Suppress("UNCHECKED_CAST")
            val rangeMap = sorted.first as Map<Any?, Any?>
            val indices = sorted.second as Iterable<*>
            var found = false
            for (key in indices) {
                val idx = (key as Number).toInt()
                if (ascending) {
                    if (lastIndex + 1 <= idx && idx <= toIndex) {
                        val item = rangeMap[idx]!!
                        result!!.add(item)
                        found = true
                        lastIndex = idx
                        break
                    }
                } else if (toIndex <= idx && idx < lastIndex) {
                    val item = rangeMap[idx]!!
                    result!!.add(item)
                    found = true
                    lastIndex = idx
                    break
                }
            }
            if (found) continue
        }
        result = null
        break
    }
    return result
}
*/

private const val CODE_VERIFIER_MIN_LENGTH = 43
private const val CODE_VERIFIER_MAX_LENGTH = 128
private val CODE_VERIFIER_PATTERN = Pattern.compile("^[-._~A-Za-z0-9]+$")

/* Facebook SDK internals (login code challenge), not part of this app's build:
fun createCodeChallenge(codeVerifier: String): String {
    com.mbridge.msdk.activity.a_2.p(1, "codeChallengeMethod")

    // The verifier must be 43 to 128 characters drawn only from letters, digits and "-._~".
    if (!isValidCodeVerifier(codeVerifier)) {
        throw m_2("Invalid Code Verifier.")
    }

    return try {
        val verifierBytes = codeVerifier.toByteArray(CharsetConstants.second)
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(verifierBytes, 0, verifierBytes.size)
        val sha256Bytes = digest.digest()
        // The challenge is the SHA-256 of the verifier in URL-safe Base64 with no padding and no
        // line breaks.
        Base64.encodeToString(sha256Bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    } catch (ex: Exception) {
        throw m_2(ex)
    }
}
*/

fun isValidCodeVerifier(codeVerifier: String?): Boolean {
    if (codeVerifier.isNullOrEmpty()) return false
    return (codeVerifier.length >= CODE_VERIFIER_MIN_LENGTH
            && codeVerifier.length <= CODE_VERIFIER_MAX_LENGTH
            && CODE_VERIFIER_PATTERN.matcher(codeVerifier).matches())
}

fun distance(startX: Float, startY: Float, targetX: Float, targetY: Float): Float {
    val deltaX = targetX - startX
    val deltaY = targetY - startY
    return sqrt((deltaX * deltaX + deltaY * deltaY).toDouble()).toFloat()
}

/**
 * Reads the platform emoji consistency set by reflection; empty when it is unavailable
 * or holds anything other than int arrays.
 */
fun emojiConsistencySet(): Set<IntArray?> {
    try {
        val clazz = Class.forName("android.text.EmojiConsistency")
        val method = clazz.getMethod("getEmojiConsistencySet")
        val rtnStr = method.invoke(null)
        if (rtnStr == null) {
            return Collections.emptySet()
        } else {
            @Suppress("UNCHECKED_CAST")
            rtnStr as Set<IntArray?>
            val iterator: Iterator<*> = rtnStr.iterator()
            while (iterator.hasNext()) {
                // A single element that is not an IntArray makes the whole result empty.
                if (iterator.next() !is IntArray) {
                    return Collections.emptySet()
                }
            }
            return rtnStr
        }
    } catch (throwable: Throwable) {
        // A missing class or method ends up here and gives an empty set.
        return Collections.emptySet()
    }
}

fun Int.blendWithWhite(factor: Float): Int {
    val alpha = Color.alpha(this)
    // Factor 0 keeps the channel and 1 turns it white: red 100 at 0.5 gives 177.
    val red = ((255 - Color.red(this)) * factor + Color.red(this).toFloat()).toInt().coerceIn(0, 255)
    val green = ((255 - Color.green(this)) * factor + Color.green(this).toFloat()).toInt().coerceIn(0, 255)
    val blue = ((255 - Color.blue(this)) * factor + Color.blue(this).toFloat()).toInt().coerceIn(0, 255)
    return Color.argb(alpha, red, green, blue)
}

fun createSquareRect(centerX: Float, centerY: Float, radius: Float): RectF {
    // Side is radius times the square root of 2, so the corners lie on the circle of that radius.
    val diagonalLength = radius * sqrt(2.0).toFloat()
    val halfLength = diagonalLength / 2.0f
    val left = centerX - halfLength
    val top = centerY - halfLength
    val right = centerX + halfLength
    val bottom = centerY + halfLength
    return RectF(left, top, right, bottom)
}

fun pointOnSegment(startX: Float, startY: Float, endX: Float, endY: Float, distance: Float): Pair<Float, Float>? {
    val deltaX = endX - startX
    val deltaY = endY - startY
    val hypotenuse = hypot(deltaX.toDouble(), deltaY.toDouble()).toFloat()

    // Null for a zero-length segment or a distance past the end: (0,0) to (3,4) at distance 2.5
    // gives (1.5, 2).
    return if (hypotenuse == 0.0f || distance > hypotenuse) {
        null
    } else {
        val ratio = distance / hypotenuse
        Pair(startX + deltaX * ratio, startY + deltaY * ratio)
    }
}

fun pointAtAngle(centerX: Float, centerY: Float, radius: Float, angleDegrees: Float): Pair<Float, Float> {
    val radians = Math.toRadians(angleDegrees.toDouble())
    // 0 degrees points along +x; with y growing downward on screen, growing angles turn clockwise.
    val pointX = centerX + radius * cos(radians)
    val pointY = centerY + radius * sin(radians)
    return Pair(pointX.toFloat(), pointY.toFloat())
}

fun offsetPointAtAngle(centerX: Float, centerY: Float, offsetX: Float, offsetY: Float, angleDegrees: Float): Pair<Float, Float> {
    val radians = Math.toRadians(angleDegrees.toDouble())
    // Separate x and y radii trace an ellipse instead of a circle.
    val pointX = centerX + offsetX * cos(radians)
    val pointY = centerY + offsetY * sin(radians)
    return Pair(pointX.toFloat(), pointY.toFloat())
}

/* Facebook SDK internals (OpenID key fetch and parse), not part of this app's build:
@Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
fun parsePublicKey(publicKeyString: String): PublicKey {
    // The PEM header, footer and line breaks are stripped so that only the Base64 body of an X.509
    // key is decoded.
    val value = StringReplaceUtils.replaceText(
        StringReplaceUtils.replaceText(
            StringReplaceUtils.replaceText(publicKeyString, "\n", ""),
            "-----BEGIN PUBLIC KEY-----", ""
        ),
        "-----END PUBLIC KEY-----", ""
    )
    val encodedBytes = Base64.decode(value, Base64.DEFAULT)
    val keySpec = X509EncodedKeySpec(encodedBytes)

    return KeyFactory.getInstance("RSA").generatePublic(keySpec)
}

@Throws(InterruptedException::class, MalformedURLException::class)
fun fetchOpenIdKey(kid: String): String? {
    val openidHost = "www." + q_2.r
    val url = URL("https", openidHost, "/.well-known/oauth/openid/keys/")
    val lock = ReentrantLock()
    val condition: Condition = lock.newCondition()
    val holder = Ref.ObjectRef<String>()

    // Waits at most 5 s; if nothing was stored in the holder by then, null is returned.
    q_2.d().execute(J_2(url, holder, kid, lock, condition, 5))

    lock.withLock {
        condition.await(5000, TimeUnit.MILLISECONDS)
    }

    return holder.element
}
*/

fun getSystemProperty(propName: String?): String? {
    var reader: BufferedReader? = null
    try {
        val process = Runtime.getRuntime().exec("getprop $propName")
        reader = BufferedReader(InputStreamReader(process.getInputStream()), 1024)
        // When getprop prints nothing, the null line fails the non-null String and the catch
        // returns null.
        val line: String = reader.readLine()
        reader.close()
        return line
    } catch (ex: Exception) {
        Log.e("RomUtils--->", "Unable to read sysprop $propName", ex)
        return null
    } finally {
        try {
            reader?.close()
        } catch (e: IOException) {
            Log.e("RomUtils--->", "Exception while closing InputStream", e)
        }
    }
}

/* Kotlin stdlib internals (SetsKt, MapsKt.mapCapacity) and Room internals, not part of this app's build:
fun <T> hashSetOf(vararg elements: T): HashSet<T> {
    val result = HashSet<T>(CollectionMaps.capacity(elements.size))
    elements.toCollection(result)
    return result
}

fun androidx.room.a_2.isEligibleForRange(index: Int, total: Int): Boolean {
    return (index <= total || !l) && k && m?.contains(index) != true
}
*/
