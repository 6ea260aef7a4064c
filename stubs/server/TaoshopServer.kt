// Stand-in for the app's back end (the taoshop server), answering from taoshop.json beside it.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

object TaoshopServer {
    var dataFile = File("stubs/server/taoshop.json")
    private val server by lazy {
        val server = HttpServer.create(InetSocketAddress("localhost", 18080), 0)
        server.createContext("/") { exchange ->
            val query = exchange.requestURI.rawQuery.split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val (status, body) = answer(exchange.requestURI.path, query)
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun start() = server

    private fun answer(path: String, query: Map<String, String>): Pair<Int, String> {
        val data = JsonParser.parseString(dataFile.readText()).asJsonObject
        val size = data["pageSize"].asInt
        fun page(list: Iterable<JsonElement>) = JsonArray().apply { list.drop((query["page"]!!.toInt() - 1) * size).take(size).forEach { add(it) } }
        fun json(errcode: Int, errmsg: String, content: Any?) = 200 to """{"errcode":$errcode,"errmsg":"$errmsg","data":$content}"""
        val messages = data["messages"].asJsonArray.map { it.asJsonObject }
        val team = data["team"].asJsonObject
        val html = when (path) {
            "/taoshop/myInfo" -> return json(200, "ok", data["user"])
            "/taoshop/msgList" -> return json(200, "ok", page(messages))
            "/taoshop/myTeam" -> {
                val members = team[query["type"]] ?: return json(400, "未知的团队级别", null)
                val found = members.asJsonArray.filter { m -> listOf("nickname", "username").any { query["q"]!! in m.asJsonObject[it].asString } }
                fun count(type: String) = team[type]?.asJsonArray?.size() ?: 0
                return json(200, "ok", """{"anum":${count("a")},"bnum":${count("b")},"list":${page(found)}}""")
            }
            "/taoshop/web" -> data["web"].asJsonObject[query["type"]]?.asString
            "/appweb/msg" -> messages.find { it["id"].asString == query["id"] }?.let { "<h3>" + it["title"].asString + "</h3>" }
            else -> null
        }
        return if (html == null) 404 to "not found" else 200 to html
    }
}
