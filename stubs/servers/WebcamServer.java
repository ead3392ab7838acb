// Local replacement for the app's webcam catalogue web service, which these machines can't reach:
// GET /webcams answers the JSON array of data/webcams.json unchanged (objects with id, title,
// thumbnail, link, country, lat, lng, youtubeLink, youtubeId); every other path is a 404.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

final class WebcamServer implements HttpHandler {
    private final byte[] catalogue;

    WebcamServer(Path file) {
        try {
            catalogue = Files.readAllBytes(file);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + file.toAbsolutePath(), e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/webcams") || path.equals("/webcams/")) {
            LocalServers.sendBytes(exchange, 200, catalogue);
        } else {
            LocalServers.sendJson(exchange, 404, LocalServers.json("error", "Not found: " + path));
        }
    }
}
