/*
 * Single-method view of anything that can hand out its current SqlConnection.
 */
package app.db.session;

import sqlite.SqlConnection;

public interface ConnectionSource {
    SqlConnection getConnection();
}
