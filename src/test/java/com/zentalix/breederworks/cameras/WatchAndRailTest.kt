package com.zentalix.breederworks.cameras

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.media3.ui.PlayerView
import com.zentalix.breederworks.stubs.GatewayNvrStandIn
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class WatchAndRailTest {

    private val standIn = startStandIn()
    private val controller = launch(standIn)
    private val activity = controller.get()

    private fun click(id: Int) = activity.findViewById<View>(id)!!.performClick()

    /**
     * Positions follow cameras(): 0 is rail-1, the only rail; 1 is pen-2; 2 is yard-3, whose
     * ingest URL is blank.
     */
    private fun choose(position: Int) = activity.findViewById<Spinner>(R.id.camera_spinner)!!.setSelection(position)

    /** The rail commands the stand-in received since the last call: path and body. */
    private fun GatewayNvrStandIn.railCommands() = generateSequence { server.takeRequest(500, TimeUnit.MILLISECONDS) }
        .filter { it.path!!.startsWith("/v1/rail/") }.map { it.path + " " + it.body.readUtf8() }.toList()

    @Test
    fun choosingACameraPlaysItsLiveUrl() {
        val player = activity.findViewById<PlayerView>(R.id.player_view)!!.player!!
        val playing = { player.currentMediaItem?.localConfiguration?.uri.toString() }
        assertTrue(idleUntil { playing() == standIn.server.url("/hls/rail-1/index.m3u8").toString() })
        controller.pause().stop().start().resume() // the user leaves the app and comes back
        assertTrue(player.playWhenReady)
        choose(1)
        assertTrue(idleUntil { playing() == standIn.server.url("/hls/pen-2/index.m3u8").toString() })
        assertEquals("Playing stream", activity.text(R.id.text_status))

        // The stand-in serves no media, so the player fails and says so.
        val snackbar = { activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        assertTrue(idleUntil { snackbar()?.text?.startsWith("Playback error: ") == true })
    }

    @Test
    fun liveFailuresShowInTheErrorLine() {
        assertTrue(idleUntil { activity.text(R.id.text_status) == "Playing stream" })
        standIn.failing("/v1/cameras/pen-2/live", MockResponse().setResponseCode(404))
        choose(1)
        assertTrue(idleUntil { activity.text(R.id.text_error) == "Live failed (404)" })
        choose(2) // yard-3's ingest URL is blank, so the NVR has no stream for it
        assertTrue(idleUntil { activity.text(R.id.text_error) == "No HLS URL for this camera" })
    }

    @Test
    fun railButtonsCommandTheRailAndItsPositionFollows() {
        assertTrue(idleUntil { activity.text(R.id.text_rail_position) == "Rail position: 0%" })
        assertTrue(activity.shown(R.id.rail_actions))
        click(R.id.btn_center)
        assertTrue(idleUntil { activity.text(R.id.text_rail_position) == "Rail position: 50%" })
        click(R.id.btn_right)
        assertTrue(idleUntil { activity.text(R.id.text_rail_position) == "Rail position: 100%" })
        click(R.id.btn_left)
        assertTrue(idleUntil { activity.text(R.id.text_rail_position) == "Rail position: 0%" })
        click(R.id.btn_stop)
        // The trailing space joins path and body the way railCommands formats them.
        val command = "/v1/rail/rail-1/command "
        assertEquals(listOf(
            command + """{"action":"preset","preset":"center","takeover":true}""",
            command + """{"action":"preset","preset":"right","takeover":true}""",
            command + """{"action":"preset","preset":"left","takeover":true}""",
            command + """{"action":"stop","takeover":true}""",
        ), standIn.railCommands())

        // A payload with no rails leaves the last position shown.
        standIn.push("""{"t":1}""")
        // The condition never holds, so this runs the looper for half a second.
        idleUntil(500) { false }
        assertEquals("Rail position: 0%", activity.text(R.id.text_rail_position))

        choose(1)
        assertTrue(idleUntil { !activity.shown(R.id.rail_actions) })
        assertFalse(activity.shown(R.id.text_rail_position))
    }

    @Test
    fun railVelocityIsSentAtMostEvery70MsAndOnlyForRails() {
        assertTrue(idleUntil { activity.shown(R.id.rail_actions) })
        val vm = activity.viewModel
        // 0.25 goes out; 0.5 comes within the same 70 ms and is dropped.
        vm.railVelocity(0.25f)
        vm.railVelocity(0.5f)
        ShadowSystemClock.advanceBy(Duration.ofMillis(70))
        // 70 ms later, -0.75 goes out.
        vm.railVelocity(-0.75f)
        choose(1)
        assertTrue(idleUntil { !vm.uiState.value.isRail })
        ShadowSystemClock.advanceBy(Duration.ofMillis(70))
        // pen-2 is no rail, so 1.0 is not sent even though 70 ms have passed.
        vm.railVelocity(1f)
        // The list is sorted because the commands may arrive in either order; '-' sorts before
        // digits, so -0.75 comes first.
        assertEquals(listOf(
            """/v1/rail/rail-1/command {"action":"velocity","value":-0.75,"takeover":true}""",
            """/v1/rail/rail-1/command {"action":"velocity","value":0.25,"takeover":true}""",
        ), standIn.railCommands().sorted())
    }

    @Test
    fun clearErrorEmptiesTheLineAndFinishingClosesTheConnection() {
        assertTrue(idleUntil { activity.text(R.id.text_rail_position) == "Rail position: 0%" })
        choose(2)
        assertTrue(idleUntil { activity.shown(R.id.text_error) })
        activity.viewModel.clearError()
        assertTrue(idleUntil { activity.text(R.id.text_error) == "" && !activity.shown(R.id.text_error) })

        // Fetched before finishing, since the repository is read through the fragment's view
        // model.
        val repository = activity.repository
        activity.finish()
        controller.pause().stop().destroy()
        // Destroying the activity empties the cameras and the rail states.
        assertTrue(repository.cameras.value.isEmpty())
        assertTrue(repository.railByCamera.value.isEmpty())
        // The socket is closed: the stand-in's next payload reaches no one.
        standIn.push("""{"t":2,"rails":{"rail-1":{"position":1.0}}}""")
        idleUntil(500) { false }
        assertTrue(repository.railByCamera.value.isEmpty())
    }
}
