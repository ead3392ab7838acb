package app.barcode

import com.adjust.sdk.AdjustEventSuccess
import com.adjust.sdk.OnEventTrackingSucceededListener
import encoder.EncoderContext
import encoderutil.Code128Utils
import events.EventCallback
import results.ResultCallback
import java.lang.reflect.InvocationTargetException

class Code128Encoder : OnEventTrackingSucceededListener, ResultCallback, EventCallback {
    override fun onFinishedEventTrackingSucceeded(eventSuccessResponseData: AdjustEventSuccess?) {
    }

    override fun onSuccess(o: Any?) {
    }

    /**
     * Each call does one step: it packs a digit pair, writes one char, or switches mode without
     * moving position.
     */
    override fun encodeNext(context: EncoderContext) {
        // count consecutive digits from the current position
        var d = 0
        val msg = context.data
        val len = msg.length
        var p = context.position
        if (p < len) {
            var c = msg[p]
            while (Code128Utils.isDigit(c) && p < len) {
                d++
                p++
                if (p < len) {
                    c = msg[p]
                }
            }
        }
        var i: Int
        // A run of at least two digits packs one pair per codeword. For example, "47" gives (4 *
        // 10 + 7) + 130 = 177. Pairs span 130..229.
        if (d >= 2) {
            // two digits are packed into a single codeword
            i = msg[context.position].code
            val table = msg[context.position + 1].code

            // The pair is checked again here, and a non-digit throws IllegalArgumentException.
            if (Code128Utils.isDigit(i.toChar()) && Code128Utils.isDigit(table.toChar())) {
                var tableIndex = i - 48
                tableIndex *= 10
                tableIndex += table - 48
                val code = tableIndex + 130
                context.append(code.toChar())
                context.position += 2
            } else {
                throw IllegalArgumentException("not digits: " + i.toChar() + table.toChar())
            }
        } else {
            val c = context.currentChar()
            val newCodeset = Code128Utils.getEncodingMode(msg, context.position, 0)
            when (newCodeset) {
                // In mode 0, an extended char is written as 'ë' followed by its code minus 127.
                // Any other char is written as its code plus 1, so 'A' (65) becomes 66.
                0 -> if (Code128Utils.isExtendedAscii(c)) {
                    context.append('ë')
                    context.append((c.code - 127).toChar())
                    context.position++
                } else {
                    context.append((c.code + 1).toChar())
                    context.position++
                }
                // switching to another mode writes its latch codeword
                1 -> {
                    // Position is not advanced, so the next call re-encodes the same char in the
                    // new mode.
                    context.append('æ')
                    context.mode = 1
                }
                2 -> {
                    context.append('ï')
                    context.mode = 2
                }
                3 -> {
                    context.append('î')
                    context.mode = 3
                }
                4 -> {
                    context.append('ð')
                    context.mode = 4
                }
                5 -> {
                    context.append('ç')
                    context.mode = 5
                }
                else -> throw IllegalStateException("Illegal mode: $newCodeset")
            }
        }


    }
    companion object
    {
        // Only the five exception types caught below map to false. Any other exception propagates
        // to the caller.
        fun isMintegralMultipleAdsRestricted(): Boolean {
            return try {
                // Get the AdapterSettings class
                val adapterSettingsClass = Class.forName("com.google.android.gms.ads.internal.adaptersettings.AdapterSettings")

                // Get the instance of AdapterSettings
                val instanceMethod = adapterSettingsClass.getDeclaredMethod("getInstance")
                instanceMethod.isAccessible = true
                // A null receiver invokes getInstance statically.
                val instance = instanceMethod.invoke(null)

                // Get the getBoolean method of AdapterSettings
                val getBooleanMethod = instance.javaClass.getDeclaredMethod("getBoolean", String::class.java, Boolean::class.javaPrimitiveType)
                getBooleanMethod.isAccessible = true

                // Call the getBoolean method to obtain the value of the flag
                val isRestricted = getBooleanMethod.invoke(instance, "adapter:mintegral_android_restrict_multiple_ads", false) as Boolean

                isRestricted
            } catch (e: ClassNotFoundException) {
                // GMS SDK does not have the AdapterSettings class, so return false
                false
            } catch (e: NoSuchMethodException) {
                // GMS SDK does not have the getInstance or getBoolean methods, so return false
                false
            } catch (e: IllegalAccessException) {
                // Handle methods not accessible, so return false
                false
            } catch (e: InvocationTargetException) {
                // Methods invoked reflectively threw an exception, so return false
                false
            } catch (e: NullPointerException) {
                // Null instance or result, so return false
                false
            }
        }
    }
}
