/*
 * Program that also runs itself: plain execute, changed-row count, or single long result.
 */
package data.sqlite;

public abstract interface SupportStatement extends SupportProgram {

   public abstract void execute ();

   public abstract int executeUpdateDelete ();

   public abstract long simpleQueryForLong ();

   }
