/*
 * Robolectric tests for the stream players. In the first, LocalStreamPlayer plays a WAV clip
 * written at construction through to its end. In the second, StreamPlayerProxy hands that stream
 * from the local player to the cast player when a cast session starts, and back when it ends. Both
 * tests advance the main looper by hand through idleUntil, because the players report their
 * changes on that looper.
 */
package net.zenvevik.frameplayer.player

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.media3.cast.CastPlayer
import androidx.test.core.app.ApplicationProvider
import net.zenvevik.frameplayer.player.sources.VideoClipStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamPlayerTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()

    /** Half a second of 8 kHz mono 8-bit PCM silence, as a WAV file. */
    private val clip = File(context.cacheDir, "clip.wav").apply {
        // 4000 one-byte samples at 8000 samples per second last 0.5 s, which is the 500 ms
        // duration the first test expects.
        val samples = 4000
        // This is the standard 44-byte WAV header. The RIFF size is 36 + 4000 = 4036. The fmt
        // chunk is 16 bytes: format 1 (PCM), 1 channel, 8000 Hz, a byte rate of 8000 (8000 × 1
        // channel × 1 byte), a block align of 1 and 8 bits per sample. The data chunk is 4000
        // bytes.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + samples).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000)
            .putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(samples)
        // 0x80 is the midpoint of unsigned 8-bit PCM, so every sample is silent.
        writeBytes(header.array() + ByteArray(samples) { 0x80.toByte() })
    }
    private val stream = VideoClipStream("clip", Uri.fromFile(clip).toString(), "audio/wav")

    /**
     * Polls up to 500 times. Each time it sleeps 5 ms so player threads can run, then advances the
     * main looper by 20 ms. It returns quietly if the condition never holds, so the assertions
     * that follow report the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    @Test
    fun `plays a local clip from loading to playing to completed`() {
        val player = LocalStreamPlayer(context, ImaAdStrategy.None)
        val states = mutableListOf<Int>()
        player.addListener(object : StreamPlayerListener {
            override fun onPlayerStateChanged(paused: Boolean, prevState: Int, newState: Int) {
                states += newState
            }
        })

        player.setStream(stream)
        player.playLive()
        // The listener records every new state on the way to FINISHED.
        idleUntil { player.stateFlow.value == StreamPlayer.STATE_FINISHED }

        // distinct() collapses repeated reports of one state, so only the order of each state's
        // first appearance is checked.
        assertEquals(
            listOf(StreamPlayer.STATE_IDLE, StreamPlayer.STATE_WAITING, StreamPlayer.STATE_READY, StreamPlayer.STATE_FINISHED),
            states.distinct(),
        )
        assertEquals(500L, player.durationFlow.value)
        // At the end of the clip the player reports itself paused.
        assertTrue(player.isPaused)
        player.close()
    }

    @Test
    fun `a cast session takes the stream over at its position and hands it back paused`() {
        val local = LocalStreamPlayer(context, ImaAdStrategy.None)
        val cast = CastStreamPlayer(context)
        val proxy = StreamPlayerProxy(local, cast)
        proxy.setStream(stream)
        proxy.playLive()
        proxy.pause()
        // The seek waits for READY, so the 250 ms position is applied to a prepared clip.
        idleUntil { local.state == StreamPlayer.STATE_READY }
        proxy.seekTo(250)

        (cast.player as CastPlayer).setSessionAvailable(true)
        // Making a session available switches the proxy's current player to the cast player
        // straight away, with no looper idling in between.
        assertSame(cast, proxy.currentPlayer)
        assertEquals(stream, cast.stream)
        assertEquals(StreamPlayer.STATE_READY, cast.state)
        // The cast player is playing even though the local player was paused when it took over.
        assertFalse(cast.isPaused)
        // The check is >= because the cast player may already have moved past 250.
        assertTrue(cast.currentPosition >= 250)

        (cast.player as CastPlayer).setSessionAvailable(false)
        // Ending the session gives control back to the local player, which holds the stream but
        // stays paused.
        assertSame(local, proxy.currentPlayer)
        assertEquals(stream, local.stream)
        assertTrue(local.isPaused)
        proxy.close()
    }
}
