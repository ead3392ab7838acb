/*
 * Handle on a SQLite-style database: transaction control, lock checks, compiled statements, raw
 * SQL execution and Cursor queries, with release through Closeable.
 */
package data.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;

public abstract interface SupportDatabase extends Closeable {

   public abstract void beginTransaction ();

   public abstract void endTransaction ();

   public abstract void setTransactionSuccessful ();

   public abstract void beginTransactionNonExclusive ();

   public abstract void yieldIfContended ();

   public abstract boolean isDbLockedByCurrentThread ();

   /**
    * The returned statement takes bound parameters before it is executed.
    */
   public abstract SupportStatement compileStatement (String p_);

   public abstract void execSQL (String p_);

   public abstract void execSQLWithArgs (Object[] pp_);

   /**
    * The SupportQuery supplies both the SQL text and the argument binding.
    */
   public abstract Cursor query (SupportQuery p_query);

   /**
    * Same as query, but takes a CancellationSignal for the running query.
    */
   public abstract Cursor queryWithSignal (SupportQuery p_query, CancellationSignal p_signal);

   public abstract Cursor rawQuery (String p_);

   boolean inTransaction ();
   boolean isOpen ();

   }
