/*
 * Reports whether an HTTP GET to a fixed host answers with status 200 within the given connect and
 * read timeouts, and treats any exception as false.
 */
package app.ads

import java.net.HttpURLConnection
import java.net.URL

class ConnectivityCheck(
    val timeoutMillis: Int,
) {
    fun run(): Boolean =
        try {
            val url = URL("https://www.google.com")
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "GET"
                connection.connectTimeout = timeoutMillis
                connection.readTimeout = timeoutMillis
                connection.responseCode == 200
            } finally {
                // The finally block makes disconnect run whether reading the status succeeds or
                // throws.
                connection.disconnect()
            }
        } catch (e: Exception) {
            false
        }
}
