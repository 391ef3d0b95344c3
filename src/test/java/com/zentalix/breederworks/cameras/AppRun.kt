package com.zentalix.breederworks.cameras

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zentalix.breederworks.cameras.data.repository.NvrRepository
import com.zentalix.breederworks.cameras.ui.CamerasFragment
import com.zentalix.breederworks.cameras.ui.MainActivity
import com.zentalix.breederworks.cameras.ui.viewmodel.CamerasViewModel
import com.zentalix.breederworks.stubs.AndroidKeyStoreStandIn
import com.zentalix.breederworks.stubs.GatewayNvrStandIn
import com.zentalix.breederworks.stubs.GatewayNvrStandIn.Camera
import com.zentalix.breederworks.stubs.LauncherStandIn
import java.net.ServerSocket
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs the app here as Android does: manifest, application, launcher activity, with the stand-ins. */

fun cameras() = mutableListOf(
    Camera("rail-1", "barn-rail", "Barn rail", "rail", "rtsp://barn/rail"),
    Camera("pen-2", "pen", "Whelping pen", "fixed", "rtsp://pen/main"),
    Camera("yard-3", type = "fixed", ingestUrl = " "),
)

fun app(): Application {
    AndroidKeyStoreStandIn.install()
    return RuntimeEnvironment.getApplication()
}

/** Starts the gateway and NVR stand-in and, when [signIn], signs the user in as the launcher does. */
fun startStandIn(cameras: List<Camera> = cameras(), signIn: Boolean = true): GatewayNvrStandIn {
    val standIn = GatewayNvrStandIn(cameras)
    System.setProperty("breederworks.gateway.url", standIn.start())
    if (signIn) LauncherStandIn.signIn(app(), standIn.issueUserToken())
    return standIn
}

/** Answers [response] at [path] and leaves every other request to the stand-in. */
fun GatewayNvrStandIn.failing(path: String, response: MockResponse) {
    server.dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) =
            if (request.requestUrl!!.encodedPath == path) response else this@failing.dispatch(request)
    }
}

/** Opens MainActivity; without a stand-in the gateway setting points where nothing listens. */
fun launch(standIn: GatewayNvrStandIn? = null): ActivityController<MainActivity> {
    app()
    if (standIn == null) {
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("breederworks.gateway.url", "http://localhost:$port/")
    }
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}

/** Runs the main looper until [cond] holds, its clock keeping pace with the real one for the player. */
fun idleUntil(timeoutMs: Long = 20_000, cond: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (cond()) return true
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(20)
    }
}

val MainActivity.fragment
    get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as CamerasFragment

val MainActivity.viewModel
    get() = ViewModelProvider(fragment)[CamerasViewModel::class.java]

val MainActivity.repository
    get() = CamerasViewModel::class.java.getDeclaredField("nvrRepository")
        .apply { isAccessible = true }.get(viewModel) as NvrRepository

fun MainActivity.text(id: Int) = fragment.requireView().findViewById<TextView>(id)!!.text.toString()

fun MainActivity.shown(id: Int) = fragment.requireView().findViewById<View>(id)!!.visibility == View.VISIBLE
