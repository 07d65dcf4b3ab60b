// Stand-in for the public-IP lookup service: answers the caller's address as plain text.
package com.belnerex.sdk.standin

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Runs on a free localhost port. Point the SDK at [url] (setting cubex.ip.url).
 */
class PublicIpStandIn {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start() = apply {
        server.createContext("/") { exchange ->
            exchange.use {
                val body = it.remoteAddress.address.hostAddress.toByteArray()
                it.sendResponseHeaders(200, body.size.toLong())
                it.responseBody.write(body)
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
