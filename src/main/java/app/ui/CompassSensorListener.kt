/*
 * Turns accelerometer and magnetometer readings into a compass heading. Each event copies its
 * three values into the buffer for its sensor, and once both sensors have reported at least once,
 * every later event rebuilds the rotation matrix, reads the azimuth in degrees and eases a
 * smoothed heading toward it. The callback receives the raw heading and the smoothed one. The
 * class never registers itself with sensorManager, so the caller must register it for both
 * sensors, either of which may be null.
 */
package app.ui

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.valledex.speedmeter.ui.component.newhome.compass.CompassActivity

class CompassSensorListener  (activity: CompassActivity, private val callback: (Float, Float) -> Unit) : SensorEventListener {
    val sensorManager: SensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    val magnetometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

    /**
     * These flags keep the heading from being computed from an all-zero buffer before both sensors
     * have delivered a reading.
     */
    private var hasAccelValues = false
    private var hasMagnetValues = false
    private val accelValues = FloatArray(3)
    private val magnetValues = FloatArray(3)
    private var azimuth = 0f
    private val smoothing = 0.1f // Hệ số làm mượt nhẹ

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return

        // Lưu giá trị từ từng sensor
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                System.arraycopy(event.values, 0, accelValues, 0, 3)
                hasAccelValues = true
            }

            Sensor.TYPE_MAGNETIC_FIELD -> {
                System.arraycopy(event.values, 0, magnetValues, 0, 3)
                hasMagnetValues = true
            }
        }

        // Chỉ tính toán nếu đủ dữ liệu
        if (hasAccelValues && hasMagnetValues) {
            val R = FloatArray(9)
            val I = FloatArray(9)
            // getRotationMatrix returns false when the readings can't give an orientation, for
            // example near free fall; then no callback fires for this event.
            if (SensorManager.getRotationMatrix(R, I, accelValues, magnetValues)) {
                val orientation = FloatArray(3)
                SensorManager.getOrientation(R, orientation)

                // Tính góc azimuth: 0–360 độ
                val rawAzimuth = (Math.toDegrees(orientation[0].toDouble()).toFloat() + 360) % 360
                // Chênh lệch ngắn nhất so với góc hiện tại, trong khoảng [-180, 180)
                val diff = ((rawAzimuth - azimuth) % 360 + 540) % 360 - 180
                // With azimuth 350 and raw 10, diff is ((−340 % 360) + 540) % 360 − 180 = 20, so
                // azimuth moves to 352 instead of swinging back through 180.
                azimuth += diff * smoothing

                callback(rawAzimuth, azimuth)
            }
        }
    }

}
