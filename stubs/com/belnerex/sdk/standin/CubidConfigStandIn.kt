// Stand-in for the CuBid config server: answers the mediation config stored for the requested app id.
package com.belnerex.sdk.standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs on a free localhost port. Point the SDK at [url] (settings cubid.config.url and
 * cubid.config.path). A run stores a config ("data" object: ump, debug, tracer, store_url, m_keys,
 * ads) for an app id with [put]; an app id with none gets result "-103".
 */
class CubidConfigStandIn {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val configs = ConcurrentHashMap<String, JsonObject>()
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /** App ids asked for, in order. */
    val requestedAppIds: MutableList<String> = CopyOnWriteArrayList()

    fun put(appId: String, dataJson: String) = apply { configs[appId] = JsonParser.parseString(dataJson).asJsonObject }

    fun start() = apply {
        server.createContext("/") { exchange ->
            exchange.use {
                val appId = CubeXServingStandIn.parseQuery(it.requestURI.rawQuery)["appId"].orEmpty()
                requestedAppIds += appId
                val data = configs[appId]
                val answer = JsonObject().apply {
                    addProperty("rst", if (data != null) "0" else "-103")
                    addProperty("msg", if (data != null) "success" else "unknown app id $appId")
                    add("data", data ?: JsonObject().apply { addProperty("ump", false); addProperty("debug", false) })
                }
                val body = answer.toString().toByteArray()
                it.responseHeaders.add("Content-Type", "application/json")
                it.sendResponseHeaders(200, body.size.toLong())
                it.responseBody.write(body)
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
