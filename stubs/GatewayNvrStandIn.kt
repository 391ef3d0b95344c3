// Stand-in for two servers that can't be had here: the BreederWorks PHP gateway
// (user/nvr/bootstrap.php) and the NVR (v1/registry/sync, v1/cameras, v1/cameras/{id}/live,
// v1/rail/{id}/command and the rail WebSocket at v1/ws). One MockWebServer on this machine serves
// both. It keeps the users' and the NVR's tokens, the camera registry and each rail's state for
// real; moving rails and serving video stay plain: a preset sets the position at once, a velocity
// moves nothing, and the HLS URLs it hands out serve no media.
package com.zentalix.breederworks.stubs

import com.google.gson.Gson
import java.util.UUID
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** The gateway hands out [cameras], its caller's input, in every bootstrap. */
class GatewayNvrStandIn(private val cameras: List<Camera>) : Dispatcher() {

    data class Camera(
        val id: String?,
        val externalRef: String? = null,
        val name: String? = null,
        val type: String? = null,
        val ingestUrl: String? = null,
    )

    private class Rail(var position: Double = 0.0, var velocity: Double = 0.0, var motionState: String = "idle")
    private class Command(val action: String?, val value: Double?, val preset: String?)
    private class SyncBody(val cameras: List<Camera>?)

    private val gson = Gson()
    private val userTokens = mutableSetOf<String>()
    private val nvrToken = UUID.randomUUID().toString()
    private val registry = linkedMapOf<String, Camera>()
    private val rails = linkedMapOf<String, Rail>()
    private val sockets = mutableListOf<WebSocket>()
    val server = MockWebServer().also { it.dispatcher = this }

    /** Starts the server and returns the gateway's base URL. */
    fun start(): String {
        server.start()
        return server.url("/").toString()
    }

    /** Signs a user in, as the gateway does for the launcher, and returns the user's bearer token. */
    @Synchronized
    fun issueUserToken(): String = UUID.randomUUID().toString().also { userTokens += it }

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.pathSegments
        val bearer = request.getHeader("Authorization")?.removePrefix("Bearer ")
        if (path == listOf("user", "nvr", "bootstrap.php")) {
            if (bearer !in userTokens) return json(401, mapOf("success" to false, "message" to "Not signed in"))
            val base = server.url("/")
            val nvr = mapOf("baseUrl" to base.toString(), "wsUrl" to "ws://${base.host}:${base.port}/v1/ws")
            val data = mapOf("nvr" to nvr, "token" to nvrToken, "expiresIn" to 3600, "cameras" to cameras)
            return json(200, mapOf("success" to true, "data" to data))
        }
        val token = if (path == listOf("v1", "ws")) url.queryParameter("token") else bearer
        if (token != nvrToken) return json(401, mapOf("error" to "NVR token required"))
        val id = path.getOrNull(2)
        return when {
            path == listOf("v1", "ws") -> MockResponse().withWebSocketUpgrade(socketListener)
            path == listOf("v1", "registry", "sync") && request.method == "POST" -> {
                val sent = gson.fromJson(request.body.peek().readUtf8(), SyncBody::class.java).cameras.orEmpty()
                if (sent.any { it.id.isNullOrBlank() }) return json(400, mapOf("error" to "camera id required"))
                for (cam in sent) {
                    registry[cam.id!!] = cam
                    if (cam.type == "rail") rails.getOrPut(cam.id) { Rail() }
                }
                json(200, mapOf("synced" to sent.size))
            }
            path == listOf("v1", "cameras") -> json(200, mapOf("cameras" to registry.values.map {
                mapOf("id" to it.id, "external_ref" to it.externalRef, "name" to it.name,
                    "type" to it.type, "ingest_url" to it.ingestUrl)
            }))
            path.size == 4 && path[1] == "cameras" && path[3] == "live" -> {
                val cam = registry[id] ?: return json(404, mapOf("error" to "unknown camera"))
                // The NVR repackages a camera's ingest stream as HLS under its own URL.
                val hls = if (cam.ingestUrl.isNullOrBlank()) null
                else server.url("/").newBuilder().addPathSegment("hls").addPathSegment(cam.id!!)
                    .addPathSegment("index.m3u8").build().toString()
                json(200, mapOf("cameraId" to cam.id, "hlsUrl" to hls, "ingestUrl" to cam.ingestUrl))
            }
            path.size == 4 && path[1] == "rail" && path[3] == "command" && request.method == "POST" -> {
                val rail = rails[id] ?: return json(404, mapOf("error" to "unknown rail"))
                val cmd = gson.fromJson(request.body.peek().readUtf8(), Command::class.java)
                when (cmd.action) {
                    "preset" -> {
                        rail.position = PRESETS[cmd.preset] ?: return json(400, mapOf("error" to "unknown preset"))
                        rail.velocity = 0.0
                        rail.motionState = "idle"
                    }
                    "stop" -> {
                        rail.velocity = 0.0
                        rail.motionState = "stopped"
                    }
                    "velocity" -> {
                        rail.velocity = cmd.value ?: return json(400, mapOf("error" to "value required"))
                        rail.motionState = if (rail.velocity == 0.0) "idle" else "moving"
                    }
                    else -> return json(400, mapOf("error" to "unknown action"))
                }
                push(railsPayload())
                json(200, mapOf("ok" to true, "rail" to snapshot(rail)))
            }
            else -> json(404, mapOf("error" to "not found"))
        }
    }

    private val socketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            synchronized(this@GatewayNvrStandIn) {
                sockets += webSocket
                webSocket.send(railsPayload())
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            forget(webSocket)
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = forget(webSocket)
    }

    /** Sends [payload] to every WebSocket client. */
    @Synchronized
    fun push(payload: String) = sockets.forEach { it.send(payload) }

    @Synchronized
    private fun forget(webSocket: WebSocket) {
        sockets -= webSocket
    }

    private fun railsPayload(): String =
        gson.toJson(mapOf("t" to System.currentTimeMillis(), "rails" to rails.mapValues { snapshot(it.value) }))

    private fun snapshot(rail: Rail) = mapOf(
        "position" to rail.position, "velocity" to rail.velocity, "atLeft" to (rail.position <= 0.0),
        "atRight" to (rail.position >= 1.0), "motionState" to rail.motionState,
    )

    private fun json(code: Int, body: Any) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    private companion object {
        val PRESETS = mapOf("left" to 0.0, "center" to 0.5, "right" to 1.0)
    }
}
