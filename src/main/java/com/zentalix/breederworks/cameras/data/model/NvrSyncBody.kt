/*
 * Request body for the registry sync, wrapping a non-null camera list.
 */
package com.zentalix.breederworks.cameras.data.model

import com.google.gson.annotations.SerializedName

data class NvrSyncBody(
    @SerializedName("cameras") val cameras: List<NvrCameraBootstrap>,
)
