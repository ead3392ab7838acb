/*
 * Wraps an optional handler: reads fall back to the raw source stream, and writes fail when no
 * handler is set.
 */
package app.activation;

import java.io.OutputStream;

public final class DelegatingContentHandler implements DataContentHandler {
   public contentsource.ContentSource dataSource;
   public DataContentHandler handler;

   @Override
   public final Object getContent(DataSource source) {
      DataContentHandler delegate = this.handler;
      // Without a delegate the content returned is the unread InputStream from source, not a
      // parsed object.
      return delegate != null ? delegate.getContent(source) : source.openStream();
   }

   @Override
   public final void writeTo(String content, String mimeType, OutputStream out) {
      try {
         DataContentHandler delegate = this.handler;
         if (delegate != null) {
            delegate.writeTo(content, mimeType, out);
         } else {
            // The message needs dataSource to be set, and the type it names comes from dataSource,
            // not from the mimeType argument.
            throw new errors.UnsupportedContentTypeException("no DCH for content type ".concat(this.dataSource.getContentType()));
         }
      } catch (Throwable thrown) {
         // Anything caught, including the exception thrown just above, is rethrown unchanged
         // rather than wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Erasure makes the cast to T a no-op, so checked exceptions escape undeclared; the method
      // never returns normally.
      throw (T)thrown;
   }
}
