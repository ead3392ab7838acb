/*
 * Base for the app's screens: it swaps in the saved language and region before resources load,
 * applies the saved color theme, inflates the subclass's binding and sets up edge-to-edge system
 * bars. onCreate calls setupListeners and observeViewModel only after binding is assigned and the
 * content view is set, so both may use it. The status bar inset reaches subclasses through
 * setToolbarTitle, and keep-screen-on is applied again on each resume.
 */
package com.valledex.speedmeter.ui.base

import app.ads.AppPreferences
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import com.valledex.speedmeter.R
import java.util.Locale

abstract class BaseActivity<VM : AppViewModel, VB : ViewBinding> : AppCompatActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
    var flag = false

    abstract fun inflateBinding(): VB
    abstract fun createViewModel(): VM
    abstract fun setupListeners()
    abstract fun observeViewModel()
    /**
     * Final, so every subclass gets the same locale handling. Saved values fall back to the device
     * locale's parts, so a saved language "es" with no saved region on an en_US device gives
     * es_US. The casts to String throw if a stored value has another type.
     */
    final override fun attachBaseContext(newBase: Context?) {
        var context: Context? = newBase
        val language: String
        val country: String
        if (context != null) {
            language = AppPreferences.getData(Locale.getDefault().language, "language_key") as String
            country = AppPreferences.getData(Locale.getDefault().country, "region_key") as String
            val locale = Locale(language, country)
            Locale.setDefault(locale)

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                val configuration = Configuration(context.resources.configuration)
                configuration.setLocale(locale)
                context = context.createConfigurationContext(configuration)
            } else {
                val resources = context.resources
                val configuration = resources.configuration
                configuration.locale = locale
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
        } else {
            language = ""
            country = ""
        }
        // After attaching, the locale is set again and the activity's resources updated; with a
        // null base context both strings are empty, which gives the root locale.
        super.attachBaseContext(context)
        val locale = Locale(language, country)
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
    /** Receives the status bar's top inset, which each screen applies to its toolbar. */
    open fun setToolbarTitle(resId: Int) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and inflation so views pick up its
        // attributes; an unmatched or missing value leaves the manifest theme in place.
        when (AppPreferences.getThemeColor()) {
            "BRIGHT_LIME" -> {
                setTheme(R.style.ThemeBrightLime)
            }
            "SPRING_GREEN" -> {
                setTheme(R.style.ThemeSpringGreen)
            }
            "ORANGE" -> {
                setTheme(R.style.ThemeOrange)
            }
            "PINK" -> {
                setTheme(R.style.ThemePink)
            }
            "PURPLE" -> {
                setTheme(R.style.ThemePurple)
            }
            "CYAN" -> {
                setTheme(R.style.ThemeCyan)
            }
            "WHITE" -> {
                setTheme(R.style.ThemeWhite)
            }
        }
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        setContentView(binding.root)
        val window = window
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

        val attributes = window.attributes
        // ANDing with the inverse clears only the translucent-status bit, so the transparent color
        // set below can show while the other window flags stay as they were.
        attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        window.attributes = attributes

        // Make the status bar transparent
        window.statusBarColor = Color.TRANSPARENT
        // The navigation bar keeps androidx.activity's default light and dark scrims; whether the
        // system is in dark mode picks between them for both bars alike.
        val defaultScrimLight = Color.argb(0xe6, 0xFF, 0xFF, 0xFF)
        val defaultScrimDark = Color.argb(0x80, 0x1b, 0x1b, 0x1b)

        val statusStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
        val navigationStyle = SystemBarStyle.auto(defaultScrimLight, defaultScrimDark)
        enableEdgeToEdge(statusStyle, navigationStyle)

        // This runs after enableEdgeToEdge, which picks icon appearance from dark mode, so it
        // forces light-colored status bar icons on every theme.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false

        // The insets are returned unconsumed, so child views still receive them, and the toolbar
        // inset is passed on each time insets are dispatched.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            setToolbarTitle(insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            insets
        }

        setupListeners()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Read on each resume, so a changed setting takes effect when the user returns to the
        // screen.
        val keepScreenOn = AppPreferences.isKeepScreenOn()
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
