/*
 * Live-view reply for one camera, carrying its HLS and ingest URLs, each possibly null.
 */
package com.zentalix.breederworks.cameras.data.model

import com.google.gson.annotations.SerializedName

data class NvrLiveResponse(
    @SerializedName("cameraId") val cameraId: String?,
    @SerializedName("hlsUrl") val hlsUrl: String?,
    @SerializedName("ingestUrl") val ingestUrl: String?,
)
