/*
 * Connects the app to an NVR server and holds its camera list, live rail positions and last
 * connection error as observable state. A caller runs connect() first. It fetches bootstrap data,
 * builds an authenticated Retrofit client from the returned base URL and token, syncs the camera
 * registry, loads the camera list and then opens a WebSocket that streams rail updates. getLive
 * and railCommand use that client and fail until connect has configured it. disconnect tears the
 * socket and client down and empties the state flows.
 */
package com.zentalix.breederworks.cameras.data.repository

import com.zentalix.breederworks.cameras.data.api.BreederWorksBootstrapApi
import com.zentalix.breederworks.cameras.data.api.NvrApiService
import com.zentalix.breederworks.cameras.data.model.NvrBootstrapData
import com.zentalix.breederworks.cameras.data.model.NvrCameraRow
import com.zentalix.breederworks.cameras.data.model.NvrSyncBody
import com.zentalix.breederworks.cameras.data.model.NvrWsPayload
import com.zentalix.breederworks.cameras.data.model.RailCommandBody
import com.zentalix.breederworks.cameras.data.model.RailSnapshot
import com.google.gson.Gson
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Singleton
class NvrRepository @Inject constructor(
    private val bootstrapApi: BreederWorksBootstrapApi,
    private val gson: Gson,
    @Named("nvr_plain") private val plainOkHttp: OkHttpClient
) {
    /**
     * SupervisorJob keeps one failed message job from cancelling the jobs that follow. One job runs
     * at a time, in the order the messages came, so an older rail map never replaces a newer one.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))
    private val nvrRetrofit = AtomicReference<Retrofit?>(null)
    /**
     * A null value here means not connected; apiOrThrow reads it, configureNvr sets it and
     * disconnect clears it.
     */
    private val nvrApi = AtomicReference<NvrApiService?>(null)
    private val nvrToken = AtomicReference<String?>(null)
    private val webSocket = AtomicReference<WebSocket?>(null)

    private val _cameras = MutableStateFlow<List<NvrCameraRow>>(emptyList())
    val cameras: StateFlow<List<NvrCameraRow>> = _cameras.asStateFlow()

    /**
     * Keyed by camera id; each WebSocket message that has rails replaces the whole map rather than
     * merging into it.
     */
    private val _railByCamera = MutableStateFlow<Map<String, RailSnapshot>>(emptyMap())
    val railByCamera: StateFlow<Map<String, RailSnapshot>> = _railByCamera.asStateFlow()

    /**
     * Cleared at the start of connect, then set by exceptions in connect or by WebSocket failures.
     */
    private val _connectionError = MutableStateFlow<String?>(null)
    val connectionError: StateFlow<String?> = _connectionError.asStateFlow()

    private fun buildNvrRetrofit(baseUrl: String, token: String): Retrofit {
        // The interceptor adds the bearer token and JSON headers to every request that this
        // derived client sends.
        val client = plainOkHttp.newBuilder()
            .addInterceptor {
                val req = it.request().newBuilder()
                    .header("Authorization", "Bearer $token")
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .build()
                it.proceed(req)
            }
            .build()
        val url = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * Synchronized so that concurrent connects cannot leave the token, Retrofit and API service
     * from different calls mixed together.
     */
    @Synchronized
    private fun configureNvr(baseUrl: String, token: String) {
        nvrToken.set(token)
        val rf = buildNvrRetrofit(baseUrl, token)
        nvrRetrofit.set(rf)
        nvrApi.set(rf.create(NvrApiService::class.java))
    }

    suspend fun connect(): Result<NvrBootstrapData> = withContext(Dispatchers.IO) {
        try {
            _connectionError.value = null
            val res = bootstrapApi.getNvrBootstrap()
            if (!res.isSuccessful) {
                return@withContext Result.failure(Exception("Bootstrap HTTP ${res.code()}"))
            }
            val body = res.body()
            if (body == null || !body.success) {
                return@withContext Result.failure(Exception(body?.message ?: "Bootstrap failed"))
            }
            val data = body.data ?: return@withContext Result.failure(Exception("Bootstrap failed"))
            // A missing value and a blank value both become empty, so either one fails the check
            // below.
            val base = data.nvr?.baseUrl?.trim().orEmpty()
            val token = data.token?.trim().orEmpty()
            if (base.isEmpty() || token.isEmpty()) {
                return@withContext Result.failure(Exception("NVR missing base URL or token (check server env)."))
            }
            // Must run before nvrApi is read on the next line, because that read depends on the
            // client set here.
            configureNvr(base, token)
            val api = nvrApi.get() ?: return@withContext Result.failure(Exception("NVR client not ready"))
            // Pushes the bootstrap camera list to the NVR before listing; a null list is sent as
            // empty.
            val sync = api.syncRegistry(NvrSyncBody(data.cameras.orEmpty()))
            if (!sync.isSuccessful) {
                return@withContext Result.failure(Exception("NVR sync failed (${sync.code()})"))
            }
            val list = api.getCameras()
            if (!list.isSuccessful || list.body()?.cameras == null) {
                return@withContext Result.failure(Exception("NVR camera list failed (${list.code()})"))
            }
            // The check above guarantees that the body and its cameras are non-null at this point.
            _cameras.value = list.body()!!.cameras!!
            // The socket opens only after the camera list has loaded; any failure earlier in
            // connect leaves no new socket.
            startWebSocket(data.nvr?.wsUrl, token)
            Result.success(data)
        } catch (e: Exception) {
            // Only thrown exceptions set the error flow; early failure returns leave it null.
            _connectionError.value = e.message
            Result.failure(e)
        }
    }

    private fun startWebSocket(wsUrl: String?, token: String) {
        // Closes any previous socket so a reconnect does not keep two streams feeding the rail
        // map.
        stopWebSocket()
        if (wsUrl.isNullOrBlank()) return
        val sep = if (wsUrl.contains("?")) "&" else "?"
        val url = wsUrl + sep + "token=" + URLEncoder.encode(token, Charsets.UTF_8.name())
        val request = Request.Builder().url(url).build()
        val ws = plainOkHttp.newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                // OkHttp calls this on its own thread; the work hops to the single-threaded scope
                // so updates apply in order.
                scope.launch {
                    try {
                        val payload = gson.fromJson(text, NvrWsPayload::class.java)
                        // Messages without rails, and messages that fail to parse, keep the
                        // previous map.
                        val rails = payload.rails ?: return@launch
                        _railByCamera.value = rails
                    } catch (_: Exception) {
                    }
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) {
                // Reports the failure without retrying; a new connect is needed to reopen the
                // stream.
                _connectionError.value = t.message
            }
        })
        // A concurrent connect may have set its socket since the stop above; it is closed here.
        webSocket.getAndSet(ws)?.close(1000, null)
    }

    fun stopWebSocket() {
        webSocket.getAndSet(null)?.close(1000, null)
    }

    /**
     * Callers catch this exception and return it as Result.failure.
     */
    private fun apiOrThrow(): NvrApiService = nvrApi.get()
        ?: throw IllegalStateException("Not connected to NVR. Call Refresh first.")

    suspend fun getLive(cameraId: String): Result<String> = withContext(Dispatchers.IO) {
        try {
            val api = apiOrThrow()
            val r = api.getLive(cameraId)
            if (!r.isSuccessful) {
                return@withContext Result.failure(Exception("Live failed (${r.code()})"))
            }
            // Prefers the HLS URL and falls back to the ingest URL when the HLS URL is null or
            // blank.
            val url = r.body()?.hlsUrl?.takeIf { it.isNotBlank() }
                ?: r.body()?.ingestUrl?.takeIf { it.isNotBlank() }
            if (url.isNullOrBlank()) {
                return@withContext Result.failure(Exception("No HLS URL for this camera"))
            }
            Result.success(url)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun railCommand(cameraId: String, body: RailCommandBody): Result<RailSnapshot?> =
        withContext(Dispatchers.IO) {
            try {
                val api = apiOrThrow()
                val r = api.railCommand(cameraId, body)
                if (!r.isSuccessful) {
                    return@withContext Result.failure(Exception("Rail command failed (${r.code()})"))
                }
                // A successful command can still carry a null rail when the response has no
                // snapshot.
                Result.success(r.body()?.rail)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * Resets the client and the data flows but leaves connectionError as it was.
     */
    fun disconnect() {
        stopWebSocket()
        nvrRetrofit.set(null)
        nvrApi.set(null)
        nvrToken.set(null)
        _cameras.value = emptyList()
        _railByCamera.value = emptyMap()
    }
}
