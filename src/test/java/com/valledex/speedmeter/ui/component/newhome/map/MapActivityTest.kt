/*
 * Exercises MapActivity under Robolectric with location permission granted and onboarding flags
 * set. GPS fixes fed through the shadow LocationManager move the my-location state and the camera.
 * Map-type tiles set the GoogleMap type, and a searched destination draws a route whose steps show
 * in the panel. Firestore alerts and webcams become cluster items that can be tapped, and a report
 * saved from BelneRiaActivity gets its marker. openMap builds the activity and waits for the
 * location callback; feed, items and tap then act on it, and closeMap tears it down.
 */
package com.valledex.speedmeter.ui.component.newhome.map

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ads.AppPreferences
import app.alertdetail.AlertDetailFragment
import app.directions.adapter.DirectionStepAdapter
import app.map.MapPanelFragment
import app.speedmeter.SpeedStateHolder
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.BelneRia
import com.valledex.speedmeter.data.model.LiteLocation
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.MultiClusterItem
import com.valledex.speedmeter.data.repository.LiveCameraRepository
import com.valledex.speedmeter.ui.component.belneria.BelneRiaActivity
import com.valledex.speedmeter.ui.component.live_camera.LiveCameraActivity
import com.valledex.speedmeter.ui.component.searchlocation.SearchLocationActivity
import com.valledex.speedmeter.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The map tab, with GPS fixes and addresses given to the device in central Hanoi. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HanoiGeocoder::class])
class MapActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val locationManager get() = app.getSystemService(LocationManager::class.java)
    /**
     * Nullable, so closeMap has nothing to tear down in a test that fails before openMap.
     */
    private var controller: ActivityController<MapActivity>? = null

    @Before
    fun returningUserWithLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Sets the set_language, set_intro and set_permission flags and clears
        // show_live_cam_guide, so only a test that wants the guide turns it on.
        listOf("set_language", "set_intro", "set_permission").forEach { AppPreferences.putData(true, it) }
        AppPreferences.putData(false, "show_live_cam_guide")
        // A phone has one Application a process, the host one a test: drop the view-model factory that
        // keeps the first one, or the map's location client would ask an earlier test's device.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun closeMap() {
        // Does nothing when no test opened the map.
        controller?.pause()?.stop()?.destroy()
    }

    private fun idle(millis: Long) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

    /** The map tab as the home screen opens it. */
    private fun openMap(intent: Intent = Intent(app, MapActivity::class.java)): MapActivity {
        controller = Robolectric.buildActivity(MapActivity::class.java, intent).setup()
        // Once the map is ready it asks for the fixes.
        until { controller!!.get().createViewModel().locationCallback != null }
        return controller!!.get()
    }

    /**
     * Sends one GPS fix with current wall-clock and elapsed-realtime stamps, a speed of 5 m/s and
     * 4.8 m accuracy, then idles 1.5 s so work the fix posts to the main looper runs.
     */
    private fun feed(latitude: Double, longitude: Double) {
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; speed = 5f; accuracy = 4.8f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        idle(1500)
    }

    /**
     * Reads the items held by the cluster manager's algorithm, so an item counts even before its
     * marker is drawn.
     */
    private fun items(activity: MapActivity): List<MultiClusterItem> =
        activity.createViewModel().pendingJob!!.algorithm.items.toList()

    private fun alerts(activity: MapActivity) = items(activity).filter { it.data is BelneRia }

    /** Taps the map view where the marker of the item is drawn. */
    private fun tap(activity: MapActivity, item: MultiClusterItem) {
        val map = activity.createViewModel().googleMap!!
        val manager = activity.createViewModel().pendingJob!!
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(item.position, 18f))
        manager.cluster()
        // Cast to DefaultClusterRenderer for getMarker, which the ClusterRenderer interface does
        // not offer.
        until { (manager.renderer as com.google.maps.android.clustering.view.DefaultClusterRenderer<MultiClusterItem>).getMarker(item) != null }
        val point = map.projection.toScreenLocation(item.position)
        val mapView = activity.binding.mapView
        val time = SystemClock.uptimeMillis()
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x.toFloat(), point.y.toFloat(), 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x.toFloat(), point.y.toFloat(), 0))
        idle(500)
    }

    @Test
    fun fixesMoveTheMyLocationStateAndTheCameraFollows() {
        val activity = openMap()
        val viewModel = activity.createViewModel()
        val map = viewModel.googleMap!!
        assertTrue(map.isMyLocationEnabled)
        feed(21.0243, 105.8576)
        // A 1e-9 tolerance means the stored latitude must match the fed value exactly, not merely
        // be close.
        assertEquals(21.0243, viewModel.currentLocation.value!!.lat, 1e-9)
        assertEquals(LatLng(21.0243, 105.8576), map.cameraPosition.target)
        // The user looks elsewhere and turns the map; the next fix brings the camera back, north-up turns it.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(21.0, 105.8), 16f, 0f, 90f)))
        feed(21.0245, 105.8412)
        assertEquals(LatLng(21.0245, 105.8412), map.cameraPosition.target)
        activity.binding.tvTrips.performClick()
        idle(1000)
        assertEquals(0f, map.cameraPosition.bearing, 0f)
    }

    @Test
    fun eachMapTypeTileSetsItsType() {
        val activity = openMap()
        val map = activity.createViewModel().googleMap!!
        // Each label is paired with the type its tile must set; the traffic tile is expected to
        // give MAP_TYPE_HYBRID.
        mapOf(
            R.string.map_type_satellite to GoogleMap.MAP_TYPE_SATELLITE,
            R.string.map_type_terrain to GoogleMap.MAP_TYPE_TERRAIN,
            R.string.map_type_traffic to GoogleMap.MAP_TYPE_HYBRID,
            R.string.map_type_normal to GoogleMap.MAP_TYPE_NORMAL,
        ).forEach { (label, type) ->
            activity.binding.btnMapStyle.performClick()
            // The tiles are the siblings of frameNormal, each matched by the content description
            // of its first child, so their order in the layout does not matter.
            val tiles = ShadowDialog.getLatestDialog().findViewById<View>(R.id.frameNormal).parent as ViewGroup
            tiles.children.single { (it as ViewGroup).getChildAt(0).contentDescription == activity.getString(label) }.performClick()
            assertEquals(type, map.mapType)
            // Dismissing the dialog means the next round's getLatestDialog returns the newly
            // opened one.
            ShadowDialog.getLatestDialog().dismiss()
        }
    }

    @Test
    fun aRouteToASearchedPlaceIsDrawnWithItsStepsAndEta() {
        val activity = openMap()
        val viewModel = activity.createViewModel()
        feed(21.0243, 105.8576)
        activity.binding.btnLineAlert.performClick()
        val search = shadowOf(app).nextStartedActivity
        assertEquals(SearchLocationActivity::class.java.name, search.component?.className)
        // The search screen hands back Ga Hà Nội; the replacement routing server finds the way.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, Intent().putExtra("extra_latlng", LatLng(21.0245, 105.8412)))
        // Waits for the route; more than two points means a path along streets rather than a
        // single segment between the ends.
        until { viewModel.navigationPolyline != null }
        assertTrue(viewModel.isNavigating)
        assertTrue(viewModel.navigationPolyline!!.points.size > 2)
        val steps = viewModel.currentDirection!!.steps
        // The first and last step types and one left turn onto Hàng Bài tie the checks to this
        // particular route.
        assertEquals("depart", steps.first().type)
        assertEquals("arrive", steps.last().type)
        assertTrue(steps.any { it.name == "Hàng Bài" && it.modifier == "left" })
        // Reads the steps from the list adapter of the one attached MapPanelFragment; single fails
        // if there are none or several.
        fun panelSteps() = (activity.supportFragmentManager.fragments.single { it is MapPanelFragment }.requireView()
            .findViewById<RecyclerView>(R.id.rvSteps).adapter as DirectionStepAdapter).steps
        assertEquals(steps, panelSteps())
        with(activity.binding) {
            assertEquals(View.VISIBLE, layoutNavigation.visibility)
            assertTrue(txtWayDistance.text.isNotEmpty() && txtWayTime.text.isNotEmpty() && txtWayEta.text.isNotEmpty())
        }
        // In miles, a step shorter than a mile reads in tenths of a mile.
        AppPreferences.preferences.edit().putString("speed_unit", "MPH").commit()
        val stepList = activity.supportFragmentManager.fragments.single { it is MapPanelFragment }.requireView().findViewById<RecyclerView>(R.id.rvSteps)
        stepList.adapter!!.notifyDataSetChanged()
        stepList.measure(0, 0)
        // A 10000 px tall layout gives view holders to rows far down the step list.
        stepList.layout(0, 0, 1080, 10000)
        // 1609 m is about one mile, so the first step of 1 to 1609 m must read as 0.x mi; 800 m,
        // for example, is about 0.5 of a mile.
        val short = steps.indexOfFirst { it.distance in 1f..1609f }
        val shortText = stepList.findViewHolderForAdapterPosition(short)!!.itemView.findViewById<TextView>(R.id.tv_distance).text.toString()
        assertTrue(shortText, shortText.startsWith("0.") && shortText.endsWith(" mi"))
        // A second destination, Cầu Long Biên: the panel lists the new route's steps.
        val firstRoute = viewModel.navigationPolyline!!.points.toList()
        activity.binding.btnLineAlert.performClick()
        val again = shadowOf(app).nextStartedActivity
        shadowOf(activity).receiveResult(again, Activity.RESULT_OK, Intent().putExtra("extra_latlng", LatLng(21.0428, 105.8594)))
        until { viewModel.navigationPolyline!!.points != firstRoute }
        assertNotEquals(steps, viewModel.currentDirection!!.steps)
        // The panel must follow the new route's steps, not keep the first route's.
        assertEquals(viewModel.currentDirection!!.steps, panelSteps())
    }

    /**
     * Writes an active Police alert with a fixed document id, owner device and position to
     * Firestore's alerts collection; its country, vietnam, matches last_country in the alerts
     * test.
     */
    private fun alert(id: String, device: String, latitude: Double, longitude: Double) =
        FirebaseFirestore.getInstance().collection("alerts").document(id).set(hashMapOf<String, Any>(
            "device_id" to device, "location" to GeoPoint(latitude, longitude), "location_name" to "Hoan Kiem",
            "country" to "vietnam", "city" to "ha noi", "type" to "Police", "speed_limit" to 50L, "speed_unit" to "KM",
            "message" to "", "like" to 0L, "disLike" to 0L, "time_update" to System.currentTimeMillis(),
            "time_create" to System.currentTimeMillis(), "active" to true,
        ))

    @Test
    fun alertsShowOnceFollowALikeAndGoOnDelete() {
        // firebase_id is me, so alert-mine carries this device's id and alert-other does not.
        AppPreferences.putData("me", "firebase_id")
        AppPreferences.putData("vietnam", "last_country")
        alert("alert-mine", "me", 21.0300, 105.8500)
        alert("alert-other", "someone", 21.0350, 105.8450)
        val activity = openMap()
        // With no fix yet, the alerts of the last country load.
        until { alerts(activity).size == 2 }
        // Two close fixes must leave exactly the two alerts, with no duplicates added.
        feed(21.0288, 105.8525)
        feed(21.0289, 105.8526)
        assertEquals(2, alerts(activity).size)
        val mine = alerts(activity).single { (it.data as BelneRia).docId == "alert-mine" }
        tap(activity, mine)
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<AlertDetailFragment>().single()
        sheet.binding.buttonLike.performClick()
        // The like is read back from the map's own cluster item equal to mine, while the count
        // stays 2.
        until { (alerts(activity).single { it == mine }.data as BelneRia).like == 1 }
        assertEquals(2, alerts(activity).size)
        sheet.binding.buttonShowDelete.performClick()
        // Deletion takes two clicks here: buttonShowDelete, then buttonConfirmDelete.
        sheet.binding.buttonConfirmDelete.performClick()
        until { alerts(activity).none { it == mine } }
        assertEquals(1, alerts(activity).size)
    }

    @Test
    fun aReportIsSavedAtTheFixWithItsCountry() {
        val activity = openMap()
        feed(21.0243, 105.8576)
        val binding = activity.binding
        // Clicked only when not already selected, so the side buttons end up shown whatever their
        // starting state.
        if (!binding.btnSideButtons.isSelected) binding.btnSideButtons.performClick()
        assertEquals(View.VISIBLE, binding.btnToggleFocus.visibility)
        binding.btnToggleFocus.performClick()
        val report = shadowOf(app).nextStartedActivity
        // The report screen receives the fix's latitude as the lat extra.
        assertEquals(21.0243, report.getDoubleExtra("lat", 0.0), 1e-9)
        val screen = Robolectric.buildActivity(BelneRiaActivity::class.java, report).setup().get()
        // Waits until the report screen's view model has its country before any input is entered.
        until { screen.viewModel.country == "vietnam" }
        // A speed camera needs a speed limit of 10 to 500.
        screen.binding.speedLimitInput.setText("5")
        // 5 is below the range: save is disabled and the field shows an error; 60 lies inside it
        // and enables save.
        assertFalse(screen.binding.saveButton.isEnabled)
        assertNotNull(screen.binding.speedLimitInput.error)
        screen.binding.speedLimitInput.setText("60")
        assertTrue(screen.binding.saveButton.isEnabled)
        screen.binding.saveButton.performClick()
        idle(500)
        // Confirming the sent dialog must finish the screen; its result intent carries the new
        // document's id.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_alert_sent_ok).performClick()
        until { screen.isFinishing }
        val docId = shadowOf(screen).resultIntent.getStringExtra("doc_id")!!
        // Reads the stored document back from Firestore to check its country and exact location.
        val read = FirebaseFirestore.getInstance().collection("alerts").document(docId).get()
        until { read.isComplete }
        val saved = read.result
        assertEquals("vietnam", saved.getString("country"))
        assertEquals(GeoPoint(21.0243, 105.8576), saved.getGeoPoint("location"))
        // Back on the map, the new alert gets its marker.
        shadowOf(activity).receiveResult(report, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        until { items(activity).any { (it.data as? BelneRia)?.docId == docId } }
    }

    @Test
    fun webcamsShowAsMarkersAndATapPlaysThatCam() {
        val activity = openMap()
        // Waits until all five cams of the catalogue are cluster items.
        until { items(activity).count { it.data is LiveWebcam } == 5 }
        val bridge = items(activity).single { (it.data as? LiveWebcam)?.title == "Long Biên Bridge live" }
        tap(activity, bridge)
        ShadowDialog.getLatestDialog().findViewById<View>(2131363011).performClick()
        idle(3500)
        assertEquals(LiveCameraActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        // The tapped cam must head the sorted list, so the list was sorted around it.
        assertEquals("Long Biên Bridge live", LiveCameraRepository.sortedLiveCam.value!!.first().title)
    }

    @Test
    fun theLiveCamGuideOffersTheNearestCamAfterTheFirstFix() {
        AppPreferences.putData(true, "show_live_cam_guide")
        // Waits for the catalogue first, so sorting around the first fix has cams to sort.
        until { LiveCameraRepository.webcamsLiveData.value?.size == 5 }
        // The map's first location: a running trip's fix near Đồng Xuân market.
        SpeedStateHolder.statusData.value = LiteLocation(21.0379, 105.8499, 0f)
        // Opened with the try_live_cam extra, which this test pairs with the guide flag set above.
        val activity = openMap(Intent(app, MapActivity::class.java).putExtra("try_live_cam", true))
        // The cams are sorted around that fix; the guide's button plays the nearest.
        until { LiveCameraRepository.sortedLiveCam.value?.firstOrNull()?.title == "Đồng Xuân Market street cam" }
        // btnTryLiveCam is nullable in the binding; the test expects it present in this layout.
        activity.binding.btnTryLiveCam!!.performClick()
        assertEquals(LiveCameraActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
