package places

/**
 * The kind of a searched place, from the OpenStreetMap value of the search result. Places are stored
 * by name, so a renamed constant no longer reads stored places.
 */
enum class PlaceType(private vararg val osmValues: String) {
    CITY("city", "town", "village", "hamlet", "suburb", "neighbourhood", "quarter", "municipality",
        "county", "state", "region", "province", "country", "administrative", "locality"),
    STREET("street", "road", "residential", "primary", "secondary", "tertiary", "motorway", "trunk",
        "unclassified", "service", "living_street", "pedestrian", "footway", "path", "highway"),
    BUILDING("building", "house", "apartments", "commercial", "industrial", "retail", "office"),
    OTHER;

    companion object {
        /** The type whose OpenStreetMap values hold [osmValue]; OTHER for none or null. */
        @JvmStatic
        fun fromOsmValue(osmValue: String?): PlaceType =
            entries.firstOrNull { type -> type.osmValues.any { it.equals(osmValue, ignoreCase = true) } } ?: OTHER
    }
}
