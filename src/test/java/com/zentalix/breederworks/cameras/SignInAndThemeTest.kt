/*
 * Checks what the app takes from the launcher and the shared settings. A signed-out launch
 * finishes and starts the launcher's MAIN/LAUNCHER activity when the package manager knows it; it
 * stays open when there is no launcher or once the user is signed in. A shared session counts as
 * signed in when its token has been reloaded into TokenManager. The saved theme id sets the
 * activity's primary colour, and the settings file holds neither plain keys nor plain values.
 */
package com.zentalix.breederworks.cameras

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.util.TypedValue
import androidx.security.crypto.MasterKey
import com.zentalix.breederworks.cameras.util.SessionManager
import com.zentalix.breederworks.sharedauth.SharedPreferencesManager
import com.zentalix.breederworks.sharedauth.ThemeManager
import com.zentalix.breederworks.sharedauth.TokenManager
import com.zentalix.breederworks.stubs.LauncherStandIn
import java.security.KeyStore
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInAndThemeTest {

    @Test
    fun signedOutHandsOverToTheLauncherWhenItIsInstalled() {
        // No launcher is registered yet, so the signed-out app stays open and starts nothing.
        val alone = launch().get()
        assertFalse(alone.isFinishing)
        assertNull(shadowOf(alone).nextStartedActivity)

        val launcher = ComponentName("com.zentalix.breederworks.launcher", "com.zentalix.breederworks.launcher.Start")
        shadowOf(app().packageManager).apply {
            // Registers the launcher's activity with a MAIN/LAUNCHER filter so the app can find
            // it.
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val handedOver = launch().get()
        assertTrue(handedOver.isFinishing)
        assertEquals(launcher, shadowOf(handedOver).nextStartedActivity.component)

        LauncherStandIn.signIn(app(), "user-token")
        val signedIn = launch().get()
        assertFalse(signedIn.isFinishing)
        assertNull(shadowOf(signedIn).nextStartedActivity)
    }

    @Test
    fun aSharedSessionCountsOnlyWithTheTokensReloadedFromIt() {
        val sessionManager = SessionManager(app())
        // A session saved with a null token does not count as signed in.
        LauncherStandIn.signIn(app(), null)
        assertFalse(sessionManager.isLoggedIn())
        LauncherStandIn.signIn(app(), "user-token")
        assertTrue(sessionManager.isLoggedIn())
        assertEquals("user-token", TokenManager.getInstance(app()).getAccessToken())
    }

    @Test
    fun theSavedThemeIsTheOneShownAndTheSettingsStayEncrypted() {
        // sepia is saved like the others but is expected to look like the light theme, and it is
        // not among the available themes.
        val styles = mapOf(
            "light" to R.style.Theme_BreederWorks,
            "dark" to R.style.Theme_BreederWorksDark,
            "blue" to R.style.Theme_BreederWorksBlue,
            "green" to R.style.Theme_BreederWorksGreen,
            "violet" to R.style.Theme_BreederWorksViolet,
            "sepia" to R.style.Theme_BreederWorks,
        )
        // Themes are compared by their resolved colorPrimary, so two styles that share a primary
        // colour can't be told apart.
        fun primary(theme: Resources.Theme) = TypedValue().also { theme.resolveAttribute(R.attr.colorPrimary, it, true) }.data
        for ((id, style) in styles) {
            SharedPreferencesManager.setTheme(app(), id)
            val expected = primary(app().resources.newTheme().apply { applyStyle(style, true) })
            assertEquals(id, expected, primary(launch().get().theme))
        }
        assertEquals(styles.keys - "sepia", SharedPreferencesManager.getAvailableThemes().map { it.id }.toSet())

        SharedPreferencesManager.setDeveloperMode(app(), true)
        assertTrue(ThemeManager.isDeveloperModeEnabled(app()))
        SharedPreferencesManager.setDeveloperMode(app(), false)
        assertFalse(ThemeManager.isDeveloperModeEnabled(app()))

        val stored = app().getSharedPreferences("breederworks_shared_prefs", Context.MODE_PRIVATE).all
        assertTrue(stored.size >= 2)
        assertFalse(stored.toString(), stored.keys.any { it == "theme" || it == "developer_mode" })
        // The loop leaves sepia saved, and developer mode was last set to false, so neither value
        // may appear in plain form.
        assertFalse(stored.toString(), stored.values.any { it == "sepia" || it == false })

        // With a master key that can't encrypt, the plain settings that stand in keep what is set.
        val keys = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // Five bytes is no AES key length, so the master key under the default alias can't
        // encrypt.
        keys.setKeyEntry(MasterKey.DEFAULT_MASTER_KEY_ALIAS, SecretKeySpec(ByteArray(5), "AES"), null, null)
        SharedPreferencesManager.setTheme(app(), "dark")
        val theme = SharedPreferencesManager.getTheme(app())
        // AndroidKeyStoreStandIn keeps its keys in one static store for the whole JVM. The bad key
        // is therefore deleted before the assertion, which could fail and leave it behind for
        // later tests.
        keys.deleteEntry(MasterKey.DEFAULT_MASTER_KEY_ALIAS)
        assertEquals("dark", theme)
    }
}
