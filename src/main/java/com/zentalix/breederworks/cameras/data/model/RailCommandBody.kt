/*
 * Rail command JSON body where only action is required; Gson by default leaves out null value,
 * preset and takeover.
 */
package com.zentalix.breederworks.cameras.data.model

import com.google.gson.annotations.SerializedName

data class RailCommandBody(
    @SerializedName("action") val action: String,
    @SerializedName("value") val value: Float? = null,
    @SerializedName("preset") val preset: String? = null,
    @SerializedName("takeover") val takeover: Boolean? = null,
)
