/*
 * Selectable language entry; only selected is a var, and it defaults to false.
 */
package com.valledex.speedmeter.data.model

data class Language(
    val flag: Int,
    val name: String,
    val key: String,
    val country: String,
    var selected: Boolean = false
)
