package com.valledex.speedmeter.data.model

/**
 * Load state of a native ad shown as a list item.
 */
enum class NativeState {
    Loading,
    Loaded,
    Failed
}
