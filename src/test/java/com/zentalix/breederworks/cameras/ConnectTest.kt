package com.zentalix.breederworks.cameras

import android.view.View
import android.widget.Spinner
import com.zentalix.breederworks.stubs.GatewayNvrStandIn.Camera
import com.zentalix.breederworks.stubs.LauncherStandIn
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectTest {

    @Test
    fun connectsOnOpenAndAgainOnRefresh() {
        // The first camera has no stream, so the status keeps the connect result.
        val cameras = cameras().apply { reverse() }
        val activity = launch(startStandIn(cameras)).get()
        assertTrue(idleUntil { activity.text(R.id.text_status) == "Connected (3 camera(s))" })
        val spinner = activity.findViewById<Spinner>(R.id.camera_spinner)!!
        val labels = { (0 until spinner.count).map { spinner.getItemAtPosition(it) } }
        // yard-3 has no name, so its id is its label.
        assertEquals(listOf("yard-3", "Whelping pen", "Barn rail"), labels())
        assertEquals(0, spinner.selectedItemPosition)
        assertEquals("yard-3", activity.viewModel.uiState.value.selectedCameraId)

        cameras += Camera("gate-4", name = "Gate", ingestUrl = "rtsp://gate/main")
        activity.findViewById<View>(R.id.btn_refresh)!!.performClick()
        assertTrue(idleUntil { activity.text(R.id.text_status) == "Connected (4 camera(s))" })
        assertEquals(listOf("yard-3", "Whelping pen", "Barn rail", "Gate"), labels())
    }

    @Test
    fun connectFailuresShowInTheErrorLine() {
        val cameras = cameras()
        val standIn = startStandIn(cameras, signIn = false)
        val activity = launch(standIn).get()
        fun refreshShows(error: String) {
            activity.viewModel.refresh()
            assertTrue(idleUntil { activity.text(R.id.text_error) == error })
        }
        // When the user is not signed in, the bootstrap gets 401, and the app shows that.
        assertTrue(idleUntil { activity.text(R.id.text_error) == "Bootstrap HTTP 401" })

        LauncherStandIn.signIn(app(), standIn.issueUserToken())
        // A successful bootstrap whose data has no nvr and no token.
        standIn.failing("/user/nvr/bootstrap.php", MockResponse().setBody("""{"success":true,"data":{"cameras":[]}}"""))
        refreshShows("NVR missing base URL or token (check server env).")

        standIn.failing("/v1/cameras", MockResponse().setResponseCode(500))
        refreshShows("NVR camera list failed (500)")

        standIn.server.dispatcher = standIn
        cameras += Camera(" ", name = "No id")
        refreshShows("NVR sync failed (400)")
        // A failed sync leaves no status text.
        assertEquals("", activity.text(R.id.text_status))
    }
}
