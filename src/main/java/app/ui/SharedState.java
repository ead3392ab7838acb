/*
 * Holds a static list and a timestamp shared process-wide by their users.
 */
package app.ui;

import java.util.ArrayList;

public abstract class SharedState {
   public static final ArrayList items = new ArrayList();
   public static long lastTime;
}
