/*
 * Checks location, notification, storage and battery-optimisation state, shows themed dialogs that
 * explain a permission or ask for location to be turned on, and starts requests through
 * activity-result launchers. requestPermission stores its callback and key in permissionCallback
 * and requestKey before launching PermissionActivity, and requestNotificationPermission stores
 * pendingCallback and pendingKey before the system request, so each new request overwrites the
 * previous one's values. Every launcher comes from registerForPermissionResult, which registers
 * under a random key and unregisters after its first result. Each dialog builder inflates a
 * layout, requires all its bound child views and wires its buttons to handlers holding the
 * caller's callback.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.AppPreferences
import app.ui.styledColor
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.permission.PermissionActivity
import com.valledex.speedmeter.ui.customview.GlideIntegrateImageView
import com.google.android.gms.location.LocationRequest
import app.util.ActivityHelper
import com.google.android.material.color.MaterialColors
import android.graphics.Color
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import java.util.UUID

object PermissionHelper {
    /**
     * Callback for the notification request in flight; requestNotificationPermission replaces this
     * no-op default with a NotificationPermissionCallback.
     */
    var pendingCallback: (Boolean) -> Any? = {}

    /**
     * Callback of the latest requestPermission call; each call overwrites it, so only the newest
     * caller's callback is held.
     */
    var permissionCallback: (Boolean) -> Any? = {}

    /**
     * Paired with pendingCallback and only ever set to keyNotification within this object.
     */
    var pendingKey = ""

    /**
     * Key passed to the latest requestPermission call, which is keyLocation or keyNotification
     * from the callers here.
     */
    var requestKey = ""

    /**
     * When true, isIgnoringBatteryOptimizations reports true whatever PowerManager says; exposed
     * to Java as a plain field.
     */
    @JvmField
    var ignoreBatteryOptimization = false

    /**
     * requestNotificationPermission raises it on its first non-forced system request and returns
     * early from later non-forced calls while it is above zero; nothing in this object lowers it.
     */
    @JvmField
    var requestDepth = 0

    /**
     * Built once with a 1000 ms interval and shared by every reader of this object.
     */
    val locationRequest: LocationRequest = LocationRequest.Builder(1000L)
        .setPriority(100)
        .build()

    /**
     * Marks the key as requested before returning, so only the first call can pass on the
     * never-requested test. For example, a second call with delay 200 is true only if
     * ActivityCompat.shouldShowRequestPermissionRationale(activity, key) is true, while delay 600 is always true.
     */
    @JvmStatic
    fun shouldRequestPermission(activity: ComponentActivity, key: String, delay: Long): Boolean {
        val hasRequested = AppPreferences.getData(false, key)
        val shouldRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, key) || !hasRequested || delay > 500L
        AppPreferences.putData(true, key)
        return shouldRequest
    }

    /**
     * Takes one of three paths: with fine or coarse location already granted, the callback gets
     * true at once; with needRequest, the request goes through requestPermission and
     * PermissionActivity and the callback receives the grant result; otherwise an explanation
     * dialog is shown whose Allow button carries cb, a DeferredAction built from the activity,
     * callback and theme.
     */
    fun showLocationPermissionDialog(
        activity: ComponentActivity,
        needRequest: Boolean,
        callback: (Boolean) -> Unit
    ) {
        if (hasFineLocation(activity) || hasCoarseLocation(activity)) {
            callback.invoke(true)
        } else if (needRequest) {
            requestPermission(activity, "keyLocation") { granted: Boolean -> callback.invoke(granted) }
        } else {
            // currentTheme may be null, in which case the title and Allow button keep the layout's
            // own colours.
            val currentTheme = ThemeColor.valueOf(AppPreferences.getThemeColor())
            val cb = DeferredAction(activity, callback, currentTheme)
            val inflate = LayoutInflater.from(activity).inflate(R.layout.activity_location, null, false)
            // Each bound view is looked up in turn, in the order img_bg, txt_allow, txt_content,
            // txt_later, txt_title, and the first one missing throws a NullPointerException naming
            // its resource ID.
            val imgBg = ViewBindings.findChildViewById<View>(inflate, R.id.img_bg) as GlideIntegrateImageView?
            if (imgBg != null) {
                val txtAllow = ViewBindings.findChildViewById<View>(inflate, R.id.txt_allow) as TextView?
                if (txtAllow != null) {
                    val txtContent = ViewBindings.findChildViewById<View>(inflate, R.id.txt_content) as TextView?
                    if (txtContent != null) {
                        val txtLater = ViewBindings.findChildViewById<View>(inflate, R.id.txt_later) as TextView?
                        if (txtLater != null) {
                            val txtTitle = ViewBindings.findChildViewById<View>(inflate, R.id.txt_title) as TextView?
                            if (txtTitle != null) {
                                val root = inflate as ConstraintLayout
                                val dialogBuilder = AlertDialog.Builder(activity, R.style.StyleDialog)
                                dialogBuilder.setView(root)
                                val dialog: AlertDialog = dialogBuilder.create()
                                // Clears the window's background so that only the inflated layout
                                // is drawn.
                                dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
                            val spannableStringBuilder = SpannableStringBuilder()
                            val string = activity.getString(R.string.location_permission_title)
                            val string2 = activity.getString(R.string.location_permission_message)
                            // The text starts with the title, one space and the message; for a
                            // 5-character title and a 10-character message the span below covers
                            // indices 6 to 16, which holds only while this concatenation stays as
                            // it is.
                            spannableStringBuilder.append(string + " " + string2)
                            // Highlight the message that follows the title and the separating space
                            spannableStringBuilder.setSpan(
                                ForegroundColorSpan(MaterialColors.getColor(activity, R.attr.text1, Color.WHITE)),
                                string.length + 1,
                                string.length + 1 + string2.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            val string3 = activity.getString(R.string.location_permission_usage)
                            val string4 = activity.getString(R.string.gps_permission_step1)
                            val string5 = activity.getString(R.string.gps_permission_step2)
                            val string6 = activity.getString(R.string.gps_permission_step3)
                            // Adds two line breaks, the usage line and three bulleted step lines
                            // after the highlighted part; SPAN_EXCLUSIVE_EXCLUSIVE keeps text
                            // appended at the span's end outside it, so these lines stay
                            // unhighlighted.
                            val sb = StringBuilder("\n\n")
                            sb.append(string3)
                            sb.append("\n")
                            sb.append(" • ")
                            sb.append(string4)
                            sb.append("\n")
                            sb.append(" • ")
                            sb.append(string5)
                                sb.append("\n")
                                sb.append(" • ")
                            sb.append(string6)
                            spannableStringBuilder.append(sb.toString())
                            txtContent.text = spannableStringBuilder
                            if (currentTheme != null) {
                                // The title takes the theme's text1 colour, and the Allow button
                                // takes text2 plus a themed background.
                                val titleColor = activity.themedColor(currentTheme, R.attr.text1)
                                val buttonColor = activity.themedColor(currentTheme, R.attr.text2)
                                txtTitle.setTextColor(titleColor)
                                txtAllow.setTextColor(buttonColor)
                                txtAllow.background = ActivityHelper.themedBackground(activity, currentTheme)
                            }
                            // Allow is wired to an ItemClickHandler holding cb and the dialog,
                            // while Later's listener is given only the dialog and never sees cb.
                            txtAllow.setOnClickListener(ItemClickHandler(cb, dialog, 2))
                            txtLater.setOnClickListener(DialogDismissClickListener(dialog, 3))
                            dialog.show()
                                // Reached only when every lookup succeeded; the throws below run
                                // for the first missing view.
                                return
                            }
                            throw NullPointerException("Missing required view with ID: " + (inflate.resources.getResourceName(R.id.txt_title)))
                        }
                        throw NullPointerException("Missing required view with ID: " + (inflate.resources.getResourceName(R.id.txt_later)))
                    }
                    throw NullPointerException("Missing required view with ID: " + (inflate.resources.getResourceName(R.id.txt_content)))
                }
                throw NullPointerException("Missing required view with ID: " + (inflate.resources.getResourceName(R.id.txt_allow)))
            }
            throw NullPointerException("Missing required view with ID: " + (inflate.resources.getResourceName(R.id.img_bg)))
        }
    }

    /**
     * Calls back with true at once if the GPS or network provider is on; otherwise it shows a
     * dialog asking to turn location on, with cb a ScreenCallback holding the activity, the
     * location manager and the callback.
     */
    fun showLocationServiceDialog(
        activity: ComponentActivity,
        locationManager: LocationManager,
        callback: (Boolean) -> Unit
    ) {
        if (isLocationEnabled(locationManager)) {
            callback.invoke(true)
        } else {
            val currentTheme = ThemeColor.valueOf(AppPreferences.getThemeColor())
            val cb = ScreenCallback(activity, locationManager, callback, 1)
            val inflate = LayoutInflater.from(activity).inflate(R.layout.activity_location_service_on, null, false)
            // Required views are checked in the order img_bg, txt_content, txt_later, txt_title,
            // txt_turn_on, and the first missing one throws with its resource name.
            val imgBg = ViewBindings.findChildViewById<View>(inflate, R.id.img_bg) as GlideIntegrateImageView?
            if (imgBg != null) {
                val txtContent = ViewBindings.findChildViewById<View>(inflate, R.id.txt_content) as TextView?
                if (txtContent != null) {
                    val txtLater = ViewBindings.findChildViewById<View>(inflate, R.id.txt_later) as TextView?
                    if (txtLater != null) {
                        val txtTitle = ViewBindings.findChildViewById<View>(inflate, R.id.txt_title) as TextView?
                        if (txtTitle != null) {
                            val txtTurnOn = ViewBindings.findChildViewById<View>(inflate, R.id.txt_turn_on) as TextView?
                            if (txtTurnOn != null) {
                                val root = inflate as ConstraintLayout
                                val dialogBuilder = AlertDialog.Builder(activity, R.style.StyleDialog)
                                dialogBuilder.setView(root)
                                val dialog: AlertDialog = dialogBuilder.create()
                                dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
                                // The dismiss listener holds cb, so closing this dialog by any
                                // route, Later included, passes through a listener that has the
                                // caller's callback, unlike the permission dialog, where Later
                                // never sees cb.
                                dialog.setOnDismissListener(DismissListener(cb, 0))
                                if (currentTheme != null) {
                                    val titleColor = activity.themedColor(currentTheme, R.attr.text1)
                                    val buttonColor = activity.themedColor(currentTheme, R.attr.text2)
                                    txtTitle.setTextColor(titleColor)
                                    txtTurnOn.setTextColor(buttonColor)
                                    txtTurnOn.background = ActivityHelper.themedBackground(activity, currentTheme)
                                }
                            // Turn On gets cb together with the dialog; Later's listener is given
                            // just the dialog.
                            txtTurnOn.setOnClickListener(ItemClickHandler(cb, dialog, 3))
                            txtLater.setOnClickListener(DialogDismissClickListener(dialog, 4))
                            dialog.show()
                                return
                            }
                            throw NullPointerException("Missing required view with ID: " + (inflate.resources.getResourceName(R.id.txt_turn_on)))
                        }
                        throw NullPointerException("Missing required view with ID: " + (inflate.resources.getResourceName(R.id.txt_title)))
                    }
                    throw NullPointerException("Missing required view with ID: " + (inflate.resources.getResourceName(R.id.txt_later)))
                }
                throw NullPointerException("Missing required view with ID: " + (inflate.resources.getResourceName(R.id.txt_content)))
            }
            throw NullPointerException("Missing required view with ID: " + (inflate.resources.getResourceName(R.id.img_bg)))
        }
    }

    /**
     * With notifications already enabled, the action runs at once. With force, the request goes
     * through PermissionActivity and the action runs only on a grant. Otherwise only the first
     * non-forced call reaches the system request, guarded by requestDepth.
     */
    fun requestNotificationPermission(
        activity: ComponentActivity,
        force: Boolean,
        action: () -> Unit
    ) {
        if (areNotificationsEnabled(activity)) {
            action.invoke()
        } else {
            if (force) {
                requestPermission(activity, "keyNotification") {
                    if (it) action.invoke()
                }
            } else if (requestDepth > 0) return
            else {
                // Only the first direct system request is allowed
                requestDepth++
                val requestedAt = System.currentTimeMillis()
                // pendingCallback keeps the request time, the action and the activity together; on
                // API 33 and up, the launcher's PermissionResultHandler is what receives the
                // system result.
                pendingCallback = NotificationPermissionCallback(requestedAt, action, activity, 0)
                pendingKey = "keyNotification"
                // POST_NOTIFICATIONS is a runtime permission only from API 33; below that there is
                // no request to make, so the stored callback is invoked directly with false.
                if (Build.VERSION.SDK_INT >= 33) {
                    registerNotificationLauncher(activity).launch(arrayOf("android.permission.POST_NOTIFICATIONS"))
                } else {
                    (pendingCallback as NotificationPermissionCallback).invoke(false)
                }
            }
        }
    }

    /**
     * One-shot StartActivityForResult launcher; requestPermission uses it to start
     * PermissionActivity for both the location and the notification key.
     */
    fun registerLocationLauncher(activity: ComponentActivity): ActivityResultLauncher<Intent> {
        return registerForPermissionResult(activity, ActivityResultContracts.StartActivityForResult(), PermissionResultHandler(activity, 0))
    }

    /**
     * One-shot RequestMultiplePermissions launcher whose result map goes to
     * PermissionResultHandler; requestNotificationPermission launches it with POST_NOTIFICATIONS.
     */
    fun registerNotificationLauncher(activity: ComponentActivity): ActivityResultLauncher<Array<String>> {
        return registerForPermissionResult(activity, ActivityResultContracts.RequestMultiplePermissions(), PermissionResultHandler(activity, 1))
    }

    fun hasCoarseLocation(context: Context): Boolean {
        // 0 is PackageManager.PERMISSION_GRANTED, so this is true only when coarse location is
        // granted; hasFineLocation does the same for fine location.
        return ContextCompat.checkSelfPermission(
            context,
            "android.permission.ACCESS_COARSE_LOCATION"
        ) == 0
    }

    fun hasFineLocation(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            "android.permission.ACCESS_FINE_LOCATION"
        ) == 0
    }

    @JvmStatic
    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        // The system's exemption and ignoreBatteryOptimization are ORed, so either one makes this
        // true.
        val powerManager = context.getSystemService("power") as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName) || ignoreBatteryOptimization
    }

    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean {
        // Either grant counts, so approximate-only access also passes.
        return hasFineLocation(context) || hasCoarseLocation(context)
    }

    /**
     * Checks with Play services that the location settings meet [locationRequest]; see
     * askLocationService.
     */
    fun checkLocationService(activity: ComponentActivity, locationRequest: LocationRequest, callback: (Boolean) -> Unit) {
        askLocationService(activity, LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build(), callback)
    }

    /**
     * When the location settings fall short of [settingsRequest] and the user can fix them, the
     * system dialog asks to turn location on. callback gets whether location is on afterwards.
     */
    fun askLocationService(activity: ComponentActivity, settingsRequest: LocationSettingsRequest, callback: (Boolean) -> Unit) {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Success means the settings already satisfy the request, and LocationSettingsCallback
        // gets the response; a ResolvableApiException carries a resolution that the system dialog
        // can show; any other failure reports the current provider state from isLocationEnabled.
        LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest)
            .addOnSuccessListener { response -> LocationSettingsCallback(callback, locationManager, 0).invoke(response) }
            .addOnFailureListener { exception ->
                if (exception is ResolvableApiException) {
                    val resultCallback = LocationSettingsCallback(callback, locationManager, 1)
                    // The resolution's IntentSender goes through a fresh one-shot launcher, and
                    // only RESULT_OK counts as true, so cancelling gives false.
                    registerForPermissionResult(activity, ActivityResultContracts.StartIntentSenderForResult()) { result ->
                        resultCallback.invoke(result.resultCode == Activity.RESULT_OK)
                    }.launch(IntentSenderRequest.Builder(exception.resolution).build())
                } else {
                    callback.invoke(isLocationEnabled(locationManager))
                }
            }
    }

    @JvmStatic
    fun isLocationEnabled(manager: LocationManager): Boolean {
        // Only the GPS and network providers count; either one being enabled is enough.
        return manager.isProviderEnabled("gps") || manager.isProviderEnabled("network")
    }

    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    fun hasStoragePermission(context: Context): Boolean {
        // From Android 10 (Q) this returns true without any check; before that,
        // WRITE_EXTERNAL_STORAGE must be granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ) == 0
    }

    /**
     * Stores the callback and key in the shared fields, then launches PermissionActivity with an
     * action chosen by key; any key other than keyLocation or keyNotification launches it with no
     * action set.
     */
    fun requestPermission(
        activity: ComponentActivity,
        key: String,
        callback: (Boolean) -> Unit
    ) {
        permissionCallback = callback
        requestKey = key
        val launcher = registerLocationLauncher(activity)
        val intent = Intent(activity, PermissionActivity::class.java).apply {
            when (key) {
                "keyLocation" -> action = "action_request_location"
                "keyNotification" -> action = "action_request_notification"
            }
        }
        launcher.launch(intent)
    }

    /**
     * Shows a confirmation dialog whose OK button carries cb, a DeferredAction holding the
     * callback, message and activity, while Cancel's listener gets only the dialog. theme picks
     * the colour for the title and the OK tint; with a null theme, the layout's colours stay.
     */
    @JvmStatic
    fun showPermissionDialog(
        activity: ComponentActivity,
        message: String?,
        theme: ThemeColor?,
        callback: (Boolean) -> Any?
    ) {
        val cb = DeferredAction(callback, message, activity, 0)
        val inflate = LayoutInflater.from(activity).inflate(R.layout.activity_notification, null, false)
        // Views are checked in the order txt_cancel, txt_content, txt_ok, txt_title, and the first
        // missing one throws with its resource name.
        val txtCancel = ViewBindings.findChildViewById<View>(inflate, R.id.txt_cancel) as TextView?
        if (txtCancel != null) {
            val txtContent = ViewBindings.findChildViewById<View>(inflate, R.id.txt_content) as TextView?
            if (txtContent != null) {
                val txtOk = ViewBindings.findChildViewById<View>(inflate, R.id.txt_ok) as TextView?
                if (txtOk != null) {
                    val txtTitle = ViewBindings.findChildViewById<View>(inflate, R.id.txt_title) as TextView?
                    if (txtTitle != null) {
                        val root = inflate as ConstraintLayout
                        val dialogBuilder = AlertDialog.Builder(activity, R.style.StyleDialog)
                        dialogBuilder.setView(root)
                        val dialog: AlertDialog = dialogBuilder.create()
                        dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
                        // Ordinals 0 to 6 each map to one theme style whose text1 colour is read,
                        // so ordinal 2, for example, reads text1 from ThemeOrange; an ordinal
                        // above 6 throws NoWhenBranchMatchedException.
                        val color = theme?.let { currentTheme ->
                            when (currentTheme.ordinal) {
                                0 -> activity.styledColor(R.style.ThemeBrightLime, R.attr.text1)

                                1 -> activity.styledColor(R.style.ThemeSpringGreen, R.attr.text1)

                                2 -> activity.styledColor(R.style.ThemeOrange, R.attr.text1)

                                3 -> activity.styledColor(R.style.ThemePink, R.attr.text1)

                                4 -> activity.styledColor(R.style.ThemePurple, R.attr.text1)

                                5 -> activity.styledColor(R.style.ThemeCyan, R.attr.text1)

                                6 -> activity.styledColor(R.style.ThemeWhite, R.attr.text1)

                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                        if (color != null) {
                            txtTitle.setTextColor(color)
                            txtOk.backgroundTintList = ColorStateList.valueOf(color)
                        }
                        txtOk.setOnClickListener(ItemClickHandler(cb, dialog, 5))
                        txtCancel.setOnClickListener(DialogDismissClickListener(dialog, 7))
                        dialog.show()
                        return
                    }
                    throw NullPointerException("Missing required view with ID: " + (inflate.resources.getResourceName(R.id.txt_title)))
                }
                throw NullPointerException("Missing required view with ID: " + (inflate.resources.getResourceName(R.id.txt_ok)))
            }
            throw NullPointerException("Missing required view with ID: " + (inflate.resources.getResourceName(
                R.id.txt_content
            )))
        }
        throw NullPointerException("Missing required view with ID: " + (inflate.resources.getResourceName(
            R.id.txt_cancel
        )))
    }

    // Registers with a random key so that each call gets its own launcher
    fun <I, O> registerForPermissionResult(
        activity: ComponentActivity,
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<in O>
    ): ActivityResultLauncher<I> {
        val uuid = UUID.randomUUID()
        // lateinit lets the callback refer to its own launcher; it is assigned before any result
        // can arrive, since results come only after launch.
        lateinit var launcher: ActivityResultLauncher<I>
        // Registering directly on the registry, unlike registerForActivityResult, is allowed at
        // any lifecycle point; the launcher unregisters itself before forwarding the result, so it
        // delivers at most one result.
        @Suppress("UNCHECKED_CAST")
        launcher = activity.activityResultRegistry.register(uuid.toString(), contract, ActivityResultCallback<O> { result ->
            launcher.unregister()
            (callback as ActivityResultCallback<O>).onActivityResult(result)
        })
        return launcher
    }

}
