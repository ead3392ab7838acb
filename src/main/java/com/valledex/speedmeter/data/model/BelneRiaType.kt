/*
 * Pairs a name and an Int image with an AlertType, plus a mutable selected flag.
 */
package com.valledex.speedmeter.data.model

data class BelneRiaType(
    val name: String,
    val image: Int,
    val type: AlertType,
    var isSelected: Boolean = false
)
