package com.zentalix.breederworks.cameras.di

import android.content.Context
import com.zentalix.breederworks.cameras.data.api.BreederWorksBootstrapApi
import com.zentalix.breederworks.sharedauth.TokenManager
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * The gateway's base URL. The system property breederworks.gateway.url replaces it, which is how
     * a run on this machine points the app at its own server.
     */
    private const val GATEWAY_URL = "http://localhost:8080/"

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    @Provides
    @Singleton
    fun provideTokenManager(@ApplicationContext context: Context): TokenManager =
        TokenManager.getInstance(context)

    /**
     * Sends the signed-in user's access token as a bearer header, reloading the tokens from the
     * shared session when they are missing.
     */
    @Provides
    @Singleton
    fun provideBreederWorksOkHttp(
        tokenManager: TokenManager,
        @ApplicationContext context: Context
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor {
            if (!tokenManager.hasTokens()) tokenManager.loadTokensFromShared(context)
            val req = it.request().newBuilder()
            tokenManager.getAccessToken()?.let { token -> req.header("Authorization", "Bearer $token") }
            it.proceed(req.build())
        }
        .build()

    @Provides
    @Singleton
    fun provideBreederWorksRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty("breederworks.gateway.url") ?: GATEWAY_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

    @Provides
    @Singleton
    fun provideBreederWorksBootstrapApi(retrofit: Retrofit): BreederWorksBootstrapApi =
        retrofit.create(BreederWorksBootstrapApi::class.java)

    /**
     * No interceptors: NvrRepository adds the NVR token itself once the bootstrap has issued it.
     */
    @Provides
    @Singleton
    @Named("nvr_plain")
    fun provideNvrPlainOkHttp(): OkHttpClient = OkHttpClient()
}
