package com.zentalix.breederworks.cameras.data.model

import com.google.gson.annotations.SerializedName

/** Response envelope: { "success": bool, "data": ..., "message": "..." }. */
data class ApiResponse<T>(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: T,
    @SerializedName("message") val message: String?,
)
