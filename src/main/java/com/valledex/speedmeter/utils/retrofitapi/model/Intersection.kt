/*
 * Intersection data; only out and `in` are nullable, and the keyword in is escaped with backticks.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

data class Intersection(
    val out: Int? = null,
    val `in`: Int? = null,
    val entry: List<Boolean>,
    val bearings: List<Int>,
    val location: List<Double>
)
