/*
 * Applies the shared theme, inflates the main layout and makes its toolbar the action bar. When
 * the injected session manager reports no login, it starts the launcher package and finishes
 * itself; otherwise the screen stays.
 */
package com.zentalix.breederworks.cameras.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zentalix.breederworks.cameras.databinding.ActivityMainBinding
import com.zentalix.breederworks.cameras.util.SessionManager
import com.zentalix.breederworks.sharedauth.ThemeManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Hilt fills this during super.onCreate, so it is read only after that call.
     */
    @Inject lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the theme is in place before any view is inflated.
        ThemeManager.applyTheme(this)
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.navigationIcon = null // No navigation icon

        // Not logged in: hand over to the launcher app if it is installed
        if (!sessionManager.isLoggedIn()) {
            try {
                val launcherPackage = "com.zentalix.breederworks.launcher"
                val intent = packageManager.getLaunchIntentForPackage(launcherPackage)
                if (intent != null) {
                    // NEW_TASK puts the launcher in its own task, and CLEAR_TOP removes activities
                    // above an existing instance of it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    finish()
                }
            } catch (e: Exception) {
                // Ignore failure to launch
            }
            return
        }
    }
}
