/*
 * Gson-mapped sync reply whose synced count is null when the key is absent.
 */
package com.zentalix.breederworks.cameras.data.model

import com.google.gson.annotations.SerializedName

data class NvrSyncResponse(
    @SerializedName("synced") val synced: Int?,
)
