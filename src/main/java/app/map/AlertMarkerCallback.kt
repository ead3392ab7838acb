/*
 * Collects the marker icons for every alert type as they finish loading, with one callback
 * instance per type. Each instance receives one bitmap descriptor and maps its alertIndex to an
 * AlertType. When the descriptor is present, it adds the pair to the view model's alertIcons list.
 * All instances share one Ref.IntRef counter, so together they count completions. The callback
 * that raises the count to the number of AlertType entries triggers onAllDone.
 */
package app.map

import com.valledex.speedmeter.data.model.AlertType
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.google.android.gms.maps.model.BitmapDescriptor
import kotlin.jvm.internal.Ref

/**
 * counter has to be the same IntRef for every instance in one loading round. A separate IntRef per
 * instance would never reach the total.
 */
class AlertMarkerCallback(
    private val counter: Ref.IntRef,
    private val onAllDone: MapActionCallback,
    private val activity: MapActivity,
    private val alertIndex: Int,
) : (Any?) -> Any {

    /**
     * The argument arrives untyped through the function interface. The returned Unit exists only
     * to satisfy the (Any?) -> Any signature.
     */
    override fun invoke(p1: Any?): Any {
        // A null descriptor still counts as a completion below but adds no icon. So alertIcons can
        // end up with fewer pairs than AlertType has entries.
        val descriptor = p1 as BitmapDescriptor?

        when (alertIndex) {
            // case 0 -> AlertType.MobileSpeedCamera
            0 -> {
                // Counting follows completion order, not index. If AlertType has 11 entries,
                // whichever callback raises element from 10 to 11 fires onAllDone, whatever its
                // alertIndex. Because the test is >=, any later call fires it again.
                if (++counter.element >= AlertType.entries.size) onAllDone.invoke()
                if (descriptor != null) activity.createViewModel().alertIcons.add(Pair(AlertType.MobileSpeedCamera, descriptor))
                return Unit
            }
            // case 1 -> AlertType.Other
            1 -> {
                if (++counter.element >= AlertType.entries.size) onAllDone.invoke()
                if (descriptor != null) activity.createViewModel().alertIcons.add(Pair(AlertType.Other, descriptor))
                return Unit
            }
            // case 2 -> AlertType.FixedSpeedCamera
            2 -> {
                if (++counter.element >= AlertType.entries.size) onAllDone.invoke()
                if (descriptor != null) activity.createViewModel().alertIcons.add(Pair(AlertType.FixedSpeedCamera, descriptor))
                return Unit
            }
            // case 3 -> AlertType.Police
            3 -> {
                if (++counter.element >= AlertType.entries.size) onAllDone.invoke()
                if (descriptor != null) activity.createViewModel().alertIcons.add(Pair(AlertType.Police, descriptor))
                return Unit
            }
            // case 4 -> AlertType.TrafficJam
            4 -> {
                if (++counter.element >= AlertType.entries.size) onAllDone.invoke()
                if (descriptor != null) activity.createViewModel().alertIcons.add(Pair(AlertType.TrafficJam, descriptor))
                return Unit
            }
            // case 5 -> AlertType.DangerOnTheRoad
            5 -> {
                if (++counter.element >= AlertType.entries.size) onAllDone.invoke()
                if (descriptor != null) activity.createViewModel().alertIcons.add(Pair(AlertType.DangerOnTheRoad, descriptor))
                return Unit
            }
            // case 6 -> AlertType.Accident
            6 -> {
                if (++counter.element >= AlertType.entries.size) onAllDone.invoke()
                if (descriptor != null) activity.createViewModel().alertIcons.add(Pair(AlertType.Accident, descriptor))
                return Unit
            }
            // case 7 -> AlertType.Helicopter
            7 -> {
                if (++counter.element >= AlertType.entries.size) onAllDone.invoke()
                if (descriptor != null) activity.createViewModel().alertIcons.add(Pair(AlertType.Helicopter, descriptor))
                return Unit
            }
            // case 8 -> AlertType.Drone
            8 -> {
                if (++counter.element >= AlertType.entries.size) onAllDone.invoke()
                if (descriptor != null) activity.createViewModel().alertIcons.add(Pair(AlertType.Drone, descriptor))
                return Unit
            }
            // case 9 -> AlertType.WildFire
            9 -> {
                if (++counter.element >= AlertType.entries.size) onAllDone.invoke()
                if (descriptor != null) activity.createViewModel().alertIcons.add(Pair(AlertType.WildFire, descriptor))
                return Unit
            }
            // default -> AlertType.LandSlide
            else -> {
                // Any alertIndex outside 0 to 9, including a negative one, lands here and is
                // stored as LandSlide.
                if (++counter.element >= AlertType.entries.size) onAllDone.invoke()
                if (descriptor != null) activity.createViewModel().alertIcons.add(Pair(AlertType.LandSlide, descriptor))
                return Unit
            }
        }
    }
}
