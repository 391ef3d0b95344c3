/*
 * Command reply pairing an ok flag with a RailSnapshot; either is null when missing.
 */
package com.zentalix.breederworks.cameras.data.model

import com.google.gson.annotations.SerializedName

data class RailCommandResponse(
    @SerializedName("ok") val ok: Boolean?,
    @SerializedName("rail") val rail: RailSnapshot?,
)
