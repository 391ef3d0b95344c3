/*
 * Gives the NVR's HTTP base URL and WebSocket URL; either may be null.
 */
package com.zentalix.breederworks.cameras.data.model

import com.google.gson.annotations.SerializedName

data class NvrEndpointInfo(
    @SerializedName("baseUrl") val baseUrl: String?,
    @SerializedName("wsUrl") val wsUrl: String?,
)
