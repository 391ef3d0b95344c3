/*
 * Marks the application class as Hilt's dependency-injection root.
 */
package com.zentalix.breederworks.cameras

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class BreederWorksCamerasApplication : Hilt_BreederWorksCamerasApplication()
