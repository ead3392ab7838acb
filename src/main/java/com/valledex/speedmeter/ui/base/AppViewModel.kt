package com.valledex.speedmeter.ui.base

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

/**
 * Base of the app's view models: an AndroidViewModel that hands its subclasses the application
 * context (as getContext() and as the context property).
 */
open class AppViewModel(application: Application) : AndroidViewModel(application) {

    val context: Context
        @JvmName("context") get() = getApplication<Application>()

    fun getContext(): Context = getApplication<Application>()
}
