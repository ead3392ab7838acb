// The place list shared by the local Nominatim and Photon replacements (see NominatimServer and
// PhotonServer): loads data/places.json and does their word matching (case- and
// accent-insensitive; each query word must begin a word of the place's name or display name) and
// the great-circle distance that the servers sort and route by.
package servers;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class Places {
    /** One entry of places.json. */
    record Place(long id, String name, String displayName, double lat, double lon, String osmKey,
                 String osmValue, String street, String locality, String district, String city,
                 String county, String state, String country, String countryCode, double importance) {

        /** Whether every query word begins a word of the name or the display name. */
        boolean matches(List<String> queryWords) {
            List<String> text = words(name + " " + displayName);
            return queryWords.stream().allMatch(q -> text.stream().anyMatch(w -> w.startsWith(q)));
        }

        /** Whether the name starts with the query words (in order, folded). */
        boolean nameStartsWith(List<String> words) {
            return fold(name).startsWith(String.join(" ", words));
        }
    }

    private Places() {
    }

    static List<Place> load(Path file) {
        try {
            String text = Files.readString(file, StandardCharsets.UTF_8);
            return new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create()
                    .fromJson(text, new TypeToken<List<Place>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + file.toAbsolutePath(), e);
        }
    }

    /** Lower case without accents: NFD with the combining marks removed, đ mapped to d. */
    static String fold(String s) {
        String noMarks = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        return noMarks.replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT);
    }

    /** The folded words of a query, split on white space, '+' and commas. */
    static List<String> words(String query) {
        return Arrays.stream(fold(query).split("[\\s+,]+")).filter(w -> !w.isEmpty()).toList();
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
