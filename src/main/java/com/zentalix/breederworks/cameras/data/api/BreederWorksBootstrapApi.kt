package com.zentalix.breederworks.cameras.data.api

import com.zentalix.breederworks.cameras.data.model.ApiResponse
import com.zentalix.breederworks.cameras.data.model.NvrBootstrapData
import retrofit2.Response
import retrofit2.http.GET

/** Returns { nvr, token, expiresIn, cameras } from the PHP gateway. */
interface BreederWorksBootstrapApi {
    /**
     * No leading slash, so Retrofit resolves this under the base URL's path. Non-2xx replies come
     * back in Response instead of throwing.
     */
    @GET("user/nvr/bootstrap.php")
    suspend fun getNvrBootstrap(): Response<ApiResponse<NvrBootstrapData>>
}
