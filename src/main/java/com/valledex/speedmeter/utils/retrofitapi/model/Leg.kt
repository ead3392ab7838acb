/*
 * One leg, holding its steps with weight, summary, duration and distance.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

data class Leg(
    val steps: List<Step>,
    val weight: Double,
    val summary: String,
    val duration: Double,
    val distance: Double
)
