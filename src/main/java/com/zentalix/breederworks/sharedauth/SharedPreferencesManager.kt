/*
 * Stores the shared theme id and developer-mode flag in encrypted preferences, and lists the theme
 * choices. Every getter and setter reopens the store through one helper, which builds an
 * AES-256-GCM master key and falls back in two steps if the encrypted file cannot be opened.
 */
package com.zentalix.breederworks.sharedauth

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

object SharedPreferencesManager {

    private const val PREFS_NAME = "breederworks_shared_prefs"
    private const val KEY_THEME = "theme"
    private const val KEY_DEVELOPER_MODE = "developer_mode"
    private const val DEFAULT_THEME = "light"

    /**
     * The store is chosen in order: first the encrypted file; failing that, the same file deleted
     * and recreated, which drops any stored theme and flag so the getters return their defaults;
     * failing again, a plain private file with a _plain suffix, kept apart from the encrypted
     * values.
     */
    private fun getSharedPreferences(context: Context): SharedPreferences {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        return try {
            EncryptedSharedPreferences.create(
                context,
                PREFS_NAME,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            // If encrypted prefs fail, try to clear and recreate
            try {
                context.deleteSharedPreferences(PREFS_NAME)
                EncryptedSharedPreferences.create(
                    context,
                    PREFS_NAME,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e2: Exception) {
                // Last resort: use regular SharedPreferences, in a file of their own so that the
                // delete above does not wipe them on every call
                Log.e("SharedPreferencesManager", "Failed to create EncryptedSharedPreferences, using regular SharedPreferences", e2)
                context.getSharedPreferences("${PREFS_NAME}_plain", Context.MODE_PRIVATE)
            }
        }
    }

    fun getTheme(context: Context): String {
        // getString is typed nullable, so the elvis keeps the result non-null; a missing key
        // already yields DEFAULT_THEME.
        return getSharedPreferences(context).getString(KEY_THEME, DEFAULT_THEME) ?: DEFAULT_THEME
    }

    fun setTheme(context: Context, theme: String) {
        // A value written while the plain fallback is in use is not seen once the encrypted store
        // opens again, since the two are separate files.
        getSharedPreferences(context).edit().putString(KEY_THEME, theme).apply()
    }

    fun isDeveloperModeEnabled(context: Context): Boolean {
        return getSharedPreferences(context).getBoolean(KEY_DEVELOPER_MODE, false)
    }

    fun setDeveloperMode(context: Context, enabled: Boolean) {
        getSharedPreferences(context).edit().putBoolean(KEY_DEVELOPER_MODE, enabled).apply()
    }

    /**
     * These ids match the branches ThemeManager turns into style names; any other id falls through
     * to the base style there.
     */
    fun getAvailableThemes(): List<ThemeOption> {
        return listOf(
            ThemeOption("light", "Light", "Clean and bright"),
            ThemeOption("dark", "Dark", "Easy on the eyes"),
            ThemeOption("blue", "Blue", "Professional blue"),
            ThemeOption("green", "Green", "Nature inspired"),
            ThemeOption("violet", "Violet", "Creative violet")
        )
    }

    data class ThemeOption(
        val id: String,
        val name: String,
        val description: String
    )
}
