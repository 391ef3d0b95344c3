/*
 * Holds the camera screen's state in one StateFlow and turns user actions into calls on an NVR
 * repository. Collectors started at construction copy the repository's camera list, rail snapshots
 * and connection errors into that state. The refresh method connects, picks the first camera and
 * hands off to selectCamera, which loads that camera's live stream URL. Rail preset, stop and
 * velocity commands go to whichever camera is selected, with velocity rate-limited.
 */
package com.zentalix.breederworks.cameras.ui.viewmodel

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentalix.breederworks.cameras.data.model.RailCommandBody
import com.zentalix.breederworks.cameras.data.repository.NvrRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CamerasViewModel @Inject constructor(
    private val nvrRepository: NvrRepository
) : ViewModel() {

    private val _ui = MutableStateFlow(CamerasUiState())
    val uiState: StateFlow<CamerasUiState> = _ui.asStateFlow()

    /**
     * Time of the last velocity command sent, in elapsedRealtime milliseconds, used only by the
     * railVelocity throttle.
     */
    private var lastVelocitySentMs = 0L

    init {
        viewModelScope.launch {
            nvrRepository.cameras.collect { cams ->
                _ui.value = _ui.value.copy(cameras = cams)
            }
        }
        viewModelScope.launch {
            nvrRepository.railByCamera.collect { map ->
                val id = _ui.value.selectedCameraId ?: return@collect
                _ui.value = _ui.value.copy(railSnapshot = map[id])
            }
        }
        viewModelScope.launch {
            nvrRepository.connectionError.collect { err ->
                if (err != null) {
                    _ui.value = _ui.value.copy(error = err)
                }
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            _ui.value = _ui.value.copy(loading = true, status = "Connecting…", error = null)
            nvrRepository.connect()
                .onSuccess {
                    val cams = nvrRepository.cameras.value
                    val first = cams.firstOrNull()
                    _ui.value = _ui.value.copy(
                        loading = false,
                        status = "Connected (${cams.size} camera(s))",
                        selectedCameraId = first?.id,
                        isRail = first?.type == "rail"
                    )
                    // The selectCamera call sets the selection and rail flag again from the camera
                    // list and starts a second coroutine to fetch the stream URL.
                    first?.id?.let { selectCamera(it) }
                }
                .onFailure { e ->
                    _ui.value = _ui.value.copy(
                        loading = false,
                        status = "",
                        error = e.message ?: "Connection failed"
                    )
                }
        }
    }

    fun selectCamera(cameraId: String) {
        viewModelScope.launch {
            _ui.value = _ui.value.copy(
                selectedCameraId = cameraId,
                isRail = _ui.value.cameras.firstOrNull { it.id == cameraId }?.type == "rail",
                railSnapshot = nvrRepository.railByCamera.value[cameraId],
                hlsUrl = null,
                error = null
            )
            // On failure the status text is left as it was, for example "Connected (2 camera(s))",
            // while the error is set.
            nvrRepository.getLive(cameraId)
                .onSuccess { url ->
                    _ui.value = _ui.value.copy(hlsUrl = url, status = "Playing stream")
                }
                .onFailure { e ->
                    _ui.value = _ui.value.copy(error = e.message, hlsUrl = null)
                }
        }
    }

    fun railPreset(preset: String) {
        val id = _ui.value.selectedCameraId ?: return
        viewModelScope.launch {
            nvrRepository.railCommand(id, RailCommandBody(action = "preset", preset = preset, takeover = true))
        }
    }

    fun railStop() {
        val id = _ui.value.selectedCameraId ?: return
        viewModelScope.launch {
            nvrRepository.railCommand(id, RailCommandBody(action = "stop", takeover = true))
        }
    }

    fun railVelocity(value: Float) {
        val id = _ui.value.selectedCameraId ?: return
        // Only velocity checks the rail flag; preset and stop are sent for any selected camera.
        if (!_ui.value.isRail) return
        // Send at most one velocity command every 70 ms
        val now = SystemClock.elapsedRealtime()
        // Example: with the last send at 1000 ms, a call at 1050 is discarded (50 < 70) and one at
        // 1070 is sent; discarded values are not queued.
        if (now - lastVelocitySentMs < 70) return
        // The timestamp is recorded before the command is sent, so a command that fails still
        // holds back the next 70 ms.
        lastVelocitySentMs = now
        viewModelScope.launch {
            nvrRepository.railCommand(
                id,
                RailCommandBody(action = "velocity", value = value, takeover = true)
            )
        }
    }

    fun clearError() {
        _ui.value = _ui.value.copy(error = null)
    }

    override fun onCleared() {
        super.onCleared()
        // The viewModelScope collectors are cancelled with the ViewModel, and the repository
        // connection is closed here.
        nvrRepository.disconnect()
    }
}
