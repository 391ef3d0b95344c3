/*
 * One row of the NVR camera list, using snake_case JSON keys for the fields the bootstrap entry
 * names in camelCase.
 */
package com.zentalix.breederworks.cameras.data.model

import com.google.gson.annotations.SerializedName

data class NvrCameraRow(
    @SerializedName("id") val id: String,
    @SerializedName("external_ref") val externalRef: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("ingest_url") val ingestUrl: String? = null,
)
