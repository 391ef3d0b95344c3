/*
 * Applies the stored theme to an activity: it turns the theme id into a style name and resolves
 * that name among the app's resources. It then sets the result, leaving non-Activity contexts
 * untouched.
 */
package com.zentalix.breederworks.sharedauth

import android.app.Activity
import android.content.Context

object ThemeManager {

    fun applyTheme(context: Context) {
        val themeId = SharedPreferencesManager.getTheme(context)
        applyThemeById(context, themeId)
    }

    fun applyThemeById(context: Context, themeId: String) {
        if (context is Activity) {
            val themeResId = getThemeResourceId(context, themeId)
            // getIdentifier returns 0 when no style has that name; "default" hits the else branch,
            // so the fallback is the base style, and if that is absent too the current theme
            // stays.
            if (themeResId != 0) {
                context.setTheme(themeResId)
            } else {
                // Fallback to default theme
                val fallbackId = getThemeResourceId(context, "default")
                if (fallbackId != 0) {
                    context.setTheme(fallbackId)
                }
            }
        }
    }

    fun getThemeResourceId(context: Context, themeId: String): Int {
        val packageName = context.packageName
        // For a package containing kennel and id blue the name is Theme.BreederWorksKennelBlue; an
        // unknown id gives Theme.BreederWorksKennel.
        val resourceName = when (themeId) {
            "dark" -> "Theme.BreederWorks${getAppName(packageName)}Dark"
            "blue" -> "Theme.BreederWorks${getAppName(packageName)}Blue"
            "green" -> "Theme.BreederWorks${getAppName(packageName)}Green"
            "violet" -> "Theme.BreederWorks${getAppName(packageName)}Violet"
            else -> "Theme.BreederWorks${getAppName(packageName)}"
        }

        return context.resources.getIdentifier(resourceName, "style", packageName)
    }

    private fun getAppName(packageName: String): String {
        // The first match wins, so a package containing both store and office yields Store; no
        // match gives an empty suffix.
        return when {
            packageName.contains("kennel") -> "Kennel"
            packageName.contains("store") -> "Store"
            packageName.contains("office") -> "Office"
            packageName.contains("operations") -> "Operations"
            packageName.contains("association") -> "Association"
            packageName.contains("launcher") -> "Launcher"
            else -> ""
        }
    }

    fun isDeveloperModeEnabled(context: Context): Boolean {
        return SharedPreferencesManager.isDeveloperModeEnabled(context)
    }
}
