/*
 * Hands the caller's protocols to an SSL socket through its parameters' ALPN list and reads back
 * the negotiated one. Empty or unsupported results become null. A companion flag tells whether the
 * runtime offers ALPN, judged from the Java version or from the accessor method.
 */
package app.platform

import network.Protocol
import javax.net.ssl.SSLSocket

/** Socket platform that negotiates protocols through the ALPN API of the SSL parameters. */
class AndroidSocketPlatform : SocketPlatform(0) {
    override fun setProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        val sslParameters = sslSocket.sslParameters

        // HTTP/1.0 is removed before the names are taken, so [HTTP_1_0, HTTP_2] advertises only
        // HTTP_2's protocol name.
        val strings = protocols.filter { it != Protocol.HTTP_1_0 }.map { it.protocolName }.toTypedArray()
        sslParameters.applicationProtocols = strings

        // Writing the parameters back is what applies the ALPN list to the socket.
        sslSocket.sslParameters = sslParameters
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return try {
            val alpnResult = sslSocket.applicationProtocol
            // Null means nothing has been negotiated yet and an empty string means no protocol was
            // chosen; both are reported as null.
            if (null == alpnResult || "" == alpnResult) {
                null
            } else {
                alpnResult
            }
        } catch (uoe: UnsupportedOperationException) {
            // Sockets without ALPN support throw here, and that is also treated as no selection.
            null
        }
    }

    companion object {
        @JvmField
        val supportsAlpn: Boolean = run {
            // "11" parses and yields true, while "1.8" fails toIntOrNull and falls through to the
            // reflection check.
            val specVersion = System.getProperty("java.specification.version")?.toIntOrNull()
            if (specVersion != null) {
                return@run specVersion >= 9
            }
            // The Java version is unknown: look for the ALPN accessor instead.
            return@run try {
                SSLSocket::class.java.getMethod("getApplicationProtocol")
                true
            } catch (e: NoSuchMethodException) {
                false
            }
        }
    }
}
