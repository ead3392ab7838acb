/*
 * Keeps one handler registry per context class loader in a weak-keyed map, so an entry can be
 * dropped once its loader key is no longer strongly reachable.
 */
package app.activation;

import java.security.AccessController;
import java.util.WeakHashMap;

public abstract class DataContentHandlerRegistry {
   public static final WeakHashMap registryByLoader = new WeakHashMap();

   public abstract DataContentHandler findHandler(String mimeType);

   // One registry per context class loader, created on first use.
   public static synchronized DataContentHandlerRegistry getDefault() {
      // Action kind 1 yields the context class loader, or null when none is set or access is
      // refused; a null loader is a valid key of its own.
      ClassLoader loader = (ClassLoader)AccessController.doPrivileged(new PrivilegedResourceAction(1));
      WeakHashMap registries = registryByLoader;
      DataContentHandlerRegistry registry = (DataContentHandlerRegistry)registries.get(loader);
      if (registry != null) {
         return registry;
      } else {
         DataContentHandlerRegistry created = new DefaultHandlerRegistry();
         // Because the method is synchronized on the class, the lookup and insert happen as one
         // step, so each loader gets exactly one registry.
         registries.put(loader, created);
         return created;
      }
   }
}
