/*
 * One route step; only id and geometry lack defaults, so both must be given.
 */
package com.valledex.speedmeter.data.model

data class DirectionStep(
    val id: Int,
    val name: String = "",
    val type: String = "",
    val modifier: String = "",
    val geometry: List<List<Double>>,
    val distance: Float = 0f,
    val duration: Long = 0L,
    val weight: Float = 0f,
)
