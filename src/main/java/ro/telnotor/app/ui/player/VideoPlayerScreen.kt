/*
 * Plays one video in a full-screen Compose screen. On entry it asks the view model whether the
 * guid may be played. If so, it switches the activity to landscape with hidden system bars and
 * starts playback; if not, it hands off to the subscribe flow. Rendering follows two view model
 * flows: the current video and the play-next result. Each can show a loader, the player, an
 * end-of-video overlay or a retry dialog. Every close path goes through performClose, guarded by
 * one shared `closing` flag, and `appUiController.playerFullScreenEnabled` records whether the
 * app-level full-screen mode is applied. On disposal the screen restores orientation and bars,
 * hands fullscreen handling back to the player and stops any active casting.
 */
package ro.telnotor.app.ui.player

import android.app.Activity
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_TOUCH
import androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.launch
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.utils.findActivity
import ro.telnotor.app.ui.views.Loader
import ro.telnotor.app.ui.views.dialog.DialogButton
import ro.telnotor.app.ui.views.dialog.GeneralErrorDialog
import ro.telnotor.common.utils.share
import ro.telnotor.common.player.PlayerState
import ro.telnotor.common.utils.failed
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.isUninitializedOrLoading
import ro.telnotor.common.utils.reset
import ro.telnotor.common.utils.success

/**
 * `videoGuid` is used for the first access check and the retry dialog only. `isSubscribed` and
 * `onItemClick` are passed unchanged to PlayerView.
 */
@Composable
fun VideoPlayerScreen(
    videoGuid: String,
    isSubscribed: Boolean,
    navFromPopup: Boolean,
    onBackClick: () -> Unit,
    onSubscribeClick: () -> Unit,
    onShowDetailsClick: (String) -> Unit,
    navigateToHome: () -> Unit,
    setVideoScreenFlag: () -> Unit,
    viewModel: VideoPlayerViewModel = hiltViewModel(),
    onItemClick: (guid: String) -> Unit = {},
) {
    val context = LocalContext.current
    val activity = context.findActivity()
    val isExtendedWindowSize = LocalExtendedWindowSize.current
    val appUiController = LocalAppUiController.current

    val systemUiController = rememberSystemUiController()

    // Remembered across recompositions and shared by both close helpers. Nothing here sets it back
    // to false, so only the first close in this composition stops the player and navigates.
    val closing = remember { mutableStateOf(false) }

    val videoItem by viewModel.videoFlow.collectAsState()
    val nextVideoItem by viewModel.playNextFlow.collectAsState()

    val coroutineScope = rememberCoroutineScope()

    // Sends the user home when the screen was opened from a popup, otherwise back. The Close
    // event, the system back button and the player's own close action all use it.
    fun onClose() = performClose(
        viewModel = viewModel,
        closing = closing,
        appUiController = appUiController,
        isExtendedWindowSize = isExtendedWindowSize,
        activity = activity,
        systemUiController = systemUiController,
        onClose = if (navFromPopup) navigateToHome else onBackClick,
    )

    // Always navigates back, whatever `navFromPopup` is. The end-of-video overlays and the cancel
    // buttons of both error dialogs use it.
    fun onDefaultClose() = performClose(
        viewModel = viewModel,
        closing = closing,
        appUiController = appUiController,
        isExtendedWindowSize = isExtendedWindowSize,
        activity = activity,
        systemUiController = systemUiController,
        onClose = onBackClick,
    )

    LaunchedEffect(Unit) {
        setVideoScreenFlag()
    }

    // Keyed on the view model, so the access check runs once per view model instance. When a
    // subscription is required, nothing changes full-screen state here; only onSubscribeClick is
    // called.
    LaunchedEffect(viewModel) {
        when (viewModel.checkAccess(videoGuid)) {
            AccessDecision.Granted -> {
                enterAppFullScreen(
                    appUiController = appUiController,
                    isExtendedWindowSize = isExtendedWindowSize,
                    activity = activity,
                    systemUiController = systemUiController,
                )
                viewModel.startPlayback()
            }
            AccessDecision.SubscriptionRequired -> {
                onSubscribeClick()
            }
        }
    }

    // Collects for as long as the screen is composed and restarts if the activity changes. A Close
    // event goes through onClose, so the popup-aware destination applies.
    LaunchedEffect(viewModel, activity) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is VideoPlayerEvent.Share -> {
                    activity.share(event.url)
                }
                VideoPlayerEvent.Close -> onClose()
            }
        }
    }

    // Intercepts system back. Because of the `closing` guard, repeated presses navigate only once.
    BackHandler {
        onClose()
    }

    DisposableEffect(Unit) {
        onDispose {
            // Runs on every disposal, even after performClose has already exited full screen.
            // Calling it twice writes the same values again.
            exitFullScreen(
                appUiController = appUiController,
                isExtendedWindowSize = isExtendedWindowSize,
                activity = activity,
                systemUiController = systemUiController,
            )
        }
    }

    // While this screen holds the player, fullscreen handling is app-owned. It is switched off
    // when the screen leaves or the player instance changes.
    DisposableEffect(viewModel.player) {
        viewModel.player.setAppOwnedFullscreenHandling(true)
        onDispose {
            viewModel.player.setAppOwnedFullscreenHandling(false)
        }
    }

    DisposableEffect(Unit) {
        onDispose {
            // Casting is stopped only if it is active at the moment the screen is disposed.
            if (viewModel.player.isCasting) {
                viewModel.player.stopCasting()
            }
        }
    }

    // Leaving the player's own fullscreen closes the screen, unless playback ended or a next item is shown
    LaunchedEffect(viewModel.player) {
        // Local to this collection, so any `false` emitted before the first `true` is ignored. For
        // emissions false, true, false, only the last one can close the screen.
        var wentFullscreen = false
        viewModel.player.fullscreenFlow.collect { isFullscreen ->
            if (isFullscreen) {
                wentFullscreen = true
            } else if (wentFullscreen && appUiController.playerFullScreenEnabled) {
                val finished =
                    viewModel.player.state.value is PlayerState.Finished
                // Reads the flow's current value rather than the collected `nextVideoItem`, so the
                // check sees the latest state at the moment fullscreen ends.
                val playNext = viewModel.playNextFlow.value
                val nextVideoStarted =
                    playNext.isSuccess || playNext.isLoading
                if (!finished && !nextVideoStarted) {
                    onClose()
                }
            }
        }
    }

    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .testTag("video_player_screen")
                .background(
                    color = colorResource(R.color.bg_main),
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Branch order decides what shows. Any loading state wins, and a successful play-next
        // result replaces the player. If both flows are successful, the overlay is shown and not
        // PlayerView.
        when {
            videoItem.isUninitializedOrLoading || nextVideoItem.isLoading -> {
                Loader(
                    modifier = Modifier.align(Alignment.Center),
                )
            }
            nextVideoItem.isSuccess -> {
                when (val videoEndPlayNext = nextVideoItem.success) {
                    is VideoEndPlayNext.NextEpisode -> {
                        PlayerNextEpisode(
                            nextEpisode = videoEndPlayNext.video,
                            onPlayClick = {
                                coroutineScope.launch {
                                    // Access is checked again against the next episode's guid.
                                    // `startPlayback` is then called without an id.
                                    when (viewModel.checkAccess(videoEndPlayNext.video.guid)) {
                                        AccessDecision.Granted -> {
                                            viewModel.startPlayback()
                                        }
                                        AccessDecision.SubscriptionRequired -> {
                                            // Full screen is left only if it is on, before the
                                            // subscription screen opens.
                                            if (appUiController.playerFullScreenEnabled) {
                                                exitFullScreen(
                                                    appUiController = appUiController,
                                                    isExtendedWindowSize = isExtendedWindowSize,
                                                    activity = activity,
                                                    systemUiController = systemUiController,
                                                )
                                            }
                                            onSubscribeClick()
                                        }
                                    }
                                }
                            },
                            onCloseClick = { onDefaultClose() },
                        )
                    }
                    is VideoEndPlayNext.Recommendations -> {
                        // An empty list renders nothing, so the Box shows only its background
                        // colour.
                        if (videoEndPlayNext.recommendations.isNotEmpty()) {
                            PlayerRecommendations(
                                recommendations = videoEndPlayNext.recommendations,
                                originalShow = videoEndPlayNext.originalShow,
                                onCloseClick = { onDefaultClose() },
                                onShowDetailsClick = { guid ->
                                    onDefaultClose()
                                    onShowDetailsClick(guid)
                                },
                                onFavoriteClick = { item -> viewModel.toggleFavorite(item) },
                            )
                        }
                    }
                }
            }
            videoItem.isSuccess -> {
                val video = videoItem.success

                // Keyed on the video value, so analytics is sent once per distinct video, not on
                // every recomposition.
                LaunchedEffect(video) {
                    viewModel.generateAnalytics()
                }

                PlayerView(
                    Modifier.fillMaxSize(),
                    viewModel,
                    video.title,
                    video.length,
                    false,
                    {
                        // The share action asks the view model for a share URL and then logs a
                        // "Share" analytics event.
                        viewModel.generateShareUrl()
                        viewModel.generateAnalytics("Share")
                    },
                    { onClose() },
                    onSubscribeClick,
                    isSubscribed,
                    onItemClick,
                )
            }
        }
    }

    // Drawn after the Box, so the dialog sits over whatever the Box currently shows. The icon is
    // used only on extended window sizes.
    if (videoItem.isFailed) {
        val icon =
            if (isExtendedWindowSize) {
                painterResource(id = R.drawable.ic_modal_error)
            } else {
                null
            }

        // Repeats the initial access decision for the original guid. enterAppFullScreen does
        // nothing if full screen is already on.
        val onActionSuccess = DialogButton(stringResource(R.string.generic_retry)) {
            coroutineScope.launch {
                when (viewModel.checkAccess(videoGuid)) {
                    AccessDecision.Granted -> {
                        enterAppFullScreen(
                            appUiController = appUiController,
                            isExtendedWindowSize = isExtendedWindowSize,
                            activity = activity,
                            systemUiController = systemUiController,
                        )
                        viewModel.startPlayback()
                    }
                    AccessDecision.SubscriptionRequired -> {
                        if (appUiController.playerFullScreenEnabled) {
                            exitFullScreen(
                                appUiController = appUiController,
                                isExtendedWindowSize = isExtendedWindowSize,
                                activity = activity,
                                systemUiController = systemUiController,
                            )
                        }
                        onSubscribeClick()
                    }
                }
            }
        }
        // Resets the video flow so this dialog's condition turns false, then closes by going back.
        val onDismiss = DialogButton(stringResource(R.string.generic_cancel)) {
            viewModel.videoFlow.reset()
            onDefaultClose()
        }

        GeneralErrorDialog(
            icon = icon,
            primaryButton = onActionSuccess,
            secondaryButton = onDismiss,
        )
    }

    if (nextVideoItem.isFailed) {
        // Retries only when the failure is a VideoPlayNextException, which carries the video and
        // show ids. For any other failure type the click has no effect.
        val onActionSuccess = DialogButton(stringResource(R.string.generic_retry)) {
            val failed = nextVideoItem.failed
            if (failed is VideoPlayNextException) {
                viewModel.loadPlayNext(failed.videoId, failed.showId)
            }
        }
        val onDismiss = DialogButton(stringResource(R.string.generic_cancel)) {
            // Resetting the flow removes this dialog before the screen closes.
            viewModel.playNextFlow.reset()
            onDefaultClose()
        }

        GeneralErrorDialog(
            primaryButton = onActionSuccess,
            secondaryButton = onDismiss,
        )
    }
}

/**
 * Applies or removes app full screen. The flag is written first, then orientation: full screen
 * forces sensor landscape, and leaving it gives unspecified on extended sizes and portrait on
 * compact ones. System bars are hidden with swipe-to-reveal while full screen and shown with touch
 * behaviour otherwise.
 */
private fun setFullScreen(
    appUiController: AppUiController,
    isExtendedWindowSize: Boolean,
    activity: Activity,
    systemUiController: SystemUiController,
    isFullScreen: Boolean,
) {
    appUiController.playerFullScreenEnabled = isFullScreen
    when {
        !isFullScreen -> {
            if (isExtendedWindowSize) {
                activity.requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                activity.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            }
        }
        else -> {
            activity.requestedOrientation = SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }
    systemUiController.isSystemBarsVisible = !isFullScreen
    systemUiController.systemBarsBehavior =
        if (isFullScreen) {
            BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            BEHAVIOR_SHOW_BARS_BY_TOUCH
        }
}

private fun enterAppFullScreen(
    appUiController: AppUiController,
    isExtendedWindowSize: Boolean,
    activity: Activity,
    systemUiController: SystemUiController,
) {
    // This guard makes entering idempotent; exitFullScreen has no such guard and always re-applies
    // the non-full-screen values.
    if (!appUiController.playerFullScreenEnabled) {
        setFullScreen(
            appUiController = appUiController,
            isExtendedWindowSize = isExtendedWindowSize,
            activity = activity,
            systemUiController = systemUiController,
            isFullScreen = true,
        )
    }
}

private fun exitFullScreen(
    appUiController: AppUiController,
    isExtendedWindowSize: Boolean,
    activity: Activity,
    systemUiController: SystemUiController,
) {
    setFullScreen(
        appUiController = appUiController,
        isExtendedWindowSize = isExtendedWindowSize,
        activity = activity,
        systemUiController = systemUiController,
        isFullScreen = false,
    )
}

/**
 * Does the teardown in this order: stop the player, detach its surface, leave full screen, and
 * only then run the navigation callback. The player is therefore released while this screen is
 * still composed.
 */
private fun performClose(
    viewModel: VideoPlayerViewModel,
    closing: MutableState<Boolean>,
    appUiController: AppUiController,
    isExtendedWindowSize: Boolean,
    activity: Activity,
    systemUiController: SystemUiController,
    onClose: () -> Unit,
) {
    // A second call returns at once, for example a back press that arrives after a Close event has
    // already closed the screen.
    if (closing.value) {
        return
    }
    closing.value = true

    viewModel.player.stop()
    viewModel.player.detachSurface()
    exitFullScreen(
        appUiController = appUiController,
        isExtendedWindowSize = isExtendedWindowSize,
        activity = activity,
        systemUiController = systemUiController,
    )
    onClose()
}
