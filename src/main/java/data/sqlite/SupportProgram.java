/*
 * Closeable target for binding parameter values by index: null, long, double, String or byte
 * array.
 */
package data.sqlite;

import java.io.Closeable;

public abstract interface SupportProgram extends Closeable {

   /**
    * Each bind call takes the parameter's index first, then the value.
    */
   public abstract void bindNull (int p_index);

   public abstract void bindLong (int p_index, long p_l);

   public abstract void bindDouble (int p_index, double p_d);

   public abstract void bindString (int p_index, String p_value);

   public abstract void bindBlob (int p_index, byte[] pp_value);

   }
