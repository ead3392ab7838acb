/*
 * Runs one foreground speed-tracking session. onCreate shows the ongoing notification, launches
 * StartTrackRecord on an IO coroutine scope and registers a receiver for widget changes and stop
 * requests. If location permission is granted, it also builds a LocationTracker and starts
 * TrackTimer once the record job has finished. The speed, distance, address and trackRecord fields
 * are shared state: the widget and notification update methods read them, and helper classes are
 * handed this service instance. stopTracking is the single teardown path, reached from unbind,
 * destroy, task removal, the notification button, the receiver and the missing-permission case,
 * and the isStopped flag lets it run only once.
 */
package com.valledex.speedmeter.service

import app.ui.LocationTracker
import app.ui.PermissionHelper
import provider.LocationClient
import app.speedmeter.DeleteCurrentTrack
import app.speedmeter.ResetTrack
import app.speedmeter.SaveLocationBatch
import app.speedmeter.StartTrackRecord
import app.speedmeter.ServiceBinder
import app.speedmeter.SpeedStateHolder
import app.speedmeter.TrackServiceFactory
import app.speedmeter.TrackTimer
import app.speedmeter.UiUpdateAction
import app.state.UiStateContent
import app.state.UiStateLoading
import units.SpeedUnit
import app.ads.AppPreferences
import app.util.AppUtils
import functions.LambdaBlock
import android.app.ForegroundServiceStartNotAllowedException
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.location.Address
import android.location.Location
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Vibrator
import android.os.VibratorManager
import android.text.SpannableStringBuilder
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.LocationData
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.data.repository.LocalRepository
import com.valledex.speedmeter.widget.LargeWidgetProvider
import com.valledex.speedmeter.widget.MediumWidgetProvider
import com.valledex.speedmeter.widget.SmallWidgetProvider
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.util.ArrayList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A bound and started service: onBind hands out the ServiceBinder, while onStartCommand only
 * reposts the foreground notification and asks for the intent to be redelivered if the process is
 * killed.
 */
@Suppress("MemberVisibilityCanBePrivate")
class TrackSpeedService : Service() {

    companion object {
        /**
         * simpleName is a nullable String, so the log tag has type String?.
         */
        val TAG = TrackSpeedService::class.simpleName
    }

    /**
     * Assigned in showTrackingNotification; updateNotification reuses this builder so the custom
     * views replace the content of the same notification id 111.
     */
    lateinit var trackingNotifyBuilder: NotificationCompat.Builder
    var mediaPlayer: MediaPlayer? = null
    var vibrator: Vibrator? = null
    var isAlarmEnabled: Boolean = false
    /**
     * Starts false, so the missing-permission path in onCreate still runs stopTracking once; after
     * the first stopTracking call it stays true and later calls return at once.
     */
    var isStopped: Boolean = false
    var locationTracker: LocationTracker? = null

    var hasSmallWidget: Boolean = false
    var hasMediumWidget: Boolean = false
    var hasLargeWidget: Boolean = false
    /**
     * Start of the current recording segment; setRecordingState resets it on resume and adds the
     * elapsed segment to accumulatedDuration on pause.
     */
    var startTimeMillis: Long = 0L
    var accumulatedDuration: Long = 0L
    lateinit var trackRecord: TrackRecord
    var currentSpeed: Float = 0f
    var averageSpeed: Float = 0f
    var maxSpeed: Float = 0f
    var distance: Float = 0f
    var lastLocation: Location? = null
    var previousSpeed: Float = 0f
    var accumulatedSpeed: Float = 0f

    /**
     * Parent job for every coroutine launched in serviceScope; all that work runs on the IO
     * dispatcher, not the main thread.
     */
    val job = Job()

    val serviceScope: CoroutineScope = CoroutineScope(job + Dispatchers.IO)

    /**
     * The repository is built only on first access to repository, through TrackServiceFactory, and
     * the cast throws ClassCastException if the factory returns a different type.
     */
    val localRepository: Lazy<LocalRepository> = lazy { TrackServiceFactory(this, 2)() as LocalRepository }
    val repository: LocalRepository get() = localRepository.value

    val binder = ServiceBinder(this)

    val notificationManager: NotificationManager by lazy {
        getSystemService(NotificationManager::class.java)
    }

    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    val speedSamples = ArrayList<LocationData>()
    val speedHistory = ArrayList<Float>()

    var currentAddress: String = ""
    var lastUpdateId: Int = -1

    val locationBuffer = ArrayList<Location>()

    /**
     * Feeds the notification's pause button. The package is set so the broadcast reaches only this
     * app's non-exported receiver, FLAG_CANCEL_CURRENT replaces any earlier intent of the same
     * request code, and FLAG_IMMUTABLE is required from Android 12.
     */
    private val stopTrackingPendingIntent by lazy {
        PendingIntent.getBroadcast(
            this,
            0,
            Intent("action_stop_tracking")
                .apply {
                    `package` = this@TrackSpeedService.packageName
                },
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Registered in onCreate and unregistered in stopTracking. A null intent or any other action
     * matches no branch and is ignored.
     */
    val serviceReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "widget_has_change" -> checkWidgets()
                "action_stop_tracking" -> stopTracking()
            }
        }
    }

    fun getFullAddress(address: Address?): String {
        var result = ""
        if (address != null) {
            for (i in 0..address.maxAddressLineIndex) {
                result += if (i == 0) address.getAddressLine(i) else ", " + address.getAddressLine(i)
            }
        }
        return result
    }

    /**
     * START_REDELIVER_INTENT has the system restart the service with the last intent after the
     * process is killed; each start only refreshes the foreground notification.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showTrackingNotification()
        return START_REDELIVER_INTENT
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * Unbinding ends the session, so a client that unbinds also stops recording.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        stopTracking()
        return super.onUnbind(intent)
    }

    /**
     * Destroy, task removal and unbind can all reach stopTracking; the isStopped guard turns every
     * call after the first into a no-op.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopTracking()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopTracking()
    }

    /**
     * The notification is shown first so the service enters the foreground before the slower setup
     * steps run.
     */
    override fun onCreate() {
        showTrackingNotification()
        // The job handle is kept so the timer coroutine below can wait for the record to exist.
        val startTrackJob = serviceScope.launch {
            StartTrackRecord(this@TrackSpeedService)()
        }
        initVibrator(this)
        accumulatedDuration = 0L
        // Records which widget sizes are placed now; the receiver re-checks when it gets
        // "widget_has_change".
        checkWidgets()

        val intentSpeedMeterService = IntentFilter().apply {
            addAction("widget_has_change")
            addAction("action_stop_tracking")
        }

        // On Android 13 and later the flag is passed explicitly; RECEIVER_NOT_EXPORTED keeps other
        // apps from sending these two actions to the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(
                this,
                serviceReceiver,
                intentSpeedMeterService,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        } else {
            @Suppress("Deprecation")
            registerReceiver(serviceReceiver, intentSpeedMeterService)
        }

        // Clears speed data left from an earlier session before the new one starts.
        SpeedStateHolder.speedData.postValue(null)

        // Without permission, teardown runs before any tracker exists, so the
        // removeLocationUpdates step in stopTracking is skipped because locationTracker is still
        // null.
        if (!PermissionHelper.hasLocationPermission(this)) {
            stopTracking()
            return
        }
        // startTimeMillis is set only once permission is confirmed, so the first recording segment
        // is timed from here.
        startTimeMillis = System.currentTimeMillis()
        isStopped = false
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(application)
        // This callback only stores the newest fix in lastLocation; the tracker's own callback
        // hands each fix to the per-fix logic (LambdaBlock kind 9).
        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                lastLocation = locationResult.lastLocation
            }
        }
        val locationClient = LocationClient(this, fusedLocationProviderClient, locationCallback)
        this.locationTracker = LocationTracker(locationClient, LambdaBlock(this, 9))
        serviceScope.launch {
            // The timer ends at once while trackRecord is unset, so it waits for the new record.
            startTrackJob.join()
            TrackTimer(this@TrackSpeedService, this)()
        }
        // setRecordingState posts UiStateLoading with the recording flag, so posting true here
        // tells observers that recording has started.
        SpeedStateHolder.postEvent(UiStateLoading(true))
    }

    /**
     * Called from both onCreate and onStartCommand; creating a channel that already exists only
     * updates it, so repeated calls are harmless.
     */
    fun showTrackingNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("track_location_channel_id", getString(R.string.track_location_notify_channel_id), NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
        }

        // The launch intent is reordered to the front instead of starting a fresh task, and the
        // extra marks the tap as coming from this notification.
        val intent: Intent? = packageManager.getLaunchIntentForPackage(packageName)?.also { cp ->
            cp.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            cp.putExtra("extra_redirect_to_home", "")
        }

        val launchIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelName = getString(R.string.track_location_notify_channel_id)

        val builder = NotificationCompat.Builder(this, "track_location_channel_id").apply {
            setContentIntent(launchIntent)
            setContentTitle(channelName)
            setSmallIcon(R.drawable.ic_notification)
            setSilent(true)
            setAutoCancel(false)
            setOngoing(true)
        }
        trackingNotifyBuilder = builder
        val notification = builder.build()
        // The notification is posted under id 111, the same id startForeground uses, so the
        // foreground call reuses this notification rather than adding a second one.
        notificationManager.notify(111, notification)

        // From Android 12, starting in the foreground from the background can throw
        // ForegroundServiceStartNotAllowedException. Both that and SecurityException are only
        // printed, so the service keeps running without foreground status.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                ServiceCompat.startForeground(this, 111, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e: ForegroundServiceStartNotAllowedException) {
                e.printStackTrace()
            }
        } else {
            try {
                // The location foreground type goes through ServiceCompat on Android 11; older
                // versions use the plain two-argument startForeground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ServiceCompat.startForeground(this, 111, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
                } else {
                    startForeground(111, notification)
                }
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }

        // Sent on every call, so listeners get this local broadcast once from onCreate and again
        // for each onStartCommand.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent("action_service_started").apply {
                `package` = packageName
            }
        )
    }

    /**
     * Each flag is true when at least one instance of that widget size exists; the update*Widget
     * methods skip building a broadcast when their flag is false.
     */
    fun checkWidgets() {
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext)

        val idsSmall = appWidgetManager.getAppWidgetIds(
            ComponentName(applicationContext, SmallWidgetProvider::class.java)
        )
        hasSmallWidget = idsSmall.isNotEmpty()

        val idsMedium = appWidgetManager.getAppWidgetIds(
            ComponentName(applicationContext, MediumWidgetProvider::class.java)
        )
        hasMediumWidget = idsMedium.isNotEmpty()

        val idsLarge = appWidgetManager.getAppWidgetIds(
            ComponentName(applicationContext, LargeWidgetProvider::class.java)
        )
        hasLargeWidget = idsLarge.isNotEmpty()
    }

    /**
     * Order matters: location updates stop first so no new fixes arrive during teardown, then the
     * record is saved or discarded, then the receiver is removed, and the service stops last.
     */
    fun stopTracking() {
        if (isStopped) return
        isStopped = true
        locationTracker?.let { it.client.removeLocationUpdates(it.callback) }
        // trackRecord is lateinit and is assigned by StartTrackRecord, so an early stop, such as
        // the missing-permission path in onCreate, can come before it exists.
        if (::trackRecord.isInitialized) {
            // The final batch is saved in every case; the delete branch below joins this job so
            // the delete cannot run before the save finishes.
            val saveJob = serviceScope.launch {
                SaveLocationBatch(this@TrackSpeedService, true)()
            }
            // A record with isStarting set is kept and its id is posted to the UI. Otherwise the
            // current track is deleted and null is posted, meaning no record to show.
            if (trackRecord.isStarting) {
                SpeedStateHolder.postEvent(UiStateContent(trackRecord.id))
            } else {
                serviceScope.launch {
                    saveJob.join()
                    DeleteCurrentTrack(this@TrackSpeedService)()
                }
                SpeedStateHolder.postEvent(UiStateContent(null))
            }
            SpeedStateHolder.alertData.postValue(UiStateContent(if (trackRecord.isStarting) trackRecord.id else null))
        }
        // The update*Widget methods read distanceData.value, so zeroing it here keeps them from
        // sending a stale duration.
        SpeedStateHolder.distanceData.postValue(0L)

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets teardown continue to stopSelf.
        try {
            unregisterReceiver(serviceReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "unregisterBroadCast: $e")
        }

        // Stop the service a moment after tracking has been torn down
        Handler(Looper.getMainLooper()).postDelayed({
            stopSelf()
        }, 650L)
    }

    /**
     * Android 12 and later obtain the default vibrator through VibratorManager; older versions use
     * the deprecated VIBRATOR_SERVICE lookup.
     */
    fun initVibrator(context: Context) {
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("Deprecation")
            context.getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
    }

    /**
     * ResetTrack runs on the IO scope, so the caller returns before the reset completes.
     */
    fun resetTrackRecord() {
        Log.e(TAG, "resetTrackRecord: ")
        serviceScope.launch {
            ResetTrack(this@TrackSpeedService)()
        }
    }

    /**
     * Toggles pause and resume. It does nothing before StartTrackRecord has set trackRecord, since
     * there is nothing to pause then.
     */
    fun setRecordingState() {
        if (!::trackRecord.isInitialized) return
        Log.e(TAG, "setRecordingState: ")
        val tr = trackRecord
        tr.isRecording = !tr.isRecording
        val isRecording: Boolean = trackRecord.isRecording
        SpeedStateHolder.postEvent(UiStateLoading(isRecording))
        if (!isRecording) {
            // Pausing adds only the running segment, and resuming restarts the segment clock.
            // Example: startTimeMillis 1000 and a pause at 5000 give accumulatedDuration 4000; a
            // resume at 9000 and a pause at 10000 give 5000.
            accumulatedDuration += System.currentTimeMillis() - startTimeMillis
        } else {
            startTimeMillis = System.currentTimeMillis()
        }
    }

    /**
     * Sends data only when a large widget is placed. With isReset every measurement is 0 and the
     * address is empty, but the speed limit is always read from preferences. The duration extra
     * takes distanceData's value, which stopTracking sets to 0.
     */
    fun updateLargeWidget(isReset: Boolean) {
        if (hasLargeWidget) {
            Log.i(TAG, "update Large Widget: reset = $isReset")
            Intent(this, LargeWidgetProvider::class.java).apply {
                `package` = packageName
                action = "action_update_widget"

                putExtra("extra_speed", if (isReset) 0f else currentSpeed)
                putExtra("extra_distance", if (isReset) 0f else distance)
                putExtra("extra_avg_speed", if (isReset) 0f else averageSpeed)
                putExtra("extra_max_speed", if (!isReset) maxSpeed else 0f)

                putExtra(
                    "extra_duration",
                    if (isReset) {
                        0L
                    } else {
                        SpeedStateHolder.distanceData.value ?: 0L
                    }
                )

                putExtra(
                    "extra_speed_limit",
                    AppPreferences.getSpeedLimit()
                )

                putExtra(
                    "extra_address",
                    if (isReset) "" else currentAddress
                )
            }.run(::sendBroadcast)
        }
    }

    /**
     * Builds the same extras as updateLargeWidget, aimed at MediumWidgetProvider.
     */
    fun updateMediumWidget(isReset: Boolean) {
        if (hasMediumWidget) {
            Log.i(TAG, "update Medium Widget: reset = $isReset")
            Intent(this, MediumWidgetProvider::class.java).apply {
                `package` = packageName
                action = "action_update_widget"

                putExtra("extra_speed", if (isReset) 0f else currentSpeed)
                putExtra("extra_distance", if (isReset) 0f else distance)
                putExtra("extra_avg_speed", if (isReset) 0f else averageSpeed)
                putExtra("extra_max_speed", if (!isReset) maxSpeed else 0f)

                putExtra(
                    "extra_duration",
                    if (isReset) {
                        0L
                    } else {
                        SpeedStateHolder.distanceData.value ?: 0L
                    }
                )

                putExtra(
                    "extra_speed_limit",
                    AppPreferences.getSpeedLimit()
                )

                putExtra(
                    "extra_address",
                    if (isReset) "" else currentAddress
                )
            }.run(::sendBroadcast)
        }
    }

    /**
     * Rebuilds the expanded RemoteViews on every call and reposts them under id 111.
     * SpeedUnit.valueOf throws IllegalArgumentException if the stored unit name does not match an
     * enum constant.
     */
    fun updateNotification(isReset: Boolean) {
        val remoteViews = RemoteViews(
            packageName, R.layout.view_speed_meter_expanded
        ).apply {
            setOnClickPendingIntent(
                R.id.iv_button_pause, (stopTrackingPendingIntent)
            )
        }

        val spannableStringSpeed = SpannableStringBuilder()
        AppUtils.reportSpeed(
            SpeedUnit.valueOf(AppPreferences.getSpeedUnit()),
            if (isReset) 0f else currentSpeed,
            UiUpdateAction(0, spannableStringSpeed, "")
        )
        remoteViews.setTextViewText(
            R.id.tv_speed,
            spannableStringSpeed
        )

        // The trip label and a newline are written into the builder before the distance, and the
        // same label is passed to UiUpdateAction.
        val label = getString(R.string.tv_trip) + "\n"
        val spannableStringDistance = SpannableStringBuilder().apply {
            append(label)
        }
        AppUtils.reportDistance(
            SpeedUnit.valueOf(AppPreferences.getSpeedUnit()),
            if (!isReset) distance else 0f,
            UiUpdateAction(0, spannableStringDistance, label)
        )

        remoteViews.setTextViewText(
            R.id.tv_distance,
            spannableStringDistance
        )
        // The views are applied only when the builder exists, so a call before
        // showTrackingNotification changes nothing.
        if (::trackingNotifyBuilder.isInitialized) {
            trackingNotifyBuilder.setCustomContentView(remoteViews)
            trackingNotifyBuilder.setCustomBigContentView(remoteViews)

            // The decorated style, which wraps the custom views in the system header, is applied
            // only above Android 11.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                trackingNotifyBuilder.setStyle(
                    NotificationCompat.DecoratedCustomViewStyle()
                )
            }
            notificationManager.notify(111, trackingNotifyBuilder.build())
        }
    }

    /**
     * Sends the same extras as the large and medium widget updates, aimed at SmallWidgetProvider,
     * and only when a small widget is placed.
     */
    fun updateSmallWidget(isReset: Boolean) {
        if (hasSmallWidget) {
            Log.i(TAG, "update Small Widget: reset = $isReset")
            Intent(this, SmallWidgetProvider::class.java).apply {
                `package` = packageName
                action = "action_update_widget"
                putExtra(
                    "extra_speed",
                    if (isReset) 0f else currentSpeed
                )
                putExtra(
                    "extra_distance",
                    if (isReset) 0f else distance
                )
                putExtra(
                    "extra_avg_speed",
                    if (isReset) 0f else averageSpeed
                )
                putExtra(
                    "extra_max_speed",
                    if (!isReset) maxSpeed else 0f
                )
                putExtra(
                    "extra_duration",
                    if (isReset) {
                        0L
                    } else {
                        SpeedStateHolder.distanceData.value ?: 0L
                    }
                )
                putExtra(
                    "extra_speed_limit",
                    AppPreferences.getSpeedLimit()
                )
                putExtra(
                    "extra_address",
                    if (isReset) "" else currentAddress
                )
            }.run(::sendBroadcast)
        }
    }
}
