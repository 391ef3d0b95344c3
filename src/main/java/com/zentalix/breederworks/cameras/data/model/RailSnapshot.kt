/*
 * Rail state used in command replies and in NvrWsPayload's rails map; every field is nullable, so
 * absent JSON keys stay null.
 */
package com.zentalix.breederworks.cameras.data.model

import com.google.gson.annotations.SerializedName

data class RailSnapshot(
    @SerializedName("position") val position: Double?,
    @SerializedName("velocity") val velocity: Double?,
    @SerializedName("atLeft") val atLeft: Boolean?,
    @SerializedName("atRight") val atRight: Boolean?,
    @SerializedName("motionState") val motionState: String?,
)
