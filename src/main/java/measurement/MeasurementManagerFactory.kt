package measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context

/**
 * Creates a measurement client for the captured [context]; [id] selects the variant.
 */
class MeasurementManagerFactory(@JvmField val context: Context, @JvmField val id: Int) : (Context) -> Any {

    override fun invoke(it: Context): Any {
        when (id) {
            0 -> {
                // The captured context is used and the invoke argument is ignored.
                val manager = MeasurementManager.get(context)
                return MeasurementClientImpl(manager)
            }
            1 -> throw RuntimeException("Stub!")
            else -> throw RuntimeException("Stub!")
        }
    }
}
