package functions

import callbacks.CameraCallback
import app.state.PolylineEvent
import units.SpeedUnit
import app.state.UiStateContent
import app.state.UiStateLoading
import app.directions.adapter.DirectionStepAdapter
import app.map.MapViewModel
import app.ui.PickerFormat
import app.ads.AppPreferences
import app.dispatch.DelegatingRunnable
import app.speedmeter.PlaybackStartListener
import app.speedmeter.ReverseGeocodeTask
import app.speedmeter.SpeedStateHolder
import app.speedmeter.StartTrackCallback
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.local.LocalDao_Impl
import com.valledex.speedmeter.data.model.LiteLocation
import com.valledex.speedmeter.data.model.LiteRecord
import com.valledex.speedmeter.data.model.BelneRia
import com.valledex.speedmeter.service.TrackSpeedService
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.valledex.speedmeter.ui.component.speedwarning.SpeedWarningActivity
import com.bumptech.glide.Glide
import com.google.android.gms.maps.GoogleMap
import com.lzf.easyfloat.EasyFloat
import android.content.Context
import android.location.Location
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.sqlite.SQLiteConnection
import kotlin.jvm.internal.Ref
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import java.util.Collections
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Each kind selects one of several lambda bodies that share this class.
class LambdaBlock(val receiver: Any?, val kind: Int) : Function1<Any?, Any?> {
    /**
     * Wraps a no-argument action as kind 25, which invokes it and ignores the argument.
     */
    constructor(action: () -> Any?) : this(action, 25)

    override fun invoke(value: Any?): Any? {
        // Each branch casts receiver and value to the types it expects, so pairing a kind with the
        // wrong receiver throws ClassCastException.
        when (kind) {
            /* kotlinx-serialization internals (descriptor builders, sealed/triple serializers, JSON tree encoder), not part of this app's build:
            0 -> {
                val builder = value as H9.a_2
                builder.b = emptyList()
                return Unit
            }
            1 -> {
                val builder = value as H9.a_2
                H9.a_2.a(builder, "type", J9.p0_2.b)
                val serialName =
                    "kotlinx.serialization.Polymorphic<" + ((receiver as F9.f_2).a as kotlin.jvm.internal.e_2).f() + ">"
                val typeParameters = emptyArray<H9.g_2>()
                val descriptor2 = P6.M.f(serialName, H9.k_2.c, typeParameters)
                H9.a_2.a(builder, "value", descriptor2)
                builder.b = emptyList()
                return Unit
            }
            2 -> {
                val index = value as Int
                val descriptor = receiver as H9.h_2
                return descriptor.f[index] + ": " + descriptor.g[index].h()
            }
            */
            3 -> {
                val checked = value as Boolean
                (receiver as (Boolean) -> Any?).invoke(checked)
                return Unit
            }
            /* kotlinx-serialization internals (descriptor builders, sealed/triple serializers, JSON tree encoder), not part of this app's build:
            4 -> {
                val builder = value as H9.a_2
                builder.b = emptyList()
                return Unit
            }
            5 -> {
                val index = value as Int
                val sealedSerializer = receiver as J9.d0_2
                return sealedSerializer.e[index] + ": " + sealedSerializer.g(index).h()
            }
            6 -> {
                val builder = value as H9.a_2
                val typeParametersSerializers = receiver as J9.q0_2
                H9.a_2.a(builder, "first", typeParametersSerializers.a.descriptor)
                H9.a_2.a(builder, "second", typeParametersSerializers.b.descriptor)
                H9.a_2.a(builder, "third", typeParametersSerializers.c.descriptor)
                return Unit
            }
            7 -> {
                val jsonElement = value as K9.m_2
                val jsonEncoder = receiver as L9.s_2
                jsonEncoder.N(jsonElement, V8.l_2.e0(jsonEncoder.a) as String)
                return Unit
            }
            8 -> {
                val jsonElement = value as K9.m_2
                (receiver as Ref.ObjectRef<K9.m_2>).element = jsonElement
                return Unit
            }
            */
            9 -> {
                val location = value as Location
                val tag = TrackSpeedService.TAG
                val service = receiver as TrackSpeedService
                // trackRecord must be set before location updates arrive, otherwise this throws.
                val trackRecord = service.trackRecord
                    ?: throw UninitializedPropertyAccessException("lateinit property trackRecord has not been initialized")
                if (trackRecord.isRecording) {
                    // The first fix seeds lastLocation, so the distance added for that fix is
                    // zero.
                    if (service.lastLocation == null) {
                        service.lastLocation = location
                    }

                    // Location.speed is in metres per second. Fixes at or below 0.3 m/s count as
                    // standing still: speed shows 0, and no distance, history sample or maximum is
                    // recorded.
                    if (location.speed > 0.3f) {
                        service.currentSpeed = location.speed
                        val speed = location.speed
                        if (AppPreferences.isSpeedWarning()) {
                            val speedWarning = AppPreferences.getSpeedWarningValue()
                            val speedUnit = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())
                            // The raw speed is scaled by the unit's factor before being compared
                            // with the threshold, which is stored in the user's chosen unit.
                            if (speed * speedUnit.factor >= speedWarning) {
                                val mediaPlayer = service.mediaPlayer
                                if (mediaPlayer != null) {
                                    // Any earlier warning sound is released first, so the service
                                    // holds at most one player.
                                    mediaPlayer.release()
                                }

                                service.mediaPlayer = null
                                if (AppPreferences.isSoundEffect()) {
                                    val preferences = AppPreferences.preferences
                                        ?: throw UninitializedPropertyAccessException("lateinit property preferences has not been initialized")
                                    val string = preferences.getString("warning_sound", "SOUND_1")
                                    // A missing preference falls back to SOUND_1. A stored name
                                    // that is not a PickerFormat constant makes valueOf throw
                                    // IllegalArgumentException.
                                    val pickerFormat = PickerFormat.valueOf(string ?: "SOUND_1")
                                    val mediaPlayer1 = MediaPlayer.create(service, pickerFormat.soundRes)
                                    service.mediaPlayer = mediaPlayer1
                                    // MediaPlayer.create returns null when the sound cannot be
                                    // prepared, and then nothing plays. Otherwise playback is left
                                    // to the prepared listener.
                                    if (mediaPlayer1 != null) {
                                        mediaPlayer1.setOnPreparedListener(PlaybackStartListener())
                                    }
                                }

                                if (AppPreferences.isVibration()) {
                                    if (service.vibrator == null) {
                                        service.initVibrator(service)
                                    }

                                    val vibrator = service.vibrator
                                    if (vibrator != null) {
                                        if (vibrator.hasVibrator()) {
                                            // The pattern is a 0 ms delay followed by three 500 ms
                                            // pulses, each followed by a 500 ms pause. Passing -1
                                            // means it does not repeat.
                                            val pattern = longArrayOf(0L, 500L, 500L, 500L, 500L, 500L, 500L)
                                            // VibrationEffect exists only from API 26, so older
                                            // releases use the pattern overload.
                                            if (Build.VERSION.SDK_INT >= 26) {
                                                val vibrator1 = service.vibrator
                                                vibrator1?.vibrate(VibrationEffect.createWaveform(pattern, -1))
                                            } else {
                                                val vibrator2 = service.vibrator
                                                vibrator2?.vibrate(pattern, -1)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Distance is measured from the stored position, which is moved to this
                        // fix below even for slow fixes. Movement during slow fixes is therefore
                        // never counted.
                        service.distance += location.distanceTo(
                            service.lastLocation
                                ?: throw UninitializedPropertyAccessException("lateinit property lastLocation has not been initialized")
                        )
                        service.speedHistory.add(service.currentSpeed)
                        if (service.currentSpeed > service.maxSpeed) {
                            service.maxSpeed = service.currentSpeed
                        }

                        // The average covers moving samples only, so stops do not lower it:
                        // samples 10 and 20 give 15.
                        service.averageSpeed = service.speedHistory.average().toFloat()
                    } else {
                        service.currentSpeed = 0.0f
                    }

                    // lastLocation keeps the object stored on the first fix, and only its latitude
                    // and longitude are overwritten here.
                    val latLng = service.lastLocation
                        ?: throw UninitializedPropertyAccessException("lateinit property lastLocation has not been initialized")
                    latLng.longitude = location.longitude
                    latLng.latitude = location.latitude
                    service.accumulatedSpeed = location.accuracy
                    val altitude = location.altitude
                    // The flag is set before the launch, so the reverse-geocode job starts only
                    // while the flag is false.
                    if (!service.isAlarmEnabled) {
                        service.isAlarmEnabled = true
                        CoroutineScope(Dispatchers.IO.plus(service.job))
                            .launch { ReverseGeocodeTask(service, location, null).invokeSuspend(Unit) }
                    }

                    var layoutView: View? = null
                    if (EasyFloat.isShow()) {
                        if (EasyFloat.getFloatView() != null) {
                            layoutView = EasyFloat.getFloatView()

                            // The floating view is updated only when its config is shown and has a
                            // layout view. Absent text views are skipped.
                            if (layoutView != null) {
                                val viewSpeedValue = layoutView.findViewById<TextView>(R.id.tvSpeedValue)
                                val viewSpeedUnit = layoutView.findViewById<TextView>(R.id.tvSpeedUnit)
                                // Speed is truncated, so 12.9 shows as 12.
                                viewSpeedValue?.text = (service.currentSpeed * SpeedUnit.valueOf(AppPreferences.getSpeedUnit()).factor).toInt().toString()
                                viewSpeedUnit?.text = service.getString(
                                    SpeedUnit.valueOf(AppPreferences.getSpeedUnit())
                                        .labelRes
                                )
                            }
                        }
                    }

                    var liteRecord = LiteRecord(
                        service.distance,
                        service.currentSpeed,
                        service.averageSpeed,
                        service.maxSpeed,
                        service.accumulatedSpeed
                    )
                    SpeedStateHolder.speedData.postValue(liteRecord)
                    var data = LiteLocation(
                        location.latitude,
                        location.longitude,
                        location.bearing
                    )
                    SpeedStateHolder.statusData.postValue(data)
                    val latitude1 = location.latitude
                    val longitude1 = location.longitude
                    val callback = CameraCallback(5, service, location)
                    if (service.trackRecord != null) {
                        service.serviceScope.launch {
                            StartTrackCallback(
                                service,
                                callback,
                                latitude1,
                                longitude1
                            )()
                        }
                    }
                } else {
                    // Fixes arriving while not recording are only logged and change no state.
                    Log.e(tag, "startRecord: isRecording = false")
                }
                return Unit
            }
            /* From another version of the app, not part of this build: its host TrackListBinder exists nowhere in this tree and no job selects kind 10.
            10 -> {
                val list = value as List<*>
                (receiver as TrackListBinder).adapter.i(list)
                return Unit
            }
            */
            11 -> {
                val uri = value as Uri
                (receiver as (Uri) -> Any?).invoke(uri)
                return Unit
            }
            /* From another version of the app, not part of this build: its hosts InsetsFragment and ContentBinding exist nowhere in this tree and no job selects kind 12.
            12 -> {
                val inset = value as Int?
                val insetsFragment = receiver as InsetsFragment
                // Padding is applied only while the fragment is added and its binding is
                // ContentBinding. A null inset then throws.
                if (insetsFragment.isAdded && insetsFragment.binding() is ContentBinding) {
                    val binding = insetsFragment.binding()
                    val root = binding.root
                    root.setPadding(0, inset!!, 0, 0)
                }
                return Unit
            }
            */
            /* Kotlin stdlib internals (AbstractCollection.toString element lambda), not part of this app's build:
            13 -> {
                // Guards self-reference, so a collection that contains itself prints "(this
                // Collection)" instead of recursing.
                return if (value === receiver as V8.a_2) "(this Collection)" else value.toString()
            }
            */
            /* Minified library internals (a player registering a listener), not part of this app's build:
            14 -> {
                val player = value as S7.e_2
                (player as W7.e_2).a(receiver as W7.h_2)
                return Unit
            }
            */
            15 -> {
                val data = value as PolylineEvent
                val thisActivity = receiver as HomeBaseActivity<*, *>
                // Loading states are ignored. Content is handled 750 ms later on the main thread.
                if (data !is UiStateLoading && data is UiStateContent) {
                    Handler(Looper.getMainLooper())
                        .postDelayed(DelegatingRunnable(29, data, thisActivity), 750L)
                }
                return Unit
            }
            /* Room internals (RoomDatabase init and open-helper lambdas), not part of this app's build:
            16 -> {
                val db = value as O0.b_2
                (receiver as androidx.room.C_2).g = db
                return Unit
            }
            17 -> {
                val config = value as androidx.room.a_2
                return (receiver as androidx.room.K_2).createOpenHelper(config)
            }
            */
            18 -> {
                val query = value as SQLiteConnection
                return LocalDao_Impl.getSearchedPlaces(receiver as LocalDao_Impl, query)
            }
            /* ironSource SDK internals, not part of this app's build:
            19 -> {
                val event = value as com.ironsource.z8_2
                return com.ironsource.sdk.controller.v_2.d(receiver as com.ironsource.sdk.controller.v_2, event)
            }
            */
            /* androidx.datastore internals (SharedPreferences migration data store), not part of this app's build:
            20 -> {
                val appContext = value as Context
                val preferencesName = (receiver as PrefsHolder).preferencesName
                val keysToMigrate = j0.k_2.a
                val dataMigration = j0.j(keysToMigrate, null)
                val migrationCleanup = j0.i_2(3, null)
                val keys = i0.e_2.a
                val fileDataStore = i0.d_2(appContext, preferencesName, keys, dataMigration, migrationCleanup)
                return com.facebook.appevents.m_2.w(fileDataStore)
            }
            */
            21 -> {
                val isTexted = value as Boolean
                val routePolyline = (receiver as MapViewModel).routePolyline
                routePolyline?.isVisible = isTexted

                return Unit
            }
            22 -> {
                val viewType = value as Int
                (receiver as GoogleMap).mapType = viewType
                return Unit
            }
            /* From another version of the app, not part of this build: its hosts BindingHolder and SheetBinding exist nowhere in this tree and no job selects kind 23.
            23 -> {
                val pos = value as Int?
                val adapter = ((receiver as BindingHolder).binding() as SheetBinding).recyclerView.adapter
                var stepAdapter: DirectionStepAdapter? = null
                if (adapter is DirectionStepAdapter) {
                    stepAdapter = adapter
                }

                stepAdapter?.apply {
                    // pos must be non-null whenever the adapter is a DirectionStepAdapter. Every
                    // row is rebound with a payload, so rows can update partially.
                    selectedStepId = pos!!
                    notifyItemRangeChanged(0, steps.size, true)
                }

                return Unit
            }
            */
            /* Kotlin stdlib internals (TypeReference KTypeProjection.toString), not part of this app's build:
            24 -> {
                val typeProjection = value as KTypeProjection
                val variance = typeProjection.variance
                // A null variance marks a star projection.
                if (variance == null) return "*"
                val sd2 = typeProjection.type
                val str = (sd2 as? kotlin.jvm.internal.H_2)?.a(true) ?: sd2.toString()
                // With OUT and type text T, the result is "out T".
                return when (variance) {
                    KVariance.INVARIANT -> str
                    KVariance.IN -> "in $str"
                    KVariance.OUT -> "out $str"
                }
            }
            */
            25 -> {
                return (receiver as () -> Any?).invoke()
            }
            26 -> {
                val index = value as PickerFormat
                val activity = receiver as SpeedWarningActivity
                val vm = activity.createViewModel()
                // The previous preview is paused and released before the next is created, so only
                // one player exists.
                var mediaPlayer = vm.mediaPlayer
                if (mediaPlayer != null) {
                    mediaPlayer.pause()
                }

                mediaPlayer = vm.mediaPlayer
                if (mediaPlayer != null) {
                    mediaPlayer.release()
                }

                vm.mediaPlayer = null
                val soundId = index.index
                // An index outside sounds plays nothing, but the name is still saved as
                // warningSound.
                if (soundId >= 0) {
                    if (soundId < vm.sounds.size) {
                        val mediaPlayer1 = MediaPlayer.create(
                            vm.getContext(),
                            vm.sounds[soundId].soundRes
                        )
                        vm.mediaPlayer = mediaPlayer1
                        if (mediaPlayer1 != null) {
                            mediaPlayer1.start()
                        }
                    }
                }

                val vm2 = activity.createViewModel()
                vm2.warningSound = index.name
                return Unit
            }
            /* Firebase heartbeat internals (datastore of heartbeat dates), not part of this app's build:
            27 -> {
                val req = value as k0.b_2
                val suite = receiver as DateKeyStore

                val allMap = req.a()
                var newDaysTotal = 0L

                for ((key, entryValue) in allMap.entries) {
                    // Only Set-valued preferences are treated as date sets. Other entries are left
                    // untouched.
                    if (entryValue is Set<*>) {
                        val prefKey = key as k0.f_2<Any?>
                        val dates = entryValue as Set<Any?>
                        val todayDate = suite.formatDate(System.currentTimeMillis())

                        // A set containing today is reduced to just today's date, and any other
                        // set is removed. With three sets, two of which contain today, two become
                        // {today} and the total is 2.
                        if (dates.contains(todayDate)) {
                            val set = HashSet<Any>(1)
                            val element: Any = Objects.requireNonNull(todayDate)
                            if (!set.add(element)) {
                                throw IllegalArgumentException("duplicate element: $element")
                            }
                            req.e(prefKey, Collections.unmodifiableSet(set))
                            newDaysTotal += 1
                        } else {
                            req.d(prefKey)
                        }
                    }
                }

                val finalKey = DateKeyStore.key
                // A total of zero removes the key rather than storing 0.
                if (newDaysTotal == 0L) {
                    req.d(finalKey)
                } else {
                    req.e(finalKey, newDaysTotal)
                }
                return null
            }
            */
            /* From another version of the app, not part of this build: its hosts LayoutInflaterHolder and ViewHolderTwo exist nowhere in this tree, its alert types are another version's, and no job selects it (AlertBindAction shows this app's alert details).
            else -> {
                val alert = value as BelneRia
                val dialog = receiver as LayoutInflaterHolder
                val holder = dialog.bindingLazy.value as ViewHolderTwo
                val requestManager = Glide.with(holder.rootView)
                // Map alert type to icon & text
                val iconRes: Int
                val typeTextRes: Int
                // The mapping is by ordinal, so reordering the enum changes icon and label.
                // Ordinals 10 and above fall back to the speed camera.
                when (alert.type.ordinal) {
                    0 -> {
                        iconRes = R.drawable.ic_incident
                        typeTextRes = R.string.alert_type_incident
                    }

                    1 -> {
                        iconRes = R.drawable.ic_gendarme
                        typeTextRes = R.string.alert_type_gendarme
                    }

                    2 -> {
                        iconRes = R.drawable.ic_road_block
                        typeTextRes = R.string.alert_type_road_block
                    }

                    3 -> {
                        iconRes = R.drawable.ic_camera_traffic
                        typeTextRes = R.string.alert_type_traffic_cam
                    }

                    4 -> {
                        iconRes = R.drawable.ic_obstacle
                        typeTextRes = R.string.alert_type_obstacle
                    }

                    5 -> {
                        iconRes = R.drawable.ic_accident
                        typeTextRes = R.string.alert_type_accident
                    }

                    6 -> {
                        iconRes = R.drawable.ic_hazard
                        typeTextRes = R.string.alert_type_hazard
                    }

                    7 -> {
                        iconRes = R.drawable.ic_fuel
                        typeTextRes = R.string.alert_type_fuel
                    }

                    8 -> {
                        iconRes = R.drawable.ic_weather_alert
                        typeTextRes = R.string.alert_type_weather
                    }

                    9 -> {
                        iconRes = R.drawable.ic_closure
                        typeTextRes = R.string.alert_type_closure
                    }

                    else -> {
                        iconRes = R.drawable.ic_camera_speed
                        typeTextRes = R.string.alert_type_speed_cam
                    }
                }
                requestManager.load(iconRes).into(holder.ivIcon)
                holder.tvType.setText(dialog.getString(typeTextRes))
                holder.tvLocation.setText(alert.locationName)
                val displayText =
                    if (!alert.message.isNullOrEmpty()) alert.message else dialog.getString(R.string.no_incident_message)
                holder.tvMessage.setText(displayText)
                val limit = alert.speedLimit
                // Ordinal 0 is km/h and 1 is mph. Any other ordinal is shown as knots.
                val unitLabel = when (alert.speedUnit.ordinal) {
                    0 -> " km/h"
                    1 -> " mph"
                    else -> " knot"
                }
                holder.tvSpeedLimit.setText(androidx.work.s_2.g(limit, unitLabel))
                return Unit
            }
            */
            else -> return Unit
        }
    }
}
