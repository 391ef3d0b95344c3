package com.zentalix.breederworks.cameras

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.zentalix.breederworks.cameras.data.repository.NvrRepository
import com.zentalix.breederworks.cameras.ui.viewmodel.CamerasViewModel
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsWithHiltFragmentPlayerAndTheFailedConnection() {
        val activity = launch().get()
        assertTrue(activity.application is BreederWorksCamerasApplication)
        assertTrue(activity.supportActionBar != null)
        val fragment = activity.fragment
        assertTrue(fragment.isResumed)
        assertTrue(fragment.defaultViewModelProviderFactory is HiltViewModelFactory)
        val repository = CamerasViewModel::class.java.getDeclaredField("nvrRepository")
            .apply { isAccessible = true }.get(activity.viewModel)
        assertTrue(repository is NvrRepository)
        assertTrue(fragment.requireView().findViewById<PlayerView>(R.id.player_view)!!.player is ExoPlayer)

        // Nothing listens where the gateway setting points: the thrown message shows.
        assertTrue(idleUntil { activity.shown(R.id.text_error) })
        assertTrue(activity.text(R.id.text_error), activity.text(R.id.text_error).contains("Failed to connect"))
    }
}
