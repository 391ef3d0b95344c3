// Stand-in for the BreederWorks launcher app, which signs the user in and writes the shared session
// that SharedSessionManager and TokenManager read. signIn writes that session as the launcher would;
// only a test's or the start's own call signs anyone in.
package com.zentalix.breederworks.stubs

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.zentalix.breederworks.sharedauth.SharedSessionManager

object LauncherStandIn {

    fun signIn(context: Context, accessToken: String?) {
        EncryptedSharedPreferences.create(
            context,
            SharedSessionManager.PREFS_NAME,
            MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ).edit()
            .putBoolean(SharedSessionManager.KEY_LOGGED_IN, true)
            .putString(SharedSessionManager.KEY_ACCESS_TOKEN, accessToken)
            .commit()
    }
}
