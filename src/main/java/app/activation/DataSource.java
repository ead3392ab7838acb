/*
 * Contract for a source exposing its content type and an input stream.
 */
package app.activation;

import java.io.InputStream;

public interface DataSource {
   InputStream openStream();

   String getContentType();
}
