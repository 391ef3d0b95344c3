/*
 * Declares the suspend Retrofit calls to the NVR service. Each call returns a Retrofit Response,
 * so the caller must check the status and body itself.
 */
package com.zentalix.breederworks.cameras.data.api

import com.zentalix.breederworks.cameras.data.model.NvrCamerasResponse
import com.zentalix.breederworks.cameras.data.model.NvrLiveResponse
import com.zentalix.breederworks.cameras.data.model.NvrSyncBody
import com.zentalix.breederworks.cameras.data.model.NvrSyncResponse
import com.zentalix.breederworks.cameras.data.model.RailCommandBody
import com.zentalix.breederworks.cameras.data.model.RailCommandResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface NvrApiService {

    /**
     * Posts the camera list wrapped in NvrSyncBody, which reuses the bootstrap camera shape.
     */
    @POST("v1/registry/sync")
    suspend fun syncRegistry(@Body body: NvrSyncBody): Response<NvrSyncResponse>

    /**
     * Retrofit URL-encodes the id before placing it in the path segment.
     */
    @GET("v1/cameras/{id}/live")
    suspend fun getLive(@Path("id") id: String): Response<NvrLiveResponse>

    @POST("v1/rail/{id}/command")
    suspend fun railCommand(
        @Path("id") id: String,
        @Body body: RailCommandBody,
    ): Response<RailCommandResponse>

    /**
     * The rows here use snake_case JSON keys, unlike the camelCase keys of the bootstrap camera
     * entries.
     */
    @GET("v1/cameras")
    suspend fun getCameras(): Response<NvrCamerasResponse>
}
