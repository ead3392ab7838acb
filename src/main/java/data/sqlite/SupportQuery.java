/*
 * Supplies its SQL text and binds its own arguments onto a SupportProgram.
 */
package data.sqlite;

public abstract interface SupportQuery {

   public abstract String getSql ();

   public abstract void bindTo (SupportProgram p_statement);

   }
