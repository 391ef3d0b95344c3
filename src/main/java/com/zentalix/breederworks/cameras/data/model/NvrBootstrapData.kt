/*
 * Holds the bootstrap payload. Every field is nullable, so Gson leaves a missing key null.
 */
package com.zentalix.breederworks.cameras.data.model

import com.google.gson.annotations.SerializedName

data class NvrBootstrapData(
    @SerializedName("nvr") val nvr: NvrEndpointInfo?,
    @SerializedName("token") val token: String?,
    @SerializedName("expiresIn") val expiresIn: Int?,
    @SerializedName("cameras") val cameras: List<NvrCameraBootstrap>?,
)
