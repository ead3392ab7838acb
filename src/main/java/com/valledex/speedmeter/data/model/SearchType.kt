package com.valledex.speedmeter.data.model

/**
 * What the search screen looks for: everything, places only, or live webcams only. The ordinal
 * picks the history lists (1 places, 2 webcams, otherwise both).
 */
enum class SearchType {
    All,
    Destination,
    LiveCams
}
