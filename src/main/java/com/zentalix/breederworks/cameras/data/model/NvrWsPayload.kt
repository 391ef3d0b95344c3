package com.zentalix.breederworks.cameras.data.model

import com.google.gson.annotations.SerializedName

/**
 * WebSocket payload: `{ "t": ..., "rails": { "<railId>": { ... } } }`.
 */
data class NvrWsPayload(
    @SerializedName("t") val t: Long?,
    @SerializedName("rails") val rails: Map<String, RailSnapshot>?,
)
