/*
 * Runs the video player screen under Robolectric against a Services instance whose player is a
 * JWPlayerAdapter in the Main role. It checks playback, the paywall, access denial, the trial and
 * geo-block refusals, resuming from a saved position, and the play-next offer. Each test logs in,
 * then calls show to build a VideoPlayerViewModel and set VideoPlayerScreen as the content of a
 * fresh ComponentActivity. It then waits with await or runUntil, which move the compose clock and
 * the main looper in the same steps, so composition effects and posted player callbacks both
 * advance. The player and services are fields, and tearDown stops the player before the services.
 */
package ro.telnotor.app.ui.player

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import ro.telnotor.app.R
import ro.telnotor.app.player.JWPlayerAdapter
import ro.telnotor.app.ui.DeepLinks
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalDeepLinks
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.theme.TelnoTorTheme
import ro.telnotor.common.api.endpoints.ShowsApi
import ro.telnotor.common.player.PlayerRole
import ro.telnotor.common.player.PlayerState
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.services.DEVICE_ID
import ro.telnotor.common.services.Services
import ro.telnotor.common.services.ShowsService
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isSuccess

/**
 * JUnit makes a new instance for each test method, so services, player and subscribeOpened start
 * fresh in every test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPlayerScreenTest {

    /**
     * The empty rule hosts no activity of its own, because show builds the activities; the rule
     * supplies the main clock and the node queries.
     */
    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * The lambda builds the player from its argument as a JWPlayerAdapter in the Main role, and
     * player is read from services.player once, when the test instance is constructed.
     */
    private val services = Services { JWPlayerAdapter(it, PlayerRole.Main) }
    private val player = services.player
    /**
     * Only the onSubscribeClick callback given in show sets this to true, and the paywall test
     * waits for that first true value.
     */
    private val subscribeOpened = MutableStateFlow(false)
    /**
     * This is assigned by each call to show, so the lifecycle calls in the first test must come
     * after show or the lateinit access throws.
     */
    private lateinit var activity: ActivityController<ComponentActivity>

    @After
    fun tearDown() {
        // The player is stopped before the services that built it.
        player.stop()
        services.stop()
    }

    /**
     * Every account used here shares this password, and the call goes through services.run, which
     * returns its result.
     */
    private fun login(email: String) = services.run { services.userService.login(email, "parola123") }

    /**
     * This waits for the logged-in user through awaitUser, so it must follow login.
     */
    private fun userHash() = services.run { services.userService.awaitUser().userHash }

    /** The player screen for [videoGuid], as the video/play/{guid}/{forceResume} route shows it, in an activity of its own. */
    private fun show(videoGuid: String): VideoPlayerViewModel {
        // The view model is assembled by hand from the shared services, with its own ShowsService
        // over services.apiClient and a new AnalyticsService, and it is handed the same player the
        // tests observe.
        val viewModel = VideoPlayerViewModel(
            services.userService, services.playbackAccessService, services.subscriptionStatusService, services.context,
            services.videosService, ShowsService(ShowsApi(services.apiClient)), services.favoritesService, AnalyticsService(), player,
        )
        // setup() takes the activity through create, start and resume, so it is resumed before the
        // content is set and the composition starts at once.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity.get().setContent {
            TelnoTorTheme {
                // The locals pass a window size that is not extended, an AnalyticsService, and
                // DeepLinks over a flow holding null.
                CompositionLocalProvider(
                    LocalExtendedWindowSize provides false,
                    LocalAnalyticsService provides AnalyticsService(),
                    LocalDeepLinks provides DeepLinks(MutableStateFlow(null)),
                ) {
                    // Every callback except onSubscribeClick is a no-op, so the only navigation
                    // the tests can see is the subscribe request.
                    VideoPlayerScreen(
                        videoGuid = videoGuid, isSubscribed = false, navFromPopup = false, onBackClick = {},
                        onSubscribeClick = { subscribeOpened.value = true }, onShowDetailsClick = {}, navigateToHome = {},
                        setVideoScreenFlag = {}, viewModel = viewModel,
                    )
                }
            }
        }
        // The model is returned so that tests can poll its restriction flags and its playNextFlow.
        return viewModel
    }

    /** Runs the screen, the clock moving [clockStepMs] a step, until [done] or the time is out. */
    private fun runUntil(timeoutMs: Long = 20_000, clockStepMs: Long = 10, done: () -> Boolean) {
        // The deadline is measured on the wall clock, apart from the virtual clocks. With the
        // defaults, each pass moves the virtual time 10 ms and sleeps at least 10 ms, so it gives
        // up after at most 20 s of real time and about 20 s of virtual time, failing check with an
        // IllegalStateException.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Not done after $timeoutMs ms" }
            // Both clocks have to move. The compose clock drives composition effects and their
            // delays, and idling the looper runs the Handler work posted to the main thread. The
            // sleep gives coroutines on other threads time to run.
            composeRule.mainClock.advanceTimeBy(clockStepMs)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMs))
            Thread.sleep(10)
        }
    }

    private fun <T> await(timeoutMs: Long = 20_000, clockStepMs: Long = 10, block: suspend () -> T): T {
        // The block runs on Dispatchers.IO while this thread keeps pumping the main looper through
        // runUntil, because work it suspends on may need the main thread. After completion,
        // runBlocking await returns the value or rethrows the block's exception.
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        runUntil(timeoutMs, clockStepMs) { result.isCompleted }
        return runBlocking { result.await() }
    }

    /**
     * The text comes from the app's resources through services.context, so the match follows
     * whichever string resource is in use.
     */
    private fun assertTextShown(id: Int) = composeRule.onNodeWithText(services.context.getString(id)).assertIsDisplayed()

    @Test
    fun `a subscriber's episode plays from the stand-in in fullscreen, and plays on back from the background`() {
        login("abonat@tvapp.example")
        show("cv-ep1")

        // A position above zero shows that playback has actually started.
        await { player.currentPositionFlow.first { it > 0 } }
        assertEquals("cv-ep1", player.stream.value?.videoGuid)
        assertEquals(PlayerState.Ready, player.state.value)
        val position = player.currentPosition
        // A second, later position shows that playback keeps moving rather than having ticked only
        // once.
        await { player.currentPositionFlow.first { it > position } }
        assertTrue(appUiController.playerFullScreenEnabled)
        composeRule.onNodeWithTag("player_surface").assertExists()

        // This takes the activity to the background and back. The later position and isPaused
        // being false show that playback resumed by itself.
        activity.pause().stop().start().resume()
        val resumed = player.currentPosition
        await { player.currentPositionFlow.first { it > resumed } }
        assertFalse(player.isPaused)
    }

    @Test
    fun `a paid episode sends an unsubscribed user to the paywall`() {
        login("gratuit@tvapp.example")
        show("cv-ep1")

        // The wait ends only once the screen calls onSubscribeClick. No stream is set afterwards
        // and fullscreen stays off.
        await { subscribeOpened.first { it } }
        assertNull(player.stream.value)
        assertFalse(appUiController.playerFullScreenEnabled)
    }

    @Test
    fun `a device denied by the access check stops playback`() {
        login("abonat@tvapp.example")
        // Two other devices are already watching on this account.
        val userHash = userHash()
        // The access API grants access to two other device names for this user before the screen
        // opens.
        services.run { listOf("tv", "tablet").forEach { services.playbackAccessApi.grantAccess(userHash, it) } }
        show("cv-ep1")
        // Playback has to be running before the slow-clock wait, because the access check counts
        // play time.
        await { player.currentPositionFlow.first { it > 0 } }

        // The check comes after ten seconds of play; the clock moves slowly so the clip lasts.
        await(timeoutMs = 40_000, clockStepMs = 1) { player.stream.first { it == null } }
        // The denial also shows its titled message once the stream has been cleared.
        assertTextShown(R.string.player_access_denied_title)
    }

    @Test
    fun `refusals are shown, for spent free seconds and for a geo-blocked episode`() {
        // A guest has no free seconds for paid content.
        services.run { services.userService.loginAnonymous() }
        val guestModel = show("cv-ep1")
        // runUntil polls the guest model's trialRestriction flag, which is true once the screen
        // has refused the paid episode.
        runUntil { guestModel.trialRestriction }
        assertTextShown(R.string.player_trial_expired_title)
        assertNull(player.stream.value)

        login("abonat@tvapp.example")
        // A second call to show opens a new activity with a new model, and player is still the
        // same shared one.
        val model = show("pdm-ep1")
        // For this episode the subscriber gets the geoBlockedRestriction flag instead of a stream.
        runUntil { model.geoBlockedRestriction }
        assertTextShown(R.string.player_geoblocked_title)
        assertNull(player.stream.value)
    }

    @Test
    fun `a saved position waits paused and Continue plays on from it`() {
        login("abonat@tvapp.example")
        val userHash = userHash()
        services.run {
            // The device is granted and a check is recorded for cv-ep1 with the arguments shown.
            // The test then expects the screen to load the stream but hold it paused at 0 instead
            // of playing.
            services.playbackAccessApi.grantAccess(userHash, DEVICE_ID)
            services.playbackAccessApi.checkAccess(userHash, DEVICE_ID, 1, "cv-ep1", 10, "VOD", 301, false)
        }
        show("cv-ep1")
        await { player.stream.first { it != null } }
        runUntil { player.state.value == PlayerState.Ready }
        assertTrue(player.isPaused)
        assertEquals(0L, player.currentPosition)

        // The Continue button of the resume prompt unpauses playback. A position above 1000 shows
        // that playback has moved on from the start.
        composeRule.onNodeWithTag("player_resume_continue_button").performClick()
        await { player.currentPositionFlow.first { it > 1000 } }
        assertFalse(player.isPaused)
    }

    @Test
    fun `the end of an episode offers the show's next one, and the end of its last one recommendations`() {
        login("abonat@tvapp.example")
        val model = show("cv-ep1")

        // The first play-next result for cv-ep1 must be a NextEpisode pointing at cv-ep2.
        runUntil { model.playNextFlow.value.isSuccess }
        val next = model.playNextFlow.value.getSuccess()
        assertEquals("cv-ep2", (next as VideoEndPlayNext.NextEpisode).video.guid)

        // This calls loadPlayNext with 304 and 3. The 3 returns below as the id of the original
        // show, whose last episode leads to a Recommendations result with at least one entry.
        model.loadPlayNext(304, 3)
        runUntil { model.playNextFlow.value.let { it.isSuccess && it.getSuccess() is VideoEndPlayNext.Recommendations } }
        val recommendations = model.playNextFlow.value.getSuccess() as VideoEndPlayNext.Recommendations
        assertEquals(3L, recommendations.originalShow.id)
        assertTrue(recommendations.recommendations.isNotEmpty())
    }
}
