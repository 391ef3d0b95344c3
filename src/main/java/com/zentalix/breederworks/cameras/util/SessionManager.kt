package com.zentalix.breederworks.cameras.util

import android.content.Context
import com.zentalix.breederworks.sharedauth.SharedSessionManager
import com.zentalix.breederworks.sharedauth.TokenManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Both are fetched once, with the application context, for the lifetime of this singleton.
     */
    private val sharedSessionManager = SharedSessionManager.getInstance(context)
    private val tokenManager = TokenManager.getInstance(context)

    fun isLoggedIn(): Boolean {
        // Use shared session manager as source of truth
        if (!sharedSessionManager.isLoggedIn()) return false

        // Ensure token manager is in sync
        if (!tokenManager.hasTokens()) {
            // Try to sync from shared storage
            tokenManager.loadTokensFromShared(context)
        }

        // True only when the shared session says logged in and tokens exist, even after a reload
        // attempt.
        return tokenManager.hasTokens()
    }
}
