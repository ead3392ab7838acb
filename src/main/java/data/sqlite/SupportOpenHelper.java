/*
 * Closeable source of a writable SupportDatabase that can also toggle write-ahead logging and
 * report the database name.
 */
package data.sqlite;

import java.io.Closeable;

public abstract interface SupportOpenHelper extends Closeable {

   public abstract SupportDatabase getWritableDatabase ();

   public abstract void setWriteAheadLoggingEnabled (boolean p_b);

   public abstract String getDatabaseName ();

   }
