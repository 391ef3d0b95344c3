/*
 * Checks the wiring a plain launch gives: the Hilt application and view-model factory, the action
 * bar, a resumed CamerasFragment, a repository and an ExoPlayer. It also checks that a failed
 * gateway connection shows its message.
 */
package com.zentalix.breederworks.cameras

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsWithHiltFragmentPlayerAndTheFailedConnection() {
        // With no GatewayNvrStandIn, launch points the gateway URL at a port it has just freed, so
        // connecting fails.
        val activity = launch().get()
        assertTrue(activity.application is BreederWorksCamerasApplication)
        assertTrue(activity.supportActionBar != null)
        val fragment = activity.fragment
        assertTrue(fragment.isResumed)
        assertTrue(fragment.defaultViewModelProviderFactory is HiltViewModelFactory)
        assertNotNull(activity.repository)
        assertTrue(fragment.requireView().findViewById<PlayerView>(R.id.player_view)!!.player is ExoPlayer)

        // Nothing listens where the gateway setting points: the thrown message shows.
        assertTrue(idleUntil { activity.shown(R.id.text_error) })
        // The shown text is also the failure message.
        assertTrue(activity.text(R.id.text_error), activity.text(R.id.text_error).contains("Failed to connect"))
    }
}
