/*
 * Drives the playback access service from Services against the backend server, asking for episode
 * streams as a free or a subscribed account. The first test checks refusals at request time. The
 * other two load the stream into the TestPlayer, follow the restriction flow until it leaves
 * AccessGranted, and wait for the service to stop the player. Work that needs the main looper or a
 * moving clock runs inside services.run, and tearDown stops the backend.
 */
package ro.telnotor.common.services

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import ro.telnotor.common.api.endpoints.PlaybackGeoBlockedException
import ro.telnotor.common.api.endpoints.PlaybackGrantAccessApiException
import ro.telnotor.common.api.endpoints.PlaybackLimitReachedException
import ro.telnotor.common.player.PlayerLoadRequest
import ro.telnotor.common.player.PlayerRole
import ro.telnotor.common.player.impl.toPlayerStream
import ro.telnotor.common.services.PlaybackAccessSourceType.VOD

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackAccessServiceTest {

    private val services = Services()
    private val userService = services.userService
    /**
     * The service and everything it depends on are built only when a test first reads it.
     */
    private val access by lazy { services.playbackAccessService }
    private val player = services.player

    @After
    fun tearDown() = services.stop()

    // A paid episode, and a free one only shown in another region.
    private suspend fun paidEpisode() = access.getPlaybackStream("Casa verde, episodul 1", "cv-ep1", VOD, 301, false, null)
    private suspend fun otherRegionEpisode() = access.getPlaybackStream("Povești din Moldova", "pdm-ep1", VOD, 1001, true, null)

    /**
     * Returns the class of the exception the request threw, or null when it succeeded, so callers
     * can compare exact types.
     */
    private suspend fun refusal(request: suspend () -> Any) = runCatching { request() }.exceptionOrNull()?.javaClass

    @Test
    fun `streams are refused once the free seconds are spent, outside the region and on a fourth device`() = services.run {
        userService.login("gratuit@tvapp.example", "parola123")
        // The trial record starts with its seconds already used, so the paid episode is refused
        // for the limit.
        services.trialApi.createTrialRecord(userService.awaitUser().id, consumedTime = 180)
        assertEquals(PlaybackLimitReachedException::class.java, refusal { paidEpisode() })
        assertEquals(PlaybackGeoBlockedException::class.java, refusal { otherRegionEpisode() })

        userService.login("abonat@tvapp.example", "parola123")
        val userHash = userService.awaitUser().userHash
        // Three other devices take access on the subscribed account first, so this phone's request
        // is the fourth and its grant is refused.
        listOf("tv", "tablet", "laptop").forEach { services.playbackAccessApi.grantAccess(userHash, it) }
        assertEquals(PlaybackGrantAccessApiException::class.java, refusal { paidEpisode() })
    }

    @Test
    fun `a refused access check stops the player`() = services.run(timeoutMs = 40_000) {
        userService.login("abonat@tvapp.example", "parola123")
        val playback = paidEpisode()
        // The stream must be loaded so there is playback for the service to stop; stops counts the
        // stop() calls.
        player.load(PlayerLoadRequest(playback.stream.toPlayerStream(), PlayerRole.Main))
        // Two other devices are already watching on this account.
        val userHash = userService.awaitUser().userHash
        listOf("tv", "tablet").forEach { services.playbackAccessApi.grantAccess(userHash, it) }

        val restrictions = access.getPlaybackRestrictionFlow(playback.stream)
        // first with a predicate suspends until the restriction moves away from AccessGranted,
        // while run keeps the looper and its clock moving.
        assertEquals(PlaybackRestriction.DeviceAccessDenied, restrictions.first { it != PlaybackRestriction.AccessGranted })
        // Waiting for a null stream also covers a stop that lands after the restriction is
        // emitted.
        player.stream.first { it == null }
        assertEquals(1, player.stops)
    }

    @Test
    fun `trial seconds are counted only with consent, and the spent trial stops the player`() {
        // The episode stays loaded while delay waits on the real clock and run advances the looper
        // clock. Without consent, the flow afterwards still reports AccessGranted and nothing has
        // stopped the player.
        val playback = services.run {
            userService.login("gratuit@tvapp.example", "parola123")
            services.trialApi.createTrialRecord(userService.awaitUser().id, consumedTime = 175)
            paidEpisode().also {
                player.load(PlayerLoadRequest(it.stream.toPlayerStream(), PlayerRole.Main))
                delay(7_000)
            }
        }
        val restrictions = access.getPlaybackRestrictionFlow(playback.stream)
        assertEquals(PlaybackRestriction.AccessGranted, runBlocking { restrictions.first() })
        assertEquals(0, player.stops)

        val consent = services.consentManager
        // Consent is given through the banner's positive button. The looper is then idled so the
        // click's handlers run before the flow is read again.
        assertTrue(runBlocking { consent.initialize() })
        consent.showBanner(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        services.run(timeoutMs = 40_000) {
            assertEquals(PlaybackRestriction.TrialEnded, restrictions.first { it != PlaybackRestriction.AccessGranted })
            player.stream.first { it == null }
        }
        assertEquals(1, player.stops)
    }
}
