// Local replacement for the Nominatim place-search server (nominatim.openstreetmap.org), which
// these machines can't reach: answers GET /search?q=...&format=json&limit=...&countrycodes=...
// from the places in data/places.json, in Nominatim's JSON format. Every query word must begin a
// word (case- and accent-insensitively) of a place's name or display name.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class NominatimServer implements HttpHandler {
    private final List<Places.Place> places;

    NominatimServer(List<Places.Place> places) {
        this.places = places;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals("/search") && !path.equals("/search/")) {
            LocalServers.sendJson(exchange, 404, LocalServers.json("error", "Unknown path " + path));
            return;
        }
        Map<String, String> params = LocalServers.query(exchange);
        List<String> words = Places.words(params.getOrDefault("q", ""));
        if (words.isEmpty()) {
            LocalServers.sendJson(exchange, 400,
                    LocalServers.json("error", "Nothing to search for: parameter 'q' is missing or empty"));
            return;
        }
        int limit = parseLimit(params.get("limit"));
        Set<String> countries = Arrays.stream(params.getOrDefault("countrycodes", "").split(","))
                .map(String::trim).filter(c -> !c.isEmpty()).map(Places::fold).collect(Collectors.toSet());
        List<Map<String, Object>> result = places.stream()
                .filter(p -> countries.isEmpty() || countries.contains(Places.fold(p.countryCode())))
                .filter(p -> p.matches(words))
                .sorted(Comparator.comparing((Places.Place p) -> !p.nameStartsWith(words))
                        .thenComparing(Comparator.comparingDouble(Places.Place::importance).reversed()))
                .limit(limit)
                .map(NominatimServer::toJson)
                .toList();
        LocalServers.sendJson(exchange, 200, result);
    }

    /** The limit parameter, 10 when absent or not a positive number. */
    static int parseLimit(String value) {
        try {
            int limit = Integer.parseInt(value == null ? "" : value.trim());
            // A limit that is absent or not a positive number gives 10 results, as in Nominatim,
            // but Nominatim also caps limit at 40, while this stub returns as many results as
            // asked for.
            return limit > 0 ? limit : 10;
        } catch (NumberFormatException e) {
            return 10;
        }
    }

    private static Map<String, Object> toJson(Places.Place p) {
        // Every result is reported as a node in this stub, whereas Nominatim also returns ways and
        // relations, with osm_type way or relation.
        return LocalServers.json(
                "place_id", p.id(),
                "osm_type", "node",
                "lat", BigDecimal.valueOf(p.lat()).toPlainString(),
                "lon", BigDecimal.valueOf(p.lon()).toPlainString(),
                "class", p.osmKey(),
                "type", p.osmValue(),
                "name", p.name(),
                "display_name", p.displayName(),
                "importance", p.importance());
    }
}
