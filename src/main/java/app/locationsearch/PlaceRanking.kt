package app.locationsearch

import app.ui.removeAccents
import com.valledex.speedmeter.data.model.SearchedPlaces

/**
 * Scores each place against the query and returns them best first: a name that equals the query
 * scores 1, a name or address that starts with it 0.8 or 0.5, one that contains it 0.6 or 0.4,
 * otherwise the share of query words found. Accents and case are ignored. Equal scores keep the
 * nearer place first (places without a distance last).
 */
fun rankPlaces(query: String, places: List<SearchedPlaces>): List<SearchedPlaces> {
    val q = removeAccents(query).trim()
    val words = q.split(" ").filter { it.isNotBlank() }
    places.forEach { place ->
        val name = removeAccents(place.name)
        val full = removeAccents(place.fullName)
        place.similarityScore = when {
            q.isEmpty() -> 0.0
            name == q -> 1.0
            name.startsWith(q) -> 0.8
            name.contains(q) -> 0.6
            full.startsWith(q) -> 0.5
            full.contains(q) -> 0.4
            else -> 0.3 * words.count { name.contains(it) || full.contains(it) } / words.size.coerceAtLeast(1)
        }
    }
    return places.sortedWith(
        compareByDescending<SearchedPlaces> { it.similarityScore }.thenBy { it.distance ?: Float.MAX_VALUE }
    )
}
