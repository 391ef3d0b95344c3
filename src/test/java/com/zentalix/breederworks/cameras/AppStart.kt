/*
 * Brings up GatewayNvrStandIn with the default cameras, signs in, opens MainActivity and waits
 * until the player has a stream and the rail position reads as a percentage. It then prints the
 * status, the error, the spinner entries, the player URI and the rail state. Last, it renders the
 * decor view into a PNG; the native graphics mode set on the class is what lets that drawing give
 * real pixels.
 */
package com.zentalix.breederworks.cameras

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.Spinner
import androidx.media3.ui.PlayerView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README), not a test: runs the stand-in server with a few cameras, signs in,
 * opens the app, prints what the screen shows and writes a picture of it to target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
class AppStart {

    @Test
    fun start() {
        val standIn = startStandIn()
        val activity = launch(standIn).get()
        val player = activity.findViewById<PlayerView>(R.id.player_view)!!.player!!
        idleUntil { player.currentMediaItem != null && activity.text(R.id.text_rail_position).endsWith("%") }
        // This condition never holds, so the call just runs the looper for two more seconds and
        // late updates land before anything is read.
        idleUntil(2_000) { false }
        val spinner = activity.findViewById<Spinner>(R.id.camera_spinner)!!
        println("status:        " + activity.text(R.id.text_status))
        println("error:         " + activity.text(R.id.text_error))
        println("cameras:       " + (0 until spinner.count).map { spinner.getItemAtPosition(it) } +
            ", selected: " + spinner.selectedItem)
        println("player:        " + player.currentMediaItem?.localConfiguration?.uri)
        println("rail position: " + activity.text(R.id.text_rail_position) +
            if (activity.shown(R.id.rail_actions)) " [Left] [Centre] [Right] [Stop]" else "")
        val root = activity.window.decorView
        // The bitmap takes the window's size, which the w411dp-h731dp qualifier fixes.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        val file = File("target/app-start.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen:        ${root.width}x${root.height} -> ${file.absolutePath}")
        standIn.server.shutdown()
    }
}
