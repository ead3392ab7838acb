package com.valledex.speedmeter.data.model

/**
 * How an alert marker changes on the map.
 */
enum class ItemAction {
    ADD,
    REMOVE,
    UPDATE
}
