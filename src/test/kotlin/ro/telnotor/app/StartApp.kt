/*
 * Runs as a single JUnit test. It waits on the wall clock for start.seconds, which defaults to 15,
 * while it advances the main looper by hand. Native graphics mode lets view.draw paint real pixels
 * into the screenshot.
 */
package ro.telnotor.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ro.telnotor.app.ui.MainActivity
import ro.telnotor.common.api.API_BASE_URL_PROPERTY
import stubs.backend.BackendServer

/**
 * The README's start, the host's part that surefire runs: the backend stand-in on a free port,
 * the real App and MainActivity under Robolectric for [seconds], then a screenshot of what shows
 * in target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val seconds = System.getProperty("start.seconds", "15").toLong()

    @Test
    fun start() {
        val backend = BackendServer.start()
        System.setProperty(API_BASE_URL_PROPERTY, backend.baseUrl)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + seconds * 1000
        // Each turn advances the looper by 50 ms of its own clock and sleeps 20 ms of real time,
        // so replies from other threads can arrive. The loop ends on wall-clock time, which gives
        // at most about 750 turns for the default 15 seconds.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val view = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps full colour for the
        // PNG.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory; PNG is lossless, so the quality of 100
        // has no effect.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png (backend at ${backend.baseUrl})")
        backend.stop()
    }
}
