// Local replacement for the Photon geocoder (photon.komoot.io), which these machines can't reach:
// answers GET /api?q=...&limit=...&lon=...&lat=... from the places in data/places.json as a
// GeoJSON FeatureCollection, like Photon. Words match as in NominatimServer; with lon and lat
// given, nearer places come first, else name-prefix matches and then the more important ones.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PhotonServer implements HttpHandler {
    private final List<Places.Place> places;

    PhotonServer(List<Places.Place> places) {
        this.places = places;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals("/api") && !path.equals("/api/")) {
            LocalServers.sendJson(exchange, 404, LocalServers.json("message", "Unknown path " + path));
            return;
        }
        Map<String, String> params = LocalServers.query(exchange);
        List<String> words = Places.words(params.getOrDefault("q", ""));
        if (words.isEmpty()) {
            LocalServers.sendJson(exchange, 400, LocalServers.json("message", "missing search term 'q': /?q=berlin"));
            return;
        }
        Double lat = parseCoordinate(params.get("lat"), 90);
        Double lon = parseCoordinate(params.get("lon"), 180);
        // With lat and lon given, results here are ordered by distance alone. Photon instead uses
        // the position as a bias, weighed together with how well the place matches the query.
        Comparator<Places.Place> order = lat != null && lon != null
                ? Comparator.comparingDouble(p -> Places.distance(lat, lon, p.lat(), p.lon()))
                : Comparator.comparing((Places.Place p) -> !p.nameStartsWith(words))
                        .thenComparing(Comparator.comparingDouble(Places.Place::importance).reversed());
        List<Map<String, Object>> features = places.stream()
                .filter(p -> p.matches(words))
                .sorted(order)
                .limit(NominatimServer.parseLimit(params.get("limit")))
                .map(PhotonServer::feature)
                .toList();
        LocalServers.sendJson(exchange, 200, LocalServers.json("type", "FeatureCollection", "features", features));
    }

    private static Double parseCoordinate(String value, double max) {
        try {
            double v = Double.parseDouble(value);
            return Math.abs(v) <= max ? v : null;
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Object> feature(Places.Place p) {
        // type is always house and osm_type always N in this stub, while Photon reports the actual
        // kind of place, such as city or street, and N, W or R.
        Map<String, Object> properties = LocalServers.json(
                "osm_id", p.id(),
                "osm_type", "N",
                "osm_key", p.osmKey(),
                "osm_value", p.osmValue(),
                "type", "house",
                "name", p.name(),
                "street", p.street(),
                "locality", p.locality(),
                "district", p.district(),
                "city", p.city(),
                "county", p.county(),
                "state", p.state(),
                "country", p.country(),
                "countrycode", p.countryCode() == null ? null : p.countryCode().toUpperCase(Locale.ROOT));
        return LocalServers.json(
                "type", "Feature",
                "geometry", LocalServers.json("type", "Point", "coordinates", List.of(p.lon(), p.lat())),
                "properties", properties);
    }
}
