package com.valledex.speedmeter.ui.base

import N1.AppViewModel
import P2.AppPreferences
import V3.t_2
import X.B0
import X.C0_2
import X.E0_2
import X.N_2
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.valledex.speedmeter.R
import java.util.Locale
import e.F_2
import e.G_2
import e.l_2
import e.m_2
import e.n_2
import e.o_2
import e.p_2
import e.q_2
import y1.c_2

/**
 * Each subclass supplies its binding and view model. onCreate assigns binding and sets it as the
 * content view before calling setupListeners and then observeViewModel, so both hooks can use
 * binding.
 */
abstract class BaseActivity<VM : AppViewModel, VB : ViewBinding> : AppCompatActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: VB
    var flag = false

    abstract fun inflateBinding(): VB
    abstract fun createViewModel(): VM
    abstract fun setupListeners()
    abstract fun observeViewModel()
    /**
     * The saved language and region preferences are read with the current default locale's
     * language and country as fallbacks. The resulting locale becomes the process default and is
     * applied to the base context.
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

            // Above API N, a copy of the configuration wraps the context. Otherwise, the base
            // resources' configuration is changed in place.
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
        // The activity's own resources are only reachable after super.attachBaseContext, so the
        // locale is applied to them again here.
        super.attachBaseContext(context)
        val locale = Locale(language, country)
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
    open fun setToolbarTitle(resId: Int) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must run before super.onCreate and setContentView so that inflated views
        // resolve this theme's attributes. Any other value keeps the manifest theme.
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

        // This assignment replaces the flags set just above rather than adding to them, so
        // LAYOUT_STABLE does not stay set.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

        val attributes = window.attributes
        // FLAG_TRANSLUCENT_STATUS is cleared because statusBarColor below only takes effect
        // without it.
        attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        window.attributes = attributes

        // Make the status bar transparent
        window.statusBarColor = Color.TRANSPARENT
        val defaultScrimLight = l_2.a
        val defaultScrimDark = l_2.b
        val detector = F_2.e

        val statusStyle = G_2(Color.TRANSPARENT, Color.TRANSPARENT, detector)
        val navigationStyle = G_2(defaultScrimLight, defaultScrimDark, detector)

        val view = window.decorView
        // Both values come from the same call on the same resources, so the status bar and
        // navigation bar are always treated alike.
        val statusBarIsDark = detector.invoke(view.resources) as Boolean
        val navigationBarIsDark = detector.invoke(view.resources) as Boolean

        // Branches are ordered newest API first, so the first matching level wins.
        val impl: t_2 = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> q_2()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> p_2()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> o_2()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> n_2()
            else -> m_2()
        }

        impl.u(
            statusStyle,
            navigationStyle,
            window,
            view,
            statusBarIsDark,
            navigationBarIsDark
        )
        impl.d(window)

        val keyboardController = c_2(window.decorView)
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM -> E0_2(window, keyboardController, 1)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> B0(window, keyboardController, 1)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> C0_2(window, keyboardController, 0)
            else -> B0(window, keyboardController, 0)
        }.y(false)

        N_2.l(binding.root) { _, insets ->
            insets
        }

        // Listeners are attached before observers, so UI callbacks exist before any data arrives.
        setupListeners()
        observeViewModel()
    }

    /**
     * The preference is re-read on every resume, so a change made on another screen applies when
     * the user returns.
     */
    override fun onResume() {
        super.onResume()
        val keepScreenOn = AppPreferences.isKeepScreenOn()
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
