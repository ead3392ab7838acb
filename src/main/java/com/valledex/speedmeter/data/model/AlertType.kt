package com.valledex.speedmeter.data.model

/**
 * The kinds of road alert a user can report. Alerts store the name, so a renamed constant no longer
 * reads stored alerts.
 */
enum class AlertType {
    MobileSpeedCamera,
    FixedSpeedCamera,
    Police,
    TrafficJam,
    DangerOnTheRoad,
    Accident,
    Helicopter,
    Drone,
    WildFire,
    LandSlide,
    Other
}
