/*
 * Contract for writing string content out and reading content from sources.
 */
package app.activation;

import java.io.OutputStream;

public interface DataContentHandler {
   void writeTo(String content, String mimeType, OutputStream out);

   Object getContent(DataSource source);
}
