// Local replacement for the OSRM routing server (router.project-osrm.org), which these machines
// can't reach: answers GET /route/v1/driving/{lon,lat;lon,lat[;...]} in OSRM's JSON format, with
// a GeoJSON geometry and (with steps=true) turn-by-turn steps. Routes run on the small road graph in
// data/roads.json (nodes with lat/lon; named two-way ways with a speed in km/h): each coordinate
// snaps to the nearest node and each leg is the shortest path by distance (Dijkstra).
package servers;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

final class OsrmServer implements HttpHandler {
    private static final double MAX_SNAP_METRES = 2000;

    private record RoadNode(long id, double lat, double lon) {
    }

    private record Way(String name, double speed, List<Long> nodes) {
    }

    private record Roads(List<RoadNode> nodes, List<Way> ways) {
    }

    /** A directed edge between node indexes; duration in seconds. */
    private record Edge(int from, int to, double distance, double duration, String name) {
    }

    /** A request error answered with HTTP 400 and an OSRM error code. */
    private static final class RouteException extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        RouteException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final List<RoadNode> nodes;
    private final List<List<Edge>> edges = new ArrayList<>();
    private final String[] nodeNames;

    OsrmServer(Path roadsFile) {
        Roads roads;
        try {
            roads = new Gson().fromJson(Files.readString(roadsFile, StandardCharsets.UTF_8), Roads.class);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + roadsFile.toAbsolutePath(), e);
        }
        nodes = roads.nodes();
        nodeNames = new String[nodes.size()];
        Map<Long, Integer> index = new HashMap<>();
        for (int i = 0; i < nodes.size(); i++) {
            index.put(nodes.get(i).id(), i);
            edges.add(new ArrayList<>());
        }
        for (Way way : roads.ways()) {
            double metresPerSecond = way.speed() / 3.6;
            for (int k = 0; k < way.nodes().size(); k++) {
                Integer b = index.get(way.nodes().get(k));
                if (b == null) {
                    throw new IllegalStateException("way " + way.name() + " uses unknown node " + way.nodes().get(k));
                }
                if (nodeNames[b] == null) {
                    nodeNames[b] = way.name();
                }
                if (k == 0) {
                    continue;
                }
                int a = index.get(way.nodes().get(k - 1));
                double d = distance(a, b);
                edges.get(a).add(new Edge(a, b, d, d / metresPerSecond, way.name()));
                edges.get(b).add(new Edge(b, a, d, d / metresPerSecond, way.name()));
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (parts.length != 5 || !parts[1].equals("route") || !parts[2].equals("v1")) {
            LocalServers.sendJson(exchange, 400, LocalServers.json("code", "InvalidUrl",
                    "message", "Only /route/v1/{profile}/{coordinates} is served here"));
            return;
        }
        Map<String, String> params = LocalServers.query(exchange);
        try {
            // Only steps and overview are read, and other options such as geometries are ignored.
            // So the geometry is always GeoJSON here, whereas OSRM defaults to an encoded
            // polyline. Any overview other than false yields the full line, where OSRM's default,
            // simplified, thins it.
            LocalServers.sendJson(exchange, 200, route(parseCoordinates(parts[4]),
                    "true".equals(params.get("steps")), !"false".equals(params.get("overview"))));
        } catch (RouteException e) {
            LocalServers.sendJson(exchange, 400, LocalServers.json("code", e.code, "message", e.getMessage()));
        }
    }

    /** Parses "lon,lat;lon,lat;..." into {lat, lon} pairs. */
    private static List<double[]> parseCoordinates(String text) throws RouteException {
        List<double[]> points = new ArrayList<>();
        for (String pair : text.split(";", -1)) {
            String[] lonLat = pair.split(",", -1);
            try {
                double lon = Double.parseDouble(lonLat[0]);
                double lat = Double.parseDouble(lonLat[1]);
                if (lonLat.length != 2 || !(Math.abs(lon) <= 180) || !(Math.abs(lat) <= 90)) {
                    throw new NumberFormatException();
                }
                points.add(new double[] {lat, lon});
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                throw new RouteException("InvalidQuery", "Query string malformed close to coordinate '" + pair + "'");
            }
        }
        if (points.size() < 2) {
            throw new RouteException("InvalidQuery", "Number of coordinates needs to be at least two.");
        }
        return points;
    }

    private Map<String, Object> route(List<double[]> points, boolean withSteps, boolean withGeometry)
            throws RouteException {
        int[] snapped = new int[points.size()];
        List<Object> waypoints = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            double[] p = points.get(i);
            snapped[i] = nearestNode(p[0], p[1]);
            RoadNode n = nodes.get(snapped[i]);
            double off = Places.distance(p[0], p[1], n.lat(), n.lon());
            // OSRM snaps each coordinate onto the nearest point of a road segment and answers
            // NoSegment when none is found. This stub snaps to the nearest node that has an edge
            // and answers NoRoute when that node is more than MAX_SNAP_METRES away.
            if (off > MAX_SNAP_METRES) {
                throw new RouteException("NoRoute", "Impossible route between points");
            }
            // The hint here only Base64-encodes the node id, while OSRM's hints are opaque encoded
            // data about the snapped segment.
            byte[] hint = ("node-" + n.id()).getBytes(StandardCharsets.UTF_8);
            waypoints.add(LocalServers.json(
                    "hint", Base64.getUrlEncoder().withoutPadding().encodeToString(hint),
                    "name", nodeNames[snapped[i]],
                    "location", location(snapped[i]),
                    "distance", LocalServers.round1(off)));
        }
        List<Object> legs = new ArrayList<>();
        List<List<Double>> line = new ArrayList<>();
        line.add(location(snapped[0]));
        double distance = 0;
        double duration = 0;
        for (int i = 1; i < snapped.length; i++) {
            // Each leg here follows the shortest path by distance, whereas OSRM picks the path of
            // least weight, which for its car profile depends on travel time and is named
            // routability. This stub still reports the duration as weight and duration as
            // weight_name.
            List<Edge> path = shortestPath(snapped[i - 1], snapped[i]);
            if (path == null) {
                throw new RouteException("NoRoute", "Impossible route between points");
            }
            double legDistance = path.stream().mapToDouble(Edge::distance).sum();
            double legDuration = path.stream().mapToDouble(Edge::duration).sum();
            distance += legDistance;
            duration += legDuration;
            path.forEach(e -> line.add(location(e.to())));
            legs.add(LocalServers.json(
                    "steps", withSteps ? steps(path, snapped[i - 1]) : List.of(),
                    "summary", summary(path),
                    "weight", LocalServers.round1(legDuration),
                    "duration", LocalServers.round1(legDuration),
                    "distance", LocalServers.round1(legDistance)));
        }
        if (line.size() == 1) {
            line.add(line.get(0));
        }
        Map<String, Object> route = new LinkedHashMap<>();
        if (withGeometry) {
            route.put("geometry", LocalServers.json("type", "LineString", "coordinates", line));
        }
        route.putAll(LocalServers.json(
                "legs", legs,
                "weight", LocalServers.round1(duration),
                "duration", LocalServers.round1(duration),
                "distance", LocalServers.round1(distance),
                "weight_name", "duration"));
        return LocalServers.json("code", "Ok", "waypoints", waypoints, "routes", List.of(route));
    }

    private int nearestNode(double lat, double lon) {
        int best = -1;
        for (int i = 0; i < nodes.size(); i++) {
            if (!edges.get(i).isEmpty() && (best < 0 || distanceTo(i, lat, lon) < distanceTo(best, lat, lon))) {
                best = i;
            }
        }
        return best;
    }

    /** Dijkstra by distance; the edges from start to goal, or null when goal can't be reached. */
    private List<Edge> shortestPath(int start, int goal) {
        double[] dist = new double[nodes.size()];
        Arrays.fill(dist, Double.POSITIVE_INFINITY);
        Edge[] via = new Edge[nodes.size()];
        dist[start] = 0;
        PriorityQueue<double[]> queue = new PriorityQueue<>(Comparator.comparingDouble((double[] e) -> e[0]));
        queue.add(new double[] {0, start});
        while (!queue.isEmpty()) {
            double[] head = queue.poll();
            int node = (int) head[1];
            if (head[0] > dist[node]) {
                continue;
            }
            if (node == goal) {
                break;
            }
            for (Edge e : edges.get(node)) {
                double d = dist[node] + e.distance();
                if (d < dist[e.to()]) {
                    dist[e.to()] = d;
                    via[e.to()] = e;
                    queue.add(new double[] {d, e.to()});
                }
            }
        }
        if (Double.isInfinite(dist[goal])) {
            return null;
        }
        LinkedList<Edge> path = new LinkedList<>();
        for (int n = goal; n != start; n = via[n].from()) {
            path.addFirst(via[n]);
        }
        return path;
    }

    /** The steps of one leg: depart, one step per change of street name, arrive. */
    private List<Object> steps(List<Edge> path, int start) {
        List<Object> steps = new ArrayList<>();
        if (path.isEmpty()) {
            List<Double> p = location(start);
            steps.add(step(nodeNames[start], List.of(p, p), 0, 0, "depart", null, start, 0, 0));
            steps.add(step(nodeNames[start], List.of(p, p), 0, 0, "arrive", null, start, 0, 0));
            return steps;
        }
        for (int i = 0; i < path.size(); ) {
            String name = path.get(i).name();
            int j = i;
            List<List<Double>> coordinates = new ArrayList<>(List.of(location(path.get(i).from())));
            double distance = 0;
            double duration = 0;
            for (; j < path.size() && path.get(j).name().equals(name); j++) {
                coordinates.add(location(path.get(j).to()));
                distance += path.get(j).distance();
                duration += path.get(j).duration();
            }
            int after = bearing(path.get(i));
            if (i == 0) {
                steps.add(step(name, coordinates, distance, duration, "depart", null, path.get(i).from(), 0, after));
            } else {
                int before = bearing(path.get(i - 1));
                String modifier = modifier(after - before);
                // Only depart, turn, new name and arrive steps are produced here. OSRM also emits
                // maneuver types such as continue, end of road and roundabout, and lists every
                // intersection a step passes rather than one.
                steps.add(step(name, coordinates, distance, duration, modifier.equals("straight") ? "new name" : "turn",
                        modifier, path.get(i).from(), before, after));
            }
            i = j;
        }
        Edge last = path.get(path.size() - 1);
        List<Double> end = location(last.to());
        steps.add(step(last.name(), List.of(end, end), 0, 0, "arrive", null, last.to(), bearing(last), 0));
        return steps;
    }

    private Map<String, Object> step(String name, List<List<Double>> coordinates, double distance, double duration,
                                     String type, String modifier, int node, int before, int after) {
        List<Double> at = location(node);
        Map<String, Object> intersection = switch (type) {
            case "depart" -> LocalServers.json("location", at, "bearings", List.of(after),
                    "entry", List.of(true), "out", 0);
            case "arrive" -> LocalServers.json("location", at, "bearings", List.of((before + 180) % 360),
                    "entry", List.of(true), "in", 0);
            default -> LocalServers.json("location", at, "bearings", List.of((before + 180) % 360, after),
                    "entry", List.of(true, true), "in", 0, "out", 1);
        };
        // driving_side is fixed to right in this stub, while OSRM reports left where the road data
        // says traffic keeps left.
        return LocalServers.json(
                "name", name,
                "mode", "driving",
                "driving_side", "right",
                "distance", LocalServers.round1(distance),
                "duration", LocalServers.round1(duration),
                "weight", LocalServers.round1(duration),
                "geometry", LocalServers.json("type", "LineString", "coordinates", coordinates),
                "maneuver", LocalServers.json("type", type, "modifier", modifier, "location", at,
                        "bearing_before", before, "bearing_after", after),
                "intersections", List.of(intersection));
    }

    /** The turn modifier for a change of bearing in degrees (positive = to the right). */
    static String modifier(int change) {
        int d = Math.floorMod(change + 180, 360) - 180;
        int a = Math.abs(d);
        String side = d > 0 ? "right" : "left";
        if (a < 20) {
            return "straight";
        } else if (a < 60) {
            return "slight " + side;
        } else if (a < 120) {
            return side;
        } else if (a < 170) {
            return "sharp " + side;
        }
        return "uturn";
    }

    /** The names of the two longest streets of a leg, in route order. */
    private static String summary(List<Edge> path) {
        Map<String, Double> lengths = new LinkedHashMap<>();
        path.forEach(e -> lengths.merge(e.name(), e.distance(), Double::sum));
        List<String> longest = lengths.entrySet().stream()
                .sorted(Map.Entry.<String, Double>comparingByValue().reversed())
                .limit(2).map(Map.Entry::getKey).toList();
        return String.join(", ", lengths.keySet().stream().filter(longest::contains).toList());
    }

    /** The initial bearing of an edge in whole degrees, 0..359. */
    private int bearing(Edge e) {
        RoadNode a = nodes.get(e.from());
        RoadNode b = nodes.get(e.to());
        double phi1 = Math.toRadians(a.lat());
        double phi2 = Math.toRadians(b.lat());
        double dLon = Math.toRadians(b.lon() - a.lon());
        double y = Math.sin(dLon) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLon);
        return Math.floorMod((int) Math.round(Math.toDegrees(Math.atan2(y, x))), 360);
    }

    private List<Double> location(int node) {
        return List.of(nodes.get(node).lon(), nodes.get(node).lat());
    }

    private double distance(int a, int b) {
        return distanceTo(a, nodes.get(b).lat(), nodes.get(b).lon());
    }

    private double distanceTo(int node, double lat, double lon) {
        return Places.distance(nodes.get(node).lat(), nodes.get(node).lon(), lat, lon);
    }
}
