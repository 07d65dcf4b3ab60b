// Stand-in for the CubeX serving server: answers an OpenRTB bid request with a bid built from it (placeholder creative, trackers on this server that record hits).
package com.belnerex.sdk.standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

/**
 * Runs on a free localhost port. Point the SDK at [url] (setting cubex.serving.url). Zones given to
 * [noFill] answer an empty seat bid list (no ad); every other zone gets one bid for its first impression.
 */
class CubeXServingStandIn {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /** Bid requests received, with the query parameters under "query". */
    val bidRequests: MutableList<JsonObject> = CopyOnWriteArrayList()
    /** Tracker hits received, e.g. "imp/<impid>?price=1.01". */
    val trackerHits: MutableList<String> = CopyOnWriteArrayList()
    private val noFillZones = mutableSetOf<String>()

    fun noFill(zoneId: Int) = apply { noFillZones += zoneId.toString() }

    fun start() = apply {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = parseQuery(exchange.requestURI.rawQuery)
        when {
            // Any POST, whatever its path, is taken as a bid request; requests with other methods
            // are routed by path prefix alone.
            exchange.requestMethod == "POST" -> bid(exchange, query)
            path.startsWith("/track/") -> {
                trackerHits += path.removePrefix("/track/") + (exchange.requestURI.rawQuery?.let { "?$it" } ?: "")
                send(exchange, 200, "text/plain", ByteArray(0))
            }
            path.startsWith("/img/") -> image(exchange, path.removePrefix("/img/").removeSuffix(".png"))
            path.startsWith("/creative/") -> send(exchange, 200, "text/html", creative(query).toByteArray())
            else -> send(exchange, 200, "text/html", "<html><body>CubeX test landing page</body></html>".toByteArray())
        }
    }

    private fun bid(exchange: HttpExchange, query: Map<String, String>) {
        val request = JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
        request.add("query", Gson().toJsonTree(query))
        bidRequests += request
        // Only the first impression is answered, though an OpenRTB request may carry several; any
        // further impression gets no bid, and a request with no imp array gets the empty seat bid
        // list.
        val imp = request.getAsJsonArray("imp")?.firstOrNull()?.asJsonObject
        if (imp == null || query["zid"] in noFillZones) {
            val empty = JsonObject().apply { add("id", request.get("id")); add("seatbid", JsonArray()) }
            send(exchange, 200, "application/json", empty.toString().toByteArray())
            return
        }
        val impId = imp.get("id").asString
        val banner = imp.getAsJsonObject("banner")
        val width = banner?.get("w")?.asInt ?: 0
        val height = banner?.get("h")?.asInt ?: 0
        val adm = if (banner != null) {
            "<iframe src=\"${url}creative/$impId?w=$width&h=$height\" width=\"$width\" height=\"$height\" frameborder=\"0\" scrolling=\"no\"></iframe>"
        } else {
            nativeMarkup(impId, JsonParser.parseString(imp.getAsJsonObject("native").get("request").asString).asJsonObject)
        }
        val bid = JsonObject().apply {
            addProperty("id", "bid-$impId")
            addProperty("impid", impId)
            // No auction is run: the price is the impression's bidfloor plus one, so a floor of
            // 0.5 bids 1.5 and an impression without a floor bids 1.0.
            addProperty("price", (imp.get("bidfloor")?.asFloat ?: 0f) + 1f)
            addProperty("adid", "standin-ad")
            addProperty("adm", adm)
            add("adomain", JsonArray().apply { add("127.0.0.1") })
            addProperty("cid", "standin-campaign")
            addProperty("crid", "standin-creative")
            addProperty("w", width)
            addProperty("h", height)
        }
        val response = JsonObject().apply {
            add("id", request.get("id"))
            add("seatbid", JsonArray().apply { add(JsonObject().apply { add("bid", JsonArray().apply { add(bid) }) }) })
        }
        send(exchange, 200, "application/json", response.toString().toByteArray())
    }

    /** One answer asset for each asset asked for, in the OpenRTB native response form. */
    private fun nativeMarkup(impId: String, request: JsonObject): String {
        val asked = request.getAsJsonArray("assets")
            ?: request.getAsJsonArray("plcmts")?.firstOrNull()?.asJsonObject?.getAsJsonArray("assets")
            ?: JsonArray()
        val assets = JsonArray()
        for (element in asked) {
            val ask = element.asJsonObject
            val answer = JsonObject().apply { add("id", ask.get("id")); add("required", ask.get("required")) }
            when {
                ask.has("title") -> answer.add("title", JsonObject().apply { addProperty("text", "CubeX test ad") })
                ask.has("img") -> {
                    val img = ask.getAsJsonObject("img")
                    val w = img.get("w").asInt
                    val h = img.get("h").asInt
                    answer.add("img", JsonObject().apply { addProperty("url", "${url}img/${w}x$h.png"); addProperty("w", w); addProperty("h", h) })
                }
                ask.has("data") -> {
                    val value = when (ask.getAsJsonObject("data").get("type")?.asInt) {
                        2 -> "Placeholder ad served by the CubeX stand-in"
                        7 -> "0.99 USD"
                        12 -> "Open"
                        else -> "CubeX"
                    }
                    answer.add("data", JsonObject().apply { addProperty("value", value) })
                }
            }
            assets.add(answer)
        }
        val native = JsonObject().apply {
            add("assets", assets)
            add("link", JsonObject().apply { addProperty("url", "${url}landing/$impId") })
            // The OpenRTB macros ${AUCTION_PRICE} and ${AUCTION_CURRENCY} are sent unfilled, so
            // the recorded tracker hit holds whatever the caller put in their place.
            add("imptrackers", JsonArray().apply { add("${url}track/imp/$impId?price=\${AUCTION_PRICE}&cur=\${AUCTION_CURRENCY}") })
            add("clicktrackers", JsonArray().apply { add("${url}track/click/$impId") })
            add("ver", request.get("ver"))
        }
        return JsonObject().apply { add("native", native) }.toString()
    }

    private fun creative(query: Map<String, String>): String =
        "<html><body style=\"margin:0\"><a href=\"${url}landing\"><div style=\"width:${query["w"]}px;height:${query["h"]}px;" +
            "background:#3F51B5;color:#FFFFFF;display:flex;align-items:center;justify-content:center\">CubeX test ad</div></a></body></html>"

    private fun image(exchange: HttpExchange, size: String) {
        val (w, h) = size.split("x").map { it.toIntOrNull()?.coerceIn(1, 2000) ?: 1 }.let { it[0] to it.getOrElse(1) { 1 } }
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(0x3F, 0x51, 0xB5); fillRect(0, 0, w, h); dispose() }
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        send(exchange, 200, "image/png", out.toByteArray())
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.write(body)
    }

    companion object {
        internal fun parseQuery(raw: String?): Map<String, String> =
            raw?.split("&")?.filter { it.isNotEmpty() }?.associate {
                val parts = it.split("=", limit = 2)
                java.net.URLDecoder.decode(parts[0], "UTF-8") to java.net.URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
            } ?: emptyMap()
    }
}
