/*
 * Wraps the camera list; it is null when the key is absent.
 */
package com.zentalix.breederworks.cameras.data.model

import com.google.gson.annotations.SerializedName

data class NvrCamerasResponse(
    @SerializedName("cameras") val cameras: List<NvrCameraRow>?,
)
