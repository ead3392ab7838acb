package ui.binding

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Paint
import android.view.LayoutInflater
import android.webkit.WebChromeClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import com.valledex.speedmeter.ui.component.intro.IntroActivity
import com.valledex.speedmeter.ui.component.live_camera.LiveCameraActivity
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.valledex.speedmeter.ui.component.newhome.compass.CompassActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.valledex.speedmeter.ui.component.permission.PermissionActivity
import com.valledex.speedmeter.ui.customview.compass.CompassView
import com.valledex.speedmeter.ui.customview.horizontalpicker.HorizontalIndicatorView
import app.ui.binding.HorizontalIndicatorBinding
import java.io.File
import java.util.concurrent.Callable
import app.notification.NotificationBarController
import app.ads.AppPreferences
import app.ui.PermissionHelper
import app.ui.dpToPx
/* Imports of the library branches below (kotlinx-serialization, AndroidX Lifecycle/SavedState/SQLite/Room,
 * viewpagerdotsindicator internals and classes of another version), not part of this app's build:
import androidx.lifecycle.Q_2
import androidx.lifecycle.b0_2
import androidx.lifecycle.u_2
import androidx.room.W_2
import builders.Descriptors
import com.valledex.speedmeter.ui.customview.dotsindicator.BaseDotsIndicator
import databinding.DetailBinding
import databinding.SummaryBinding
import descriptor.ContextualDescriptor
import descriptor.Descriptor
import descriptor.DescriptorImpl
import descriptor.ObjectDescriptorKind
import descriptor.PolymorphicDescriptorKind
import detail.DetailDialog
import framework.DatabaseOpenHelper
import framework.OpenHelperConfig
import indicator.IndicatorTask
import reflect.TypeArgument
import serialization.DescriptorUtils
import serialization.SingletonSerializer
import serializer.DescriptorBuildAction
import serializer.PolymorphicTypeSerializer
import shared.Provider
import sqlite.DatabaseDriver
import state.RegistryOwner
import state.RestoreObserver
import summary.SummaryDialog
import util.ActivityUtils
import util.Dimensions
*/

/**
 * Runs the deferred action selected by [id] on [target] and returns its result.
 */
class ViewProvider(@JvmField val target: Any?, @JvmField val id: Int) : () -> Any? {

    override fun invoke(): Any? {
        // Each branch casts target to its own type, so pairing an id with the wrong target throws
        // ClassCastException. Branches that only have side effects return Unit.
        return when (id) {
            0 -> {
                // Flag 1 is Paint.ANTI_ALIAS_FLAG, so anti-aliasing is set at construction as well
                // as on the next line.
                val paint = Paint(1)
                paint.setAntiAlias(true)
                // -1 is 0xFFFFFFFF, opaque white in ARGB.
                paint.setColor(-1)
                paint.setTextAlign(Paint.Align.CENTER)
                paint.setTextSize((target as CompassView).dpToPx(20.0f))
                paint
            }

            /* viewpagerdotsindicator library internals (BaseDotsIndicator refresh task), not part of this app's build:
            1 -> {
                val indicator = target as BaseDotsIndicator
                indicator.post(IndicatorTask(indicator, 3))
                Unit
            }
            */

            2 -> {
                // The layout is inflated without a parent, and its root must be a ConstraintLayout
                // or the cast when the binding is built throws.
                val view = LayoutInflater.from(target as Context).inflate(2131558522, null, false)
                val indicatorView = ViewBindings.findChildViewById(view, 2131362153) as HorizontalIndicatorView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(2131362153)
                    )
                HorizontalIndicatorBinding(view as ConstraintLayout, indicatorView)
            }

            /* kotlinx-serialization internals (polymorphic descriptor), not part of this app's build:
            3 -> {
                val serializer = target as PolymorphicTypeSerializer
                val descriptor = Descriptors.build(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicDescriptorKind,
                    emptyArray<Descriptor>(),
                    DescriptorBuildAction(serializer, 1)
                )
                val baseClass = serializer.baseClass
                ContextualDescriptor(descriptor, baseClass)
            }
            */

            /* Kotlin reflection internals (type argument), not part of this app's build:
            // The list must hold at least one element; an empty list throws
            // IndexOutOfBoundsException.
            4 -> ((target as ArrayList<*>)[0] as TypeArgument).type()
            */

            /* AndroidX SQLite driver internals (Room in-memory database), not part of this app's build:
            // ":memory:" is SQLite's name for a private in-memory database that is discarded when
            // closed.
            5 -> (target as DatabaseDriver).open(":memory:")
            */

            /* kotlinx-serialization internals (descriptor hash), not part of this app's build:
            6 -> {
                val descriptor = target as DescriptorImpl
                DescriptorUtils.hashCodeOf(descriptor, descriptor.typeParameters)
            }
            */

            /* kotlinx-serialization internals (kotlin.Unit descriptor), not part of this app's build:
            7 -> Descriptors.build(
                "kotlin.Unit",
                ObjectDescriptorKind,
                emptyArray<Descriptor>(),
                DescriptorBuildAction(target as SingletonSerializer, 4)
            )
            */

            /* AndroidX SavedState internals (Recreator restore observer), not part of this app's build:
            8 -> {
                val owner: u_2 = target as RegistryOwner
                owner.lifecycle.a(RestoreObserver(owner, 0))
                Unit
            }
            */

            /* AndroidX SQLite framework internals (FrameworkSQLiteOpenHelper), not part of this app's build:
            9 -> {
                val config = target as OpenHelperConfig
                val name = config.name
                val callback = config.callback
                val context = config.context
                val helper: SQLiteOpenHelper
                // Only a named database is moved under noBackupFilesDir, which Android excludes
                // from auto backup. A null name skips this branch and is passed on as null.
                if (name != null && config.useNoBackupDirectory) {
                    val noBackupFilesDir = context.noBackupFilesDir
                    // For example, the name "app.db" becomes noBackupFilesDir/app.db.
                    val absolutePath = File(noBackupFilesDir, name).absolutePath
                    helper = DatabaseOpenHelper(context, absolutePath, Provider(9), callback)
                } else {
                    helper = DatabaseOpenHelper(context, name, Provider(9), callback)
                }
                // This is set after construction so the setting applies to either branch.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                helper
            }
            */

            10 -> {
                (target as IntroActivity).introAdEnabled = false
                Unit
            }

            /* Kotlin stdlib internals (array iterator), not part of this app's build:
            11 -> kotlin.jvm.internal.l_2.i(target as Array<*>)
            */

            12 -> {
                (target as LiveCameraActivity).finish()
                Unit
            }

            13 -> {
                (target as WebChromeClient.CustomViewCallback).onCustomViewHidden()
                Unit
            }

            /* Another version of the app (util.ActivityUtils exists nowhere) and no job selects this kind, not part of this app's build:
            14 -> {
                ActivityUtils.perform(target as HomeBaseActivity)
                Unit
            }
            */

            15 -> {
                (target as CompassActivity).finish()
                Unit
            }

            /* AndroidX Lifecycle internals, not part of this app's build:
            16 -> Q_2.g(target as b0_2)
            */

            17 -> {
                (target as Runnable).run()
                Unit
            }

            18 -> (target as Callable<*>).call()

            /* AndroidX Room internals (SharedSQLiteStatement), not part of this app's build:
            19 -> {
                val statement = target as W_2
                val sql = statement.b()
                statement.a.compileStatement(sql)
            }
            */

            /* Another version of the app or an outside SDK (DetailDialog/DetailBinding exist nowhere) and no job selects this kind, not part of this app's build:
            20 -> {
                val view = (target as DetailDialog).layoutInflater.inflate(2131558503, null, false)
                // missingId is updated before each lookup, so after a miss it still holds the ID
                // of the view that was absent, and the exception below names it.
                var missingId = 2131362114
                // The lookups run in a fixed order; the first null leaves the block and skips the
                // rest.
                run lookup@{
                    val group = ViewBindings.findChildViewById(view, missingId) as Group? ?: return@lookup
                    missingId = 2131362191
                    val imageView = ViewBindings.findChildViewById(view, missingId) as ImageView? ?: return@lookup
                    missingId = 2131362208
                    val imageView2 = ViewBindings.findChildViewById(view, missingId) as ImageView? ?: return@lookup
                    missingId = 2131362247
                    // This view is looked up only to require that it exists; the binding does not
                    // keep it. The same applies to the other unassigned lookups.
                    ViewBindings.findChildViewById(view, missingId) as ImageView? ?: return@lookup
                    missingId = 2131362633
                    val progressBar = ViewBindings.findChildViewById(view, missingId) as ProgressBar? ?: return@lookup
                    missingId = 2131362855
                    val textView = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362859
                    val textView2 = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362860
                    ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362866
                    val textView3 = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362869
                    ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362870
                    val textView4 = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362897
                    val textView5 = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362911
                    ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362912
                    val textView6 = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362955
                    val textView7 = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362989
                    val textView8 = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131363007
                    val textView9 = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131363024
                    val lastView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@lookup
                    // Returning here leaves invoke, so the throw below is reached only when a
                    // lookup came back null.
                    return DetailBinding(
                        view as ConstraintLayout, group, imageView, imageView2, progressBar,
                        textView, textView2, textView3, textView4, textView5,
                        textView6, textView7, textView8, textView9, lastView
                    )
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            */

            // "notification" is Context.NOTIFICATION_SERVICE.
            21 -> (target as NotificationBarController).context.getSystemService("notification") as NotificationManager

            22 -> {
                val activity = target as PermissionActivity
                val stringExtra = activity.intent.getStringExtra("action")
                // A missing extra compares as an empty string, so it falls through to the action
                // checks.
                if ((stringExtra ?: "") == "for_use_feature") {
                    activity.finish()
                } else if (activity.intent.action != "action_request_location"
                    && activity.intent.action != "action_request_notification"
                ) {
                    // Neither request action applies here, so the permission step is recorded and
                    // the app continues to the speedometer screen.
                    AppPreferences.putData(true, "set_permission")
                    activity.startActivity(Intent(activity, SpeedometerActivity::class.java))
                    activity.finish()
                } else {
                    if (activity.intent.action == "action_request_location" && PermissionHelper.hasLocationPermission(activity)
                        || activity.intent.action == "action_request_notification"
                        && PermissionHelper.areNotificationsEnabled(activity)
                    ) {
                        // -1 is Activity.RESULT_OK. It is set only when the requested permission
                        // is held; otherwise the caller receives the default canceled result.
                        activity.setResult(-1)
                    }
                    activity.finish()
                }
                Unit
            }

            23 -> {
                (target as Function0<*>).invoke()
                Unit
            }

            else -> {
                /* Another version of the app or an outside SDK (SummaryDialog/SummaryBinding exist nowhere), not part of this app's build:
                val view = (target as SummaryDialog).layoutInflater.inflate(2131558483, null, false)
                // The same first-miss reporting as the detail layout, with its own set of IDs.
                var missingId = 2131362208
                run lookup@{
                    val imageView = ViewBindings.findChildViewById(view, missingId) as ImageView? ?: return@lookup
                    missingId = 2131362633
                    val progressBar = ViewBindings.findChildViewById(view, missingId) as ProgressBar? ?: return@lookup
                    missingId = 2131362855
                    val textView = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362859
                    val textView2 = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362869
                    ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362870
                    val textView3 = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362911
                    ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362912
                    val textView4 = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131362974
                    val textView5 = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    missingId = 2131363007
                    val textView6 = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@lookup
                    // Returning here leaves invoke, so the throw below only follows a failed
                    // lookup.
                    return SummaryBinding(
                        view as ConstraintLayout, imageView, progressBar, textView, textView2, textView3,
                        textView4, textView5, textView6
                    )
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
                */
            }
        }
    }
}
