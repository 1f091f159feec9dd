/*
 * Tests JWPlayerAdapter with a real activity and a BackendServer that serves media/clip.mp4; a new
 * server starts for each test and stops in tearDown. Player events are collected into events from
 * construction onward, so each assertion sees what the adapter has emitted up to that moment. The
 * first test loads before attaching a surface and the second attaches first. Playback is awaited
 * with idleUntil, which fails the test after 500 tries.
 */
package ro.telnotor.app.player

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import com.jwplayer.pub.view.JWPlayerView
import com.jwplayer.pub.view.Media3JWPlayer
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ro.telnotor.common.player.PlayerEvent
import ro.telnotor.common.player.PlayerLoadRequest
import ro.telnotor.common.player.PlayerRole
import ro.telnotor.common.player.PlayerState
import ro.telnotor.common.player.PlayerStream
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JWPlayerAdapterTest {

    private val backend = BackendServer.start()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val player = JWPlayerAdapter(activity.applicationContext, PlayerRole.Main)
    /**
     * A non-live episode, so it has a duration and can reach Finished.
     */
    private val episode = PlayerStream(backend.baseUrl + "media/clip.mp4", isLive = false, videoId = 301, videoGuid = "cv-ep1")
    private val events = mutableListOf<PlayerEvent>()
    /**
     * Dispatchers.Main.immediate starts collecting on the spot, so events that load emits straight
     * away are already in the list when load returns.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate).apply { launch { player.events.collect { events += it } } }

    @After
    fun tearDown() {
        scope.cancel()
        backend.stop()
    }

    /**
     * Wraps a JWPlayerView in a JwPlayerSurfaceHost over the activity and attaches it as the
     * adapter's surface.
     */
    private fun attach() = player.attachSurface(JwPlayerSurfaceHost(activity, activity, JWPlayerView(activity)))

    /**
     * 500 tries sleep about 2.5 s of real time and advance the looper by 10 s of its clock.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        // Unlike a quiet return, this makes a wait that never ends fail the test right here.
        throw AssertionError("Condition not met")
    }

    @Test
    fun `a stream loaded before its surface plays there through Media3 to its end, and stop clears it`() {
        player.load(PlayerLoadRequest(episode, PlayerRole.Main))
        // Loading without a surface emits StreamLoaded at once and nothing else.
        assertEquals(listOf(PlayerEvent.StreamLoaded(episode)), events)
        attach()

        // Once the surface is attached, a positive position shows the loaded stream began playing
        // on it.
        idleUntil { player.currentPosition > 0 }
        assertEquals(PlayerState.Ready, player.state.value)
        assertFalse(player.isPaused)
        val position = player.currentPosition
        // A second, larger position shows the clip keeps advancing.
        idleUntil { player.currentPosition > position }
        assertTrue(player.isPlaybackTrackable)

        idleUntil { player.state.value == PlayerState.Finished }
        // The clip lasts 2000 ms, and the last event marks the episode as finished.
        assertEquals(2000L, player.durationFlow.value)
        assertEquals(PlayerEvent.PlaybackFinished(episode), events.last())

        // stop clears the stream and returns the adapter to Idle; the last event names the stream
        // it cleared.
        player.stop()
        assertNull(player.stream.value)
        assertEquals(PlayerState.Idle, player.state.value)
        assertEquals(PlayerEvent.StreamCleared(episode), events.last())
    }

    @Test
    fun `the picture-in-picture action and a cast session take over the playing stream`() {
        attach()
        player.load(PlayerLoadRequest(episode, PlayerRole.Main))
        idleUntil { player.currentPosition > 0 }

        // Sends, to this app's package, the play/pause broadcast that the picture-in-picture
        // action uses, with the command in an extra.
        fun pipCommand(command: String) = activity.sendBroadcast(
            Intent("ro.telnotor.app.PIP_PLAY_PAUSE").setPackage(activity.packageName).putExtra("command", command),
        )
        pipCommand("pause")
        idleUntil { player.isPaused }
        pipCommand("play")
        idleUntil { !player.isPaused }

        // The cast device is reached through the current attachment's Media3JWPlayer; making a
        // session available starts casting at once.
        val castDevice = (player.jwAttachmentFlow.value!!.player as Media3JWPlayer).castDevice
        castDevice.setSessionAvailable(true)
        assertTrue(player.isCasting)
        assertEquals(PlayerEvent.CastStarted(episode), events.last())
        val position = player.currentPosition
        // The position keeps rising while the stream plays on the cast device.
        idleUntil { player.currentPosition > position }

        // After stopCasting the adapter plays locally again and ends paused, at a position past
        // the one taken when casting began.
        player.stopCasting()
        assertFalse(player.isCasting)
        assertEquals(PlayerEvent.CastEnded(episode), events.last())
        idleUntil { player.isPaused }
        assertTrue(player.currentPosition > position)
    }
}
