/*
 * Gives read access to the session flag and access token that the launcher writes into encrypted
 * preferences. Each read opens EncryptedSharedPreferences afresh with the AES-256-GCM master key,
 * so the instance caches no values. getInstance keeps one instance, tied to the application
 * context it was built with.
 */
package com.zentalix.breederworks.sharedauth

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Reads the shared BreederWorks session that the launcher app writes when the user signs in. It is
 * kept in encrypted prefs, like SharedPreferencesManager's settings.
 */
class SharedSessionManager private constructor(private val context: Context) {

    /**
     * A missing flag reads as false, so a session that was never written counts as signed out.
     */
    fun isLoggedIn(): Boolean = getSharedPreferences().getBoolean(KEY_LOGGED_IN, false)

    fun getAccessToken(): String? = getSharedPreferences().getString(KEY_ACCESS_TOKEN, null)

    private fun getSharedPreferences(): SharedPreferences = EncryptedSharedPreferences.create(
        context,
        PREFS_NAME,
        MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    companion object {
        const val PREFS_NAME = "breederworks_shared_session"
        const val KEY_LOGGED_IN = "is_logged_in"
        const val KEY_ACCESS_TOKEN = "access_token"

        private var instance: SharedSessionManager? = null

        /**
         * One instance per application.
         */
        @Synchronized
        fun getInstance(context: Context): SharedSessionManager {
            val app = context.applicationContext
            // The saved instance is reused only for the same application context object; any other
            // context gets a new instance, which replaces it.
            return instance?.takeIf { it.context === app }
                ?: SharedSessionManager(app).also { instance = it }
        }
    }
}
