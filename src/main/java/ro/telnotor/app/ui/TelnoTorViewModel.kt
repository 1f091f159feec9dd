/*
 * Application-wide view model that extends PlayerViewModel, turns interceptor errors into
 * observable flows and sets up the first screen. Construction launches collectors for the
 * no-internet, general and unauthorized interceptors, then runs the setup once. An unauthorized
 * error fails pending requests, logs out and runs the same setup again. Each retry method resets
 * its error flow before asking its interceptor to retry.
 */
package ro.telnotor.app.ui

import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ro.telnotor.app.services.AppNav
import ro.telnotor.app.services.AppNavController
import ro.telnotor.app.ui.player.PlaybackMetadata
import ro.telnotor.app.ui.player.PlayerViewModel
import ro.telnotor.common.models.Video
import ro.telnotor.common.player.AntenaPlayer
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.services.PlaybackAccessService
import ro.telnotor.common.services.PlaybackAccessSourceType
import ro.telnotor.common.services.SubscriptionStatusService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.VersionService
import ro.telnotor.common.services.generalErrorInterceptor
import ro.telnotor.common.services.noInternetInterceptor
import ro.telnotor.common.services.unauthorizedErrorInterceptor
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.awaitSuccess
import ro.telnotor.common.utils.failure
import ro.telnotor.common.utils.reset

@HiltViewModel
class TelnoTorViewModel @Inject constructor(
    val appNavController: AppNavController,
    val analyticsService: AnalyticsService,
    private val userService: UserService,
    private val versionService: VersionService,
    private val playbackAccessService: PlaybackAccessService,
    subscriptionStatusService: SubscriptionStatusService,
    player: AntenaPlayer
) : PlayerViewModel(
    userService = userService,
    playbackAccessService = playbackAccessService,
    subscriptionStatusService = subscriptionStatusService,
    player = player
) {
    /**
     * The error flows start uninitialized, are set to failure by the collectors in init, and are
     * cleared by the retry methods.
     */
    val noInternetErrorFlow = DataFlow.uninitialized<Unit>()
    val generalErrorFlow = DataFlow.uninitialized<Unit>()
    /**
     * This is the flow that setupInitialState runs its work through via executeManaged.
     */
    val anonymousFlow = DataFlow.uninitialized<Unit>()

    /**
     * getPlaybackMetadata suspends on this flow until it holds a successful Video.
     */
    private val videoFlow = DataFlow.uninitialized<Video>()

    /**
     * Holds the same MutableStateFlow instance the controller exposes at construction, not a copy.
     */
    var appNavState: MutableStateFlow<AppNav?> = appNavController.appNavState

    init {
        // forward interceptor errors to the matching error flows
        noInternetInterceptor.errors()
            .onEach { noInternetErrorFlow.failure(it.throwable) }
            .launchIn(this)
        generalErrorInterceptor.errors()
            .onEach { generalErrorFlow.failure(it.throwable) }
            .launchIn(this)
        // on each unauthorized error, cancel pending requests, drop the session and reinitialize setup flow
        launch {
            // Every unauthorized error is handled for the whole lifetime of this view model.
            unauthorizedErrorInterceptor.errors().collect {
                unauthorizedErrorInterceptor.failAll(CancellationException("Canceled due to invalid token"))
                // When loggedIn is false there is no session to drop, so logout is skipped.
                if (userService.loggedIn) {
                    userService.logout()
                }
                // After logout, loggedIn is false, so setup can log in anonymously again unless
                // isAnonymousUser is true.
                setupInitialState()
            }
        }

        // This runs once at construction, after the three collectors have been launched.
        setupInitialState()
    }

    private fun setupInitialState() = anonymousFlow.executeManaged { _, _ ->
        // login anonymous
        if (!userService.loggedIn && !userService.isAnonymousUser) {
            userService.loginAnonymous()
        }

        // initial screen state
        val version = versionService.checkForUpdate("4.1.66")
        // For example, a null result gives updateVersion false and skipButton false, because null
        // text counts as empty. A result with skip text gives true for both.
        appNavController.setupInitialState(
            updateVersion = version != null,
            skipButton = !version?.skipButtonText.isNullOrEmpty()
        )
    }

    /**
     * The flow is reset before the retry, so a new failure from the retried requests can set it
     * again.
     */
    fun retryNoInternetError() {
        noInternetErrorFlow.reset()
        noInternetInterceptor.retryAll()
    }

    /**
     * This uses the same reset-then-retry order as retryNoInternetError, but for the general
     * interceptor.
     */
    fun retryGeneralError() {
        generalErrorFlow.reset()
        generalErrorInterceptor.retryAll()
    }

    override suspend fun getPlaybackMetadata(): PlaybackMetadata {
        // No metadata is produced until videoFlow holds a successful Video.
        val videoObj = videoFlow.awaitSuccess()
        // guid serves as both the video guid and the DRM guid.
        return PlaybackMetadata(
            name = videoObj.title,
            videoGuid = videoObj.guid,
            videoId = videoObj.id,
            free = videoObj.free,
            sourceType = PlaybackAccessSourceType.VOD,
            drmGuid = videoObj.guid
        )
    }
}
