package app.util

import app.tasks.DispatchRunnable
import units.SpeedUnit
import units.UnitConversion
import app.platform.UiHelper
import com.google.maps.android.SphericalUtil
/* dotsindicator, Facebook, Firebase Firestore, OkHttp, androidx concurrent-futures and Kotlin
   stdlib internals, not part of this app's build:
import ui.binding.ViewProvider
import graph.GraphRequest
import http.Protocol
import proto.ProtoStruct
import proto.ProtoValue
import encoding.ActivityHelper
import pager.DotsPager
import model.PathList
import model.ProtoHelper
import model.ProtoPaths
import futures.Attachable
import futures.CompleterHolder
import futures.ResolvableFuture
import futures.ResolvableState
import storage.MapToolbarBinding
import platform.SdkVersion
import reflection.SuppressedMethods
import com.valledex.speedmeter.ui.customview.dotsindicator.BaseDotsIndicator
import com.bumptech.glide.d_2
import com.facebook.AuthenticationToken
import com.facebook.AuthenticationTokenManager
import com.facebook.appevents.j
import com.facebook.internal.U_2
import com.facebook.q_2
import com.facebook.t_2
*/
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valledex.speedmeter.R
import com.google.android.gms.maps.model.LatLng
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.pow
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class AppUtils {
    /* dotsindicator library internals (its pager attacher), not part of this app's build:
    /**
     * Throws when no adapter is set. The adapter is observed before the pager is attached, and the
     * dots are drawn last.
     */
    fun attachDotsIndicator(dotsIndicator: BaseDotsIndicator, viewGroup: ViewGroup) {
        val adapter = getAdapter(viewGroup)
                ?: throw IllegalStateException("Please set an adapter to the view pager (1 or 2) or the recycler before" +
                        " initializing the dots indicator")

        observeAdapter(viewGroup, adapter, ViewProvider(dotsIndicator, 1))

        dotsIndicator.setPager(createDotsPager(viewGroup, adapter))
        dotsIndicator.refreshDots()
    }

    abstract fun getAdapter(viewGroup: ViewGroup): Any?

    abstract fun createDotsPager(viewGroup: ViewGroup, adapter: Any): DotsPager

    abstract fun observeAdapter(viewGroup: ViewGroup, adapter: Any, viewProvider: ViewProvider)
    */

    companion object {


        var toast: Toast? = null

        /* Facebook SDK internals, not part of this app's build:
        // Stores the token in memory, persists it (or clears it when null), and broadcasts a
        // change when it differs from the previous token.
        fun setCachedAuthenticationToken(authenticationToken: AuthenticationToken?) {
            // Lazily create the shared manager instance
            val authenticationTokenManager = AuthenticationTokenManager.e ?: synchronized(AuthenticationTokenManager.d) {
                // Double-checked creation under AuthenticationTokenManager.d, so concurrent
                // callers share one manager.
                AuthenticationTokenManager.e ?: AuthenticationTokenManager(
                    LocalBroadcastManager.getInstance(q_2.a()),
                    MapToolbarBinding(0.toByte(), 24)
                ).also { AuthenticationTokenManager.e = it }
            }
            // The previous token is read before replacement so the broadcast can carry both old
            // and new.
            val oldAuthenticationToken = authenticationTokenManager.c as AuthenticationToken?
            authenticationTokenManager.c = authenticationToken
            val storage = authenticationTokenManager.b as MapToolbarBinding
            if (null != authenticationToken) {
                // If serialization throws, the in-memory token is still replaced while the stored
                // copy keeps its previous value.
                try {
                    val jsonObject = authenticationToken.a()
                    (storage.sharedPreferences as SharedPreferences)
                        .edit()
                        .putString("com.facebook.AuthenticationManager.CachedAuthenticationToken", jsonObject.toString())
                        .apply()
                } catch (ignored2: JSONException) {
                }
            } else {
                (storage.sharedPreferences as SharedPreferences).edit().remove("com.facebook.AuthenticationManager.CachedAuthenticationToken")
                    .apply()
                U_2.d(q_2.a())
            }
            // No broadcast is sent when U_2.a reports the tokens as equal, so setting the same
            // token twice notifies once.
            if (!U_2.a(oldAuthenticationToken, authenticationToken)) {
                val intent = Intent(
                    q_2.a(),
                    AuthenticationTokenManager.CurrentAuthenticationTokenChangedBroadcastReceiver::class.java
                )
                intent.action = "com.facebook.sdk.ACTION_CURRENT_AUTHENTICATION_TOKEN_CHANGED"
                intent.putExtra("com.facebook.sdk.EXTRA_OLD_AUTHENTICATION_TOKEN", oldAuthenticationToken)
                intent.putExtra("com.facebook.sdk.EXTRA_NEW_AUTHENTICATION_TOKEN", authenticationToken)
                authenticationTokenManager.a.sendBroadcast(intent)
            }
        }
        */

        // Shows a white loading dialog that a tap outside does not close, then runs callback
        // through DispatchRunnable after 500 ms. When the activity is finishing or destroyed,
        // nothing is shown and callback never runs.
        fun showTimedDialog(activity: Activity, callback: () -> Unit) {
            val ld = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
            ld.setContentView(View.inflate(activity, R.layout.loading_dialog, null))
            ld.setCanceledOnTouchOutside(false)
            if (ld.window != null) {
                ld.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            }
            if (!activity.isFinishing) {
                if (activity.isDestroyed) {
                    return
                }
                ld.show()
                Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(callback, activity, ld, 3), 500)
            }
        }

        /**
         * Return a string trace for the throwable.
         */
        fun stackTraceToString(throwable: Throwable): String {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            throwable.printStackTrace(pw)
            pw.flush()
            return sw.toString()
        }

        // Uses a 24-hour clock in the default locale and time zone.
        fun formatClockTime(instant: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(instant)

        /**
         * Parses [s] as an unsigned decimal integer.
         *
         * @return the value, or `null` if the string has invalid format or does not fit an unsigned integer.
         */
        fun parseUIntOrNull(s: String): UInt? {
            UiHelper.checkRadix(10)

            val length = s.length
            if (length == 0) return null

            var start: Int
            val first = s[0]

            // Any first character below '0' takes the sign slot. Only '+' is accepted, so "-1" and
            // a lone "+" return null.
            if (first < '0') {
                start = 1
                if (length == 1) return null
                if (first != '+') return null
            } else {
                start = 0
            }
            // 0xFFFFFFFF / 36 = 119304647 is the first threshold. Any result at or below it can be
            // multiplied by 10 without overflow, so most digits skip the tighter check.
            val limitForMaxRadix = 0xFFFFFFFFu / 36u
            var result = 0u

            var limitBeforeMul = limitForMaxRadix

            for (i in start until length) {
                // Character.digit also accepts non-ASCII decimal digits, which parse as their
                // digit values. Any other character returns null.
                val digit = Character.digit(s[i].code, 10)
                if (digit < 0)
                    return null
                // Past the first threshold, the limit is raised once to 0xFFFFFFFF / 10 =
                // 429496729. A result above that would overflow on the multiply, so null is
                // returned.
                if (result > limitBeforeMul) {
                    if (limitBeforeMul != limitForMaxRadix) return null
                    limitBeforeMul = 0xFFFFFFFFu / 10u
                    if (result > limitBeforeMul) return null
                }
                result *= 10u
                val beforeAdding = result
                result += digit.toUInt()

                // The add can still wrap. "4294967296" reaches 4294967290, and adding 6 wraps to
                // 0, which is below beforeAdding, so null is returned. "4294967295" returns the
                // maximum.
                if (result < beforeAdding) return null
            }

            return result
        }

        /**
         * Parses [s] as an unsigned decimal long.
         *
         * @return the value, or `null` if the string has invalid format or does not fit an unsigned long.
         */
        fun parseULongOrNull(s: String): ULong? {
            UiHelper.checkRadix(10)

            val length = s.length
            if (length == 0) return null

            var start: Int
            val first = s[0]

            if (first < '0') {
                start = 1
                if (length == 1) return null
                if (first != '+') return null
            } else {
                start = 0
            }
            // This uses the same two-step overflow check as parseUIntOrNull: 0xFFFF_FFFF_FFFF_FFFF
            // / 36 first, then / 10 once that is passed. A wrapped add is caught after the
            // addition.
            val limitForMaxRadix = 0xFFFF_FFFF_FFFF_FFFFuL / 36uL
            var result = 0uL

            var limitBeforeMul = limitForMaxRadix

            for (i in start until length) {
                val digit = Character.digit(s[i].code, 10)
                if (digit < 0)
                    return null
                if (result > limitBeforeMul) {
                    if (limitBeforeMul != limitForMaxRadix) return null
                    limitBeforeMul = 0xFFFF_FFFF_FFFF_FFFFuL / 10uL
                    if (result > limitBeforeMul) return null
                }
                result *= 10uL
                val beforeAdding = result
                result += digit.toUInt()

                if (result < beforeAdding) return null
            }

            return result
        }

        /* Facebook SDK and Firebase Firestore internals, not part of this app's build:
        /**
         * Function to write cache file.
         *
         * @param filename the name of the file to write.
         * @param data     the data object to write out.
         */
        fun writeCacheFile(filename: String?, data: String?) {
            // A missing cache directory, or a null filename or data, does nothing. An existing
            // file is overwritten, and write errors are ignored.
            val cacheDir = getCacheDirectory()
            if (cacheDir != null) {
                if (filename != null && data != null) {
                    val file = File(cacheDir, filename)
                    try {
                        val outputStream = FileOutputStream(file)
                        val buffer = data.toByteArray(Charsets.UTF_8)
                        outputStream.write(buffer)
                        outputStream.close()
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
        }

        // Every kind writes a fixed marker varint before its payload. Changing a marker or a
        // terminator changes the bytes produced for that kind.
        fun writeProtoValue(v: ProtoValue, writer: ActivityHelper) {
            // Branches follow kindCase ordinals 0 to 10. Any other ordinal throws
            // IllegalArgumentException.
            when (v.kindCase.ordinal) {
                0 -> {
                    writer.writeVarint(5)
                }
                1 -> {
                    writer.writeVarint(10)
                    writer.writeVarint(if (v.booleanValue) 1L else 0L)
                }
                2 -> {
                    writer.writeVarint(15)
                    // Integers share marker 15 with doubles and are written as a double, so 1 and
                    // 1.0 produce the same bytes. Longs beyond 2^53 lose precision here.
                    writer.writeDouble(v.integerValue.toDouble())
                }
                3 -> {
                    val value = v.doubleValue
                    if (value.isNaN()) { // NaN gets its own marker
                        writer.writeVarint(13)
                    } else {
                        writer.writeVarint(15)
                        // -0.0 is written as 0.0
                        val canonicalValue = if (value == -0.0) 0.0 else value
                        writer.writeDouble(canonicalValue)
                    }
                }
                4 -> {
                    val timestampValue = v.timestampValue
                    writer.writeVarint(20)
                    writer.writeVarint(timestampValue.seconds)
                    writer.writeVarint(timestampValue.nanos.toLong())
                }
                5 -> {
                    val stringValue = v.stringValue
                    writer.writeVarint(25)
                    writer.writeString(stringValue)
                    // Marker 2 terminates variable-length payloads (strings, references, arrays,
                    // maps) so the next value can follow.
                    writer.writeVarint(2)
                }
                6 -> {
                    val referenceValue = v.referenceValue
                    writer.writeVarint(30)
                    writer.writeReference(referenceValue)
                    writer.writeVarint(2)
                }
                7 -> {
                    val fieldPath = v.pathValue
                    writer.writeVarint(37)
                    val segments: PathList = ProtoPaths.split(fieldPath)
                    // Segments before index 5 are not written. A path with five or fewer segments
                    // writes only marker 37.
                    for (i in 5 until segments.segments.size) {
                        val segment = segments.getSegment(i)
                        writer.writeVarint(60)
                        writer.writeString(segment)
                    }
                    // No terminating marker.
                }
                8 -> {
                    val geoPoint = v.geoPointValue
                    writer.writeVarint(45)
                    writer.writeDouble(geoPoint.latitude)
                    writer.writeDouble(geoPoint.longitude)
                }
                9 -> {
                    val arrayValue = v.listValue
                    writer.writeVarint(50)
                    for (value in arrayValue.valuesList) {
                        writeProtoValue(value, writer)
                    }
                    writer.writeVarint(2)
                }
                10 -> {
                    // A struct whose "__type__" equals ProtoHelper.maxValueType writes only
                    // Int.MAX_VALUE, which is larger than every other marker used here.
                    if (ProtoHelper.maxValueType == v.structValue.fieldsMap["__type__"]) {
                        writer.writeVarint(Int.MAX_VALUE.toLong())
                    } else if (ProtoHelper.isTypedValue(v)) {
                        val fieldsMap = v.structValue.fieldsMap
                        writer.writeVarint(53)
                        // The "value" entry is required here, and a struct without it throws
                        // NullPointerException. The count is then written as a plain varint after
                        // marker 15, not as a double.
                        val count = fieldsMap["value"]!!.listValue.valuesCount
                        writer.writeVarint(15)
                        writer.writeVarint(count.toLong())
                        writer.writeVarint(25)
                        writer.writeString("value")
                        writeProtoValue(fieldsMap["value"]!!, writer)
                    } else {
                        val mapValue: ProtoStruct = v.structValue
                        writer.writeVarint(55)
                        // Entries are written in fieldsMap iteration order.
                        for (entry in mapValue.fieldsMap.entries) {
                            val key = entry.key
                            val value: ProtoValue = entry.value
                            writer.writeVarint(25)
                            writer.writeString(key)
                            writeProtoValue(value, writer)
                        }
                        writer.writeVarint(2)
                    }
                }
                else -> throw IllegalArgumentException("unknown index value type ${v.kindCase}")
            }
        }
        */


        /* Kotlin stdlib internals, not part of this app's build:
        /**
         * Adds [suppressed] to the list of suppressed exceptions of [receiver];
         * below SDK level 19 this goes through reflection when the method is available.
         */
        fun addSuppressedException(receiver: Throwable, suppressed: Throwable) {
            // Throwable.addSuppressed throws IllegalArgumentException when a throwable is given
            // itself, so that case is skipped.
            if (receiver !== suppressed) {
                val sdkInt = SdkVersion.sdkInt
                // An unknown (null) SDK level takes the direct call. Below 19, nothing happens if
                // the reflective method is unavailable.
                if (sdkInt != null && sdkInt < 19) {
                    SuppressedMethods.addSuppressed?.invoke(receiver, suppressed)
                } else {
                    receiver.addSuppressed(suppressed)
                }
            }
        }
        */

        // Returns a state code: 2 visible, 3 gone, 4 invisible
        fun getVisibilityState(view: View): Int = when {
            // A VISIBLE view with zero alpha counts as invisible, so this case must stay before
            // the VISIBLE one.
            view.alpha == 0f && view.visibility == View.VISIBLE -> 4
            view.visibility == View.VISIBLE -> 2
            view.visibility == View.INVISIBLE -> 4
            view.visibility == View.GONE -> 3
            else -> throw IllegalArgumentException("Unknown visibility ${view.visibility}")
        }

        fun formatDuration(duration: Long, callback: (String) -> Unit) {
            duration.let {
                // 3,723,000 ms gives 01:02:03. Fractions of a second are dropped, and hours do not
                // wrap at 24, so 100 hours prints 100:00:00.
                val totalSeconds = it / 1000
                val hours = totalSeconds / 3600
                val minutes = totalSeconds % 3600 / 60
                val seconds = totalSeconds % 60

                callback.invoke(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds))
            }
        }

        /* Facebook SDK internals, not part of this app's build:
        /**
         * Function to delete cache file.
         *
         * @param filename the name of the file to delete.
         */
        fun deleteCacheFile(filename: String?) {
            val cacheDir = getCacheDirectory()
            if (cacheDir != null) {
                if (filename != null) {
                    val file = File(cacheDir, filename)
                    file.delete()
                }
            }
        }
        */

        // Keeps samples within ±0.002 degrees of currentLatLng on both axes, bounds inclusive, and
        // returns the nearest one. Returns null when none fall inside.
        fun findNearestLatLng(currentLatLng: LatLng, samplingLatLng: List<LatLng>): LatLng? {
            val zoneLatLng = arrayListOf<LatLng>()

            samplingLatLng.forEach {
                if (((currentLatLng.latitude - 0.002)) <= (it.latitude) && (it.latitude) <= ((currentLatLng.latitude + 0.002))
                    && ((currentLatLng.longitude - 0.002)) <= (it.longitude) && (it.longitude) <= ((currentLatLng.longitude + 0.002)))
                    zoneLatLng.add(it)
            }

            val minDist = zoneLatLng.minByOrNull { SphericalUtil.computeDistanceBetween(currentLatLng, it) }

            return minDist
        }

        /* OkHttp internals, not part of this app's build:
        /**
         * Maps a protocol string to its [Protocol] value.
         */
        @Throws(IOException::class)
        fun parseProtocol(response: String): Protocol {
            // Matching is exact and case-sensitive. Any other identifier throws IOException.
            return when {
                response == "http/1.0" -> {
                    Protocol.HTTP_1_0
                }
                response == "http/1.1" -> {
                    Protocol.HTTP_1_1
                }
                response == "h2_prior_knowledge" -> {
                    Protocol.H2_PRIOR_KNOWLEDGE
                }
                response == "h2" -> {
                    Protocol.HTTP_2
                }
                response == "spdy/3.1" -> {
                    Protocol.SPDY_3
                }
                response == "quic" -> {
                    Protocol.QUIC
                }
                else -> {
                    throw IOException("Unexpected protocol: $response")
                }
            }
        }
        */

        fun formatDateTime(instant: Long, context: Context): String {
            return SimpleDateFormat(
                "MMM dd, yyyy (HH:mm)",
                Locale.getDefault()
            ).format(instant) + " - ${context.getString(2131886702)}"
        }

        // distance is in meters: 1609.344 per mile, 1852 per nautical mile, 1000 per kilometer.
        // The result is rounded to one decimal, so 2500 m in miles is 1.553 and is reported as
        // 1.6.
        fun reportDistance(unit: SpeedUnit, distance: Float, gv: (Float, String) -> Unit) {
            // Unit ordinal 1: miles, 2: nautical miles, otherwise kilometers
            val converter = when (unit.ordinal) {
                1 -> 1609.344f
                2 -> 1852f
                else -> 1000f
            }
            val converted = distance / converter
            if (converted == 0f) {
                gv.invoke(0f, getDistanceUnitSymbol(unit))
            } else {
                gv.invoke(Math.round(converted * 10) / 10f, getDistanceUnitSymbol(unit))
            }
        }

        fun getDistanceUnitSymbol(unit: SpeedUnit) =
            when (unit.ordinal) {
                1 -> "mi"
                2 -> "nm"
                else -> "km"
            }

        fun formatDistance(unit: SpeedUnit, distance: Float, autoShortUnits: Boolean): String {
            val converter = when (unit.ordinal) {
                1 -> 1609.344f
                2 -> 1852f
                else -> 1000f
            }
            val converted = distance / converter
            // Below one kilometer with autoShortUnits, the meter distance itself is shown with "m"
            // instead of a fraction of a kilometer.
            val unitSymbol = if (converted < 1 && autoShortUnits) {
                // Below one unit, kilometers are shown as meters
                when (unit.ordinal) {
                    1 -> "mi"
                    2 -> "nm"
                    else -> if (converted < 1) "m" else "km"
                }
            } else getDistanceUnitSymbol(unit)

            return if (converted == 0f) "0 $unitSymbol"
            else "${(if (converted < 1 && autoShortUnits && unitSymbol == "m") Math.round(distance * 10) else Math.round(converted * 10)) / 10f} $unitSymbol"
        }

        fun getDistanceUnitType(unit: SpeedUnit): UnitConversion =
            when (unit.ordinal) {
                1 -> UnitConversion.MILE
                2 -> UnitConversion.NAUTICAL_MILE
                else -> UnitConversion.KM
            }

        /* androidx concurrent-futures and Facebook SDK internals, not part of this app's build:
        // Returns a future that attachable resolves through the completer. The tag defaults to the
        // attachable's class and is replaced by a non-null value returned from attachCompleter.
        fun getFuture(attachable: Attachable): ResolvableFuture<Any?> {
            val completer = CompleterHolder()

            completer.state = ResolvableState<Any?>()

            val future = ResolvableFuture<Any?>(completer).also {
                // The completer is linked to the future before attachCompleter runs, so the future
                // can be resolved during that call.
                completer.future = it
                completer.tag = attachable::class.java
            }

            try {
                val debugTag = attachable.attachCompleter(completer)
                if (debugTag != null) {
                    completer.tag = debugTag
                }
            } catch (e: Exception) {
                // A throw from attachCompleter fails the returned future instead of propagating to
                // the caller.
                future.delegate.setException(e)
            }
            return future
        }

        // Files live in an "instrument" folder under the app cache directory, created on first
        // use. Returns null when the folder cannot be created.
        fun getCacheDirectory(): File? {
            val context = q_2.a()
            val root = context.cacheDir
            val cacheDir = File(root, "instrument")
            return if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                null
            } else cacheDir
        }
        */

        // Throws when key is absent or maps to a value that is not a Bundle.
        fun requireBundle(bundle: Bundle, key: String): Bundle {
            return bundle.getBundle(key)
                ?: throw IllegalArgumentException("No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly.")
        }

        // speed is multiplied by unit.factor and rounded to one decimal, so a converted 12.36
        // reports 12.4.
        fun reportSpeed(unit: SpeedUnit, speed: Float, gv: (Float, String) -> Unit) {
            val converted = speed * unit.factor

            gv.invoke(
                when (converted) {
                    0f -> 0f
                    else -> Math.round(converted * 10) / 10f
                }, getSpeedUnitSymbol(unit)
            )

        }

        // Ordinals match getDistanceUnitSymbol and the converters in reportDistance. Any ordinal
        // other than 1 or 2 falls back to the metric symbol.
        fun getSpeedUnitSymbol(unit: SpeedUnit) =
            when (unit.ordinal) {
                1 -> "mph"
                2 -> "knot"
                else -> "km/h"
            }

        /**
         * Formats the time elapsed since [timestamp] as a quantity string.
         */
        fun formatRelativeTime(timestamp: Long, context: Context): String {
            // A future timestamp gives negative seconds and falls into the seconds case. Division
            // truncates, so 119 s shows as 1 minute. Months count 30-day blocks, so days 30 to 364
            // give 1 to 12 months, and years count 365-day blocks.
            val seconds = (System.currentTimeMillis() - timestamp) / 1000
            val minutes = seconds / 60
            val hours = minutes / 60
            val days = hours / 24
            val months = days / 30
            val years = days / 365

            return when {
                seconds < 60 -> context.resources.getQuantityString(2131755013, seconds.toInt(), seconds.toInt())
                minutes < 60 -> context.resources.getQuantityString(R.plurals.time_minutes, minutes.toInt(), minutes.toInt())
                hours < 24 -> context.resources.getQuantityString(R.plurals.time_hours, hours.toInt(), hours.toInt())
                days < 30 -> context.resources.getQuantityString(R.plurals.time_days, days.toInt(), days.toInt())
                days < 365 -> context.resources.getQuantityString(R.plurals.time_months, months.toInt(), months.toInt())
                else -> context.resources.getQuantityString(R.plurals.time_years, years.toInt(), years.toInt())
            }
        }

        // Inputs are in degrees and the result is in meters on a sphere of radius 6371 km. One
        // degree of latitude along a meridian comes to about 111,195 m.
        fun haversineDistance(latitude1: Double, longitude1: Double, latitude2: Double, longitude2: Double): Double {
            val R = 6371e3 // Earth's radius in meters
            val phi1 = Math.toRadians(latitude1)
            val phi2 = Math.toRadians(latitude2)
            val deltaPhi = Math.toRadians(latitude2 - latitude1)
            val deltaLambda = Math.toRadians(longitude2 - longitude1)
            val a = Math.sin(deltaPhi / 2).pow(2) + Math.cos(phi1) * Math.cos(phi2) * Math.sin(deltaLambda / 2).pow(2)
            val c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
            return R * c
        }

        /**
         * Returns true if and only if the code is running in a Facebook sdk method
         */
        fun isFacebookStackFrame(element: StackTraceElement): Boolean {
            // This is a prefix match on the class name, so any class whose name starts with either
            // prefix counts.
            return element.className.startsWith("com.facebook") || element.className.startsWith("com.meta")
        }

        /**
         * Returns true if the thread's stack holds a Facebook sdk frame other than a click or touch
         * handler of the codeless or suggested events packages.
         */
        fun isFacebookCallerThread(thread: Thread): Boolean {
            // Frames in onClick, onItemClick or onTouch methods of the codeless and
            // suggested-events packages are skipped and scanning continues. Any other Facebook or
            // Meta frame returns true at once.
            val stackFrames = thread.stackTrace
            if (stackFrames != null) {
                for (element in stackFrames) {
                    if (isFacebookStackFrame(element)) {
                        if (element.className.startsWith("com.facebook.appevents.codeless")
                            || element.className.startsWith("com.facebook.appevents.suggestedevents")
                        ) {
                            if (element.methodName.startsWith("onClick")
                                || element.methodName.startsWith("onItemClick")
                                || element.methodName.startsWith("onTouch")
                            ) {
                                continue
                            }
                        }
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Format milliseconds to time string (e.g. Xh Ym Zs)
         */
        fun formatHoursMinutesSeconds(time: Long): String {
            // Values truncate toward zero, so 3,723,999 ms gives "1h 2m 3s". Hours are not capped.
            val seconds = time / 1000
            val hours = seconds / 3600
            val minutes = seconds % 3600 / 60
            val secToGo = seconds % 60
            return "${hours}h ${minutes}m ${secToGo}s"
        }

        /* Facebook SDK internals, not part of this app's build:
        // Any failure, including a missing file or invalid JSON, deletes the file and returns
        // null.
        fun readCacheJson(filename: String): JSONObject? {
            val cacheDir = getCacheDirectory()
            if (cacheDir != null) {
                val file = File(cacheDir, filename)
                try {
                    val stream = FileInputStream(file)
                    val contents = U_2.K(stream)
                    return JSONObject(contents)
                } catch (e: Exception) { // ignore errors
                    deleteCacheFile(filename)
                }
            }
            return null
        }

        // An empty array sends nothing. The batch goes as one string under key, with the fields
        // from U_2.p merged in; a field with the same name replaces it.
        fun postInstruments(key: String, instruments: JSONArray, callback: t_2) {
            if (instruments.length() == 0) {
                return
            }

            val params = JSONObject()
            try {
                params.put(key, instruments.toString())

                val tokenJson = U_2.p()
                if (tokenJson != null) {
                    val keys = tokenJson.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        params.put(key, tokenJson[key])
                    }
                }
            } catch (e: JSONException) { // ignore, drop this log batch
                // A JSON error drops the whole batch without sending it.
                return
            }
            // Posts to q_2.b() followed by "/instruments" asynchronously, and the result goes to
            // callback.
            GraphRequest.newPostRequest(null, String.format("%s/instruments", q_2.b()), params, callback)
                .executeAsync()
        }
        */

    }
}
