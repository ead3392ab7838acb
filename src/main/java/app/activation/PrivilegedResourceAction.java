/*
 * Runs one of three lookups inside a privileged block, chosen by kind: a configuration directory
 * path under java.home, the current thread's context class loader, or the system resource URLs for
 * META-INF/mailcap. Kinds 0 and 3 run the same directory lookup and kind 2 runs the mailcap scan.
 * Kinds 1 and 4, and every other value, return the class loader.
 */
package app.activation;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Enumeration;

public final class PrivilegedResourceAction implements PrivilegedAction {
   /**
    * Fixed at construction; run reads it on each call, so one instance always performs the same
    * lookup.
    */
   public final int kind;

   public PrivilegedResourceAction(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object run() {
      switch (this.kind) {
         case 0: {
            String javaHome = System.getProperty("java.home");
            StringBuilder builder = builders.StringBuilderFactory.create(javaHome);
            String separator = File.separator;
            String confDir = com.mbridge.msdk.activity.a_2.j(builder, separator, "conf");
            // If confDir exists, the result is confDir plus a trailing separator; otherwise it is
            // javaHome, separator, lib, separator, for example /opt/jre/lib/ on Unix.
            return new File(confDir).exists() ? strings.StringConcat.concat(confDir, separator) : javaHome + separator + "lib" + separator;
         }
         case 1: {
            ClassLoader loader = null;
            try {
               loader = Thread.currentThread().getContextClassLoader();
            } catch (SecurityException e) {
               // not permitted; the loader stays null
            }
            // A null result means either that no loader is set or that access was refused; the
            // caller cannot tell which.
            return loader;
         }
         case 2: {
            URL[] urls = null;
            try {
               ArrayList found = new ArrayList();
               Enumeration<URL> systemResources = ClassLoader.getSystemResources("META-INF/mailcap");
               // The null check on the enumeration and the skipping of null entries keep them out
               // of the result.
               while (systemResources != null && systemResources.hasMoreElements()) {
                  URL url = systemResources.nextElement();
                  if (url != null) {
                     found.add(url);
                  }
               }
               // Returns null rather than an empty array when nothing is found, so callers must
               // check for null.
               if (found.size() > 0) {
                  urls = new URL[found.size()];
                  urls = (URL[])found.toArray(urls);
               }
            } catch (IOException | SecurityException e) {
               // unreadable resources leave the result null
            }
            return urls;
         }
         // Identical to kind 0.
         case 3: {
            String javaHome = System.getProperty("java.home");
            StringBuilder builder = builders.StringBuilderFactory.create(javaHome);
            String separator = File.separator;
            String confDir = com.mbridge.msdk.activity.a_2.j(builder, separator, "conf");
            return new File(confDir).exists() ? strings.StringConcat.concat(confDir, separator) : javaHome + separator + "lib" + separator;
         }
         case 4: {
            ClassLoader loader = null;
            try {
               loader = Thread.currentThread().getContextClassLoader();
            } catch (SecurityException e) {
               // not permitted; the loader stays null
            }
            return loader;
         }
         // Any kind other than 0 to 4 lands here and behaves like kinds 1 and 4.
         default: {
            ClassLoader loader = null;
            try {
               loader = Thread.currentThread().getContextClassLoader();
            } catch (SecurityException e) {
               // not permitted; the loader stays null
            }
            return loader;
         }
      }
   }
}
