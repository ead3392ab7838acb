/*
 * One function object does two unrelated jobs, chosen by kind. Kinds 0 and 1 report success to a
 * two-argument callback and then ask the view model to show a route segment from the stored
 * snapshot. They differ only in which argument receives size + 1. Kind 2 appends a string to a
 * shared SpannableStringBuilder and styles only the appended text.
 */
package app.map

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import androidx.core.content.res.ResourcesCompat
import com.valledex.speedmeter.R
import com.google.android.material.color.MaterialColors
import com.google.firebase.firestore.DocumentSnapshot

class DurationSpanFormatter : (Any?) -> Any {
    private val kind: Int
    private val payload: Any
    private val size: Int
    private val owner: Any
    private val item: Any?

    // Formats the duration text (case 2)
    constructor(size: Int, item: Context, payload: SpannableStringBuilder, owner: String) {
        this.kind = 2
        this.payload = payload
        this.size = size
        this.owner = owner
        this.item = item
    }

    // Reports success and loads the next page (cases 0/1)
    constructor(payload: Function2<Any?, Any?, Any?>, owner: MapViewModel, item: DocumentSnapshot?, size: Int, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.owner = owner
        this.item = item
        this.size = size
    }

    override fun invoke(p1: Any?): Any {
        when (kind) {
            // case 0 (VOID)
            0 -> {
                val callback = payload as Function2<Any?, Any?, Any?>
                callback.invoke(true, null)
                val originModel = item as DocumentSnapshot?
                val model = owner as MapViewModel
                // An instance built with size 3 passes 4 as the first position argument; kind 1
                // passes it as the second. item must be non-null here, or the !! throws.
                model.showRouteSegment(originModel!!, (size + 1), null)
                return Unit
            }
            // case 1 (VOID)
            1 -> {
                val callback = payload as Function2<Any?, Any?, Any?>
                callback.invoke(true, null)
                val originModel = item as DocumentSnapshot?
                val model = owner as MapViewModel
                model.showRouteSegment(originModel!!, null, (size + 1))
                return Unit
            }
            // case 2 (STRING - formatting continuation)
            else -> {
                val itemId = p1 as String
                val sb = payload as SpannableStringBuilder
                sb.append(itemId)

                // The true flag makes size a dp value rather than pixels.
                val colDot = AbsoluteSizeSpan(size, true)
                // Spans run from owner's length to the builder's new length, so owner is expected
                // to match the text already in the builder. Example: owner of length 6 with "12
                // min" appended styles offsets 6 to 12.
                val baseLen = (owner as String).length
                sb.setSpan(colDot, baseLen, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                val fontSpan = TypefaceSpan(ResourcesCompat.getFont(item as Context, R.font.malitemedium)!!)
                sb.setSpan(fontSpan, baseLen, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                // Falls back to white when the theme does not resolve colorPrimaryContainer.
                val color = ForegroundColorSpan(MaterialColors.getColor(item, R.attr.colorPrimaryContainer, Color.WHITE))
                sb.setSpan(color, baseLen, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                return Unit
            }
        }
    }
}
