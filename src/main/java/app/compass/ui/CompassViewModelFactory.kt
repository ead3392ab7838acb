package app.compass.ui

import android.app.Application
import app.home.SpeedViewModel

// Compass screen view model; adds nothing to SpeedViewModel
class CompassViewModelFactory(application: Application) : SpeedViewModel(application)
