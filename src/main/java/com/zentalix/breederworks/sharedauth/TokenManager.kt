package com.zentalix.breederworks.sharedauth

import android.content.Context

/**
 * This app's copy of the signed-in user's tokens, taken from the shared session. It starts empty
 * in each process, so callers load it with loadTokensFromShared.
 */
class TokenManager private constructor(private val context: Context) {

    @Volatile
    private var accessToken: String? = null

    fun hasTokens(): Boolean = !accessToken.isNullOrBlank()

    fun getAccessToken(): String? = accessToken

    fun loadTokensFromShared(context: Context) {
        accessToken = SharedSessionManager.getInstance(context).getAccessToken()
    }

    companion object {
        private var instance: TokenManager? = null

        /**
         * One instance per application.
         */
        @Synchronized
        fun getInstance(context: Context): TokenManager {
            val app = context.applicationContext
            return instance?.takeIf { it.context === app } ?: TokenManager(app).also { instance = it }
        }
    }
}
