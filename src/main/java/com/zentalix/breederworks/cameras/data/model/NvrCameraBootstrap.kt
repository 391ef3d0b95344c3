/*
 * One camera entry from bootstrap, with camelCase JSON keys; the same shape is posted back in
 * NvrSyncBody.
 */
package com.zentalix.breederworks.cameras.data.model

import com.google.gson.annotations.SerializedName

data class NvrCameraBootstrap(
    @SerializedName("id") val id: String,
    @SerializedName("externalRef") val externalRef: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("ingestUrl") val ingestUrl: String?,
)
