/*
 * Immutable snapshot of the cameras screen: loading flag, status and error text, the camera list,
 * the selected camera, its HLS URL and rail data.
 */
package com.zentalix.breederworks.cameras.ui.viewmodel

import com.zentalix.breederworks.cameras.data.model.NvrCameraRow
import com.zentalix.breederworks.cameras.data.model.RailSnapshot

data class CamerasUiState(
    val loading: Boolean = false,
    val status: String = "",
    val error: String? = null,
    val cameras: List<NvrCameraRow> = emptyList(),
    val selectedCameraId: String? = null,
    val hlsUrl: String? = null,
    val railSnapshot: RailSnapshot? = null,
    val isRail: Boolean = false,
)
