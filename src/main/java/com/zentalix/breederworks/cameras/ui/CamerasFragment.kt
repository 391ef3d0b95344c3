/*
 * Shows a list of cameras, plays the selected camera's HLS stream, and offers rail movement
 * buttons, all driven by one UI state stream from the view model. User actions (refresh, camera
 * pick, rail presets, stop) go to the view model. Each new state is pushed into the refresh
 * indicator, the status and error texts, the spinner, the player and the rail controls. One
 * ExoPlayer is created lazily per view. It is paused and resumed with the fragment and released
 * along with the view.
 */
package com.zentalix.breederworks.cameras.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.zentalix.breederworks.cameras.R
import com.zentalix.breederworks.cameras.databinding.FragmentCamerasBinding
import com.zentalix.breederworks.cameras.ui.viewmodel.CamerasUiState
import com.zentalix.breederworks.cameras.ui.viewmodel.CamerasViewModel
import com.zentalix.breederworks.sharedauth.ThemeManager
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class CamerasFragment : Hilt_CamerasFragment() {

    private var _binding: FragmentCamerasBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; calling it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private val viewModel: CamerasViewModel by viewModels()

    private var player: ExoPlayer? = null
    /**
     * The URL currently set on the player, used to avoid restarting the stream when a state
     * arrives with the same URL.
     */
    private var lastLoadedUrl: String? = null
    // Set while the adapter is rebuilt so programmatic selection doesn't re-select a camera
    private var suppressSpinner = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before inflation, so whatever it changes on the context is already in place when
        // the layout is inflated.
        ThemeManager.applyTheme(requireContext())
        _binding = FragmentCamerasBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Creates the player on first use, or reuses the existing one.
        binding.playerView.player = obtainPlayer()
        binding.btnRefresh.setOnClickListener { viewModel.refresh() }

        binding.swipeRefresh.setOnRefreshListener { viewModel.refresh() }

        binding.btnLeft.setOnClickListener { viewModel.railPreset("left") }
        binding.btnCenter.setOnClickListener { viewModel.railPreset("center") }
        binding.btnRight.setOnClickListener { viewModel.railPreset("right") }
        binding.btnStop.setOnClickListener { viewModel.railStop() }

        binding.cameraSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Also bails out when the position has no camera, for example if the list shrank
                // before the listener ran.
                if (suppressSpinner) return
                val cams = viewModel.uiState.value.cameras
                val cam = cams.getOrNull(position) ?: return
                // Skipping the current camera stops the echo of the adapter's own selection from
                // reaching the view model.
                if (cam.id != viewModel.uiState.value.selectedCameraId) viewModel.selectCamera(cam.id)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again on return, so
            // views are only touched while visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    binding.swipeRefresh.isRefreshing = state.loading
                    binding.textStatus.text = state.status
                    binding.textError.text = state.error ?: ""
                    binding.textError.visibility =
                        if (state.error.isNullOrBlank()) View.GONE else View.VISIBLE
                    updateSpinner(state)
                    updatePlayer(state.hlsUrl)
                    updateRail(state)
                }
            }
        }

        // Refreshes only on first creation; after a configuration change the view model keeps its
        // state and the collector re-applies it.
        if (savedInstanceState == null) {
            viewModel.refresh()
        }
    }

    private fun updateSpinner(state: CamerasUiState) {
        val cams = state.cameras
        // A camera with a blank or null name shows its id instead, e.g. name "  " and id "cam2"
        // gives "cam2".
        val labels = cams.map { it.name?.takeIf { n -> n.isNotBlank() } ?: it.id }
        val ctx = requireContext()
        val adapter = ArrayAdapter(ctx, android.R.layout.simple_spinner_item, labels)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Replacing the adapter and calling setSelection can fire onItemSelected, now or posted
        // after the layout; the flag and the selected-id check in the listener keep that from
        // calling selectCamera again for a camera that is already selected.
        suppressSpinner = true
        binding.cameraSpinner.adapter = adapter
        // Gives -1 when the selected id is missing; coerceIn then maps that to 0. With three
        // cameras and an unknown id, the first camera is shown.
        val index = cams.indexOfFirst { it.id == state.selectedCameraId }
        // With an empty list no selection is made, since coerceIn(0, -1) would throw.
        if (cams.isNotEmpty()) binding.cameraSpinner.setSelection(index.coerceIn(0, cams.lastIndex))
        suppressSpinner = false
    }

    private fun obtainPlayer(): ExoPlayer {
        if (player == null) {
            // Built once and kept in player until onDestroyView, so repeated calls share one
            // instance.
            player = ExoPlayer.Builder(requireContext())
                .build()
                .apply {
                    addListener(object : Player.Listener {
                        override fun onPlayerError(error: PlaybackException) {
                            Snackbar.make(
                                binding.root,
                                getString(R.string.playback_error, error.message ?: ""),
                                Snackbar.LENGTH_LONG
                            ).show()
                        }
                    })
                }
        }
        return player!!
    }

    private fun updatePlayer(url: String?) {
        // A null or blank URL stops playback and clears lastLoadedUrl, so the same URL arriving
        // later is loaded again.
        if (url.isNullOrBlank()) {
            player?.stop()
            lastLoadedUrl = null
            return
        }
        if (url == lastLoadedUrl) return
        lastLoadedUrl = url
        val exo = obtainPlayer()
        exo.setMediaItem(MediaItem.fromUri(url))
        exo.prepare()
        // Playback begins as soon as the player is ready, with no extra play call needed.
        exo.playWhenReady = true
    }

    private fun updateRail(state: CamerasUiState) {
        val show = state.isRail
        binding.railActions.visibility = if (show) View.VISIBLE else View.GONE
        binding.textRailPosition.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) return
        // Position is a fraction scaled to a whole percent and truncated: 0.375 gives 37.
        val pct = state.railSnapshot?.position?.let { (it * 100).toInt() }
        binding.textRailPosition.text = if (pct != null)
            getString(R.string.rail_position_format, pct)
        else
            "—"
    }

    override fun onResume() {
        super.onResume()
        // Resuming and pausing follow the fragment lifecycle; both do nothing before the player
        // exists.
        player?.play()
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onDestroyView() {
        // Released before the binding is cleared. Resetting lastLoadedUrl makes the next view
        // reload the current URL into its new player.
        player?.release()
        player = null
        lastLoadedUrl = null
        binding.playerView.player = null
        _binding = null
        super.onDestroyView()
    }
}
