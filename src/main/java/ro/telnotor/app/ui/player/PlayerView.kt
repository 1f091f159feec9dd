/*
 * Shows a media player screen in Compose: a video surface with a resume overlay, ad banner, share
 * button and a set of blocking dialogs, all driven by PlayerViewModel state and its AntenaPlayer.
 * PlayerView reads the view model's flows and flags on every composition and picks which overlay
 * or dialog to show. Dialog buttons clear the matching flag and then either call onCloseClick or,
 * if there is none, leave full screen through toggleFullScreen. PlayerLifecycle ties the player to
 * the host lifecycle: it saves position and play state on stop and restores them on start. Most
 * overlays and dialogs stay hidden while picture-in-picture is on.
 */
package ro.telnotor.app.ui.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.util.Util
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import java.util.Formatter
import java.util.Locale
import kotlin.math.max
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.base.collectEvents
import ro.telnotor.app.ui.player.surface.MainPlayerSurface
import ro.telnotor.app.ui.utils.findActivity
import ro.telnotor.app.ui.views.PrimaryIconButton
import ro.telnotor.app.ui.views.SecondaryIconButton
import ro.telnotor.app.ui.views.dialog.DialogButton
import ro.telnotor.app.ui.views.dialog.GeneralErrorDialog
import ro.telnotor.app.utils.openInBrowser
import ro.telnotor.common.models.VideoAdDetails
import ro.telnotor.common.player.AntenaPlayer
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset
import ro.telnotor.common.utils.orZero

/**
 * Entry composable for the player. resumeVisibleInitially seeds showResume, so a true value makes
 * the first resume overlay seek straight to the saved position instead of showing buttons. details
 * is used only as the ad for live streams.
 */
@Composable
fun PlayerView(
    modifier: Modifier = Modifier,
    viewModel: PlayerViewModel,
    title: String,
    subtitle: String? = null,
    isFullScreenEnabled: Boolean = true,
    onShareClick: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
    onSubscribeClick: () -> Unit,
    resumeVisibleInitially: Boolean = false,
    onAdClick: (String) -> Unit = {},
    details: VideoAdDetails? = null,
) {
    val context = LocalContext.current
    // Resolved once per context; the full-screen helpers need the Activity to change
    // requestedOrientation.
    val activity = remember(context) { context.findActivity() }
    val extendedWindowSize = LocalExtendedWindowSize.current
    val uiController = LocalAppUiController.current
    val systemUiController = rememberSystemUiController()
    // Read only to drop the icon from the geo-block dialog in landscape.
    val orientation = LocalConfiguration.current.orientation
    val view = LocalView.current

    val streamState = viewModel.streamFlow.collectAsState()
    val manageDevicesState = viewModel.manageDevicesFlow.collectAsState()
    val player = viewModel.player
    val stream = player.stream.collectAsState()
    // Local, non-saveable flag that decides whether PlayerResume resumes at once or shows its
    // buttons.
    var showResume by remember { mutableStateOf(resumeVisibleInitially) }
    val isPausedState = player.isPausedFlow.collectAsState()

    // Recomputed on every composition: the screen is kept on while playing and may sleep while
    // paused.
    view.keepScreenOn = isPausedState.value.not()

    // The resume overlay needs all four conditions: a pending resumeInfo, a loaded stream, no
    // picture-in-picture, and a paused player. Clearing resumeInfo is enough to hide it.
    val showResumeOverlay = viewModel.resumeInfo != null &&
        streamState.value.isSuccess &&
        uiController.pictureInPictureEnabled.not() &&
        isPausedState.value

    // Player controls are turned off while the overlay is up, so the overlay buttons are the only
    // way to interact. They come back when the key flips to false.
    LaunchedEffect(showResumeOverlay) {
        player.setControlsEnabled(!showResumeOverlay)
    }

    viewModel.collectEvents {
        when (it) {
            is PlayerEvent.OpenBrowser -> {
                // The URL opens outside the app. Then the device-access dialog is dismissed the
                // same way its Close button does it.
                context.openInBrowser(it.url, true)
                dismissDeviceAccessDenied(
                    model = viewModel,
                    onCloseClick = onCloseClick,
                    uiController = uiController,
                    extendedWindowSize = extendedWindowSize,
                    activity = activity,
                    systemUiController = systemUiController,
                )
            }
        }
    }

    // Handle lifecycle effects
    PlayerLifecycle(player)

    // Back is intercepted only while full screen is allowed and active. It then leaves full screen
    // rather than leaving the screen.
    BackHandler(isFullScreenEnabled && uiController.playerFullScreenEnabled) {
        toggleFullScreen(
            uiController = uiController,
            extendedWindowSize = extendedWindowSize,
            activity = activity,
            systemUiController = systemUiController,
        )
    }

    Box(
        modifier = modifier
            .testTag("player_root"),
    ) {
        // Drawn first, so every overlay below is stacked on top of the video inside this Box.
        MainPlayerSurface(
            player = player,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .testTag("player_surface"),
        )

        // The first overlay composition gets show = showResume (resumeVisibleInitially). Setting
        // it false right after means any later composition of the overlay shows the Continue and
        // Start over buttons.
        if (showResumeOverlay) {
            PlayerResume(
                model = viewModel,
                subtitle = subtitle,
                show = showResume,
            )
            showResume = false
        }

        // A null stream counts as not live.
        val isLive = stream.value?.isLive == true
        // Live streams use the caller's details, but only outside full screen. On-demand streams
        // use the stream's own ad details once loaded and only when no resume choice is pending.
        // Every other case gets null.
        val currentAdDetails = when {
            isLive -> if (!uiController.playerFullScreenEnabled) details else null
            viewModel.resumeInfo == null && streamState.value.isSuccess ->
                streamState.value.getSuccess().streamInfo.stream.videoAdDetails
            else -> null
        }

        // Hidden in picture-in-picture. Analytics get the fixed label "Live" for live streams and
        // the screen title otherwise.
        PlayerAdBanner(
            player = player,
            details = currentAdDetails,
            hidden = uiController.pictureInPictureEnabled,
            analyticsLabel = if (isLive) "Live" else title,
            onClick = onCloseClick,
            navigateToWebview = onAdClick,
        )

        // The share button exists only when a share callback was given.
        if (onShareClick != null) {
            PlayerShareButton(
                player = player,
                isPictureInPictureEnabled = uiController.pictureInPictureEnabled,
                onClick = onShareClick,
            )
        }
    }

    // Retry restarts playback through the view model. Cancel resets streamFlow first, then closes
    // the screen or leaves full screen.
    if (streamState.value.isFailed) {
        GeneralErrorDialog(
            primaryButton = DialogButton(text = stringResource(R.string.generic_retry)) {
                viewModel.startPlayback()
            },
            secondaryButton = DialogButton(text = stringResource(R.string.generic_cancel)) {
                viewModel.streamFlow.reset()
                if (onCloseClick != null) {
                    onCloseClick()
                } else if (uiController.playerFullScreenEnabled) {
                    toggleFullScreen(
                        uiController = uiController,
                        extendedWindowSize = extendedWindowSize,
                        activity = activity,
                        systemUiController = systemUiController,
                    )
                }
            },
        )
    }

    // Keyed on the flag, so it runs each time subscriptionRequired changes. The flag is cleared
    // before anything else, so the effect does nothing on the next change to false. The order is
    // close or leave full screen, then onSubscribeClick.
    LaunchedEffect(viewModel.subscriptionRequired) {
        if (
            viewModel.subscriptionRequired &&
            uiController.pictureInPictureEnabled.not()
        ) {
            viewModel.subscriptionRequired = false
            if (onCloseClick != null) {
                onCloseClick()
            } else if (uiController.playerFullScreenEnabled) {
                toggleFullScreen(
                    uiController = uiController,
                    extendedWindowSize = extendedWindowSize,
                    activity = activity,
                    systemUiController = systemUiController,
                )
            }
            onSubscribeClick()
        }
    }

    // The single button clears the geo-block flag, which removes this dialog on the next
    // composition, then closes or leaves full screen.
    if (viewModel.geoBlockedRestriction
        && uiController.pictureInPictureEnabled.not()) {
        GeneralErrorDialog(
            title = stringResource(R.string.player_geoblocked_title),
            message = stringResource(R.string.player_geoblocked_restriction),
            icon = if (orientation == Configuration.ORIENTATION_LANDSCAPE) null else
                painterResource(R.drawable.ic_modal_error),
            primaryButton = DialogButton(text = stringResource(R.string.player_access_denied_action)) {
                viewModel.geoBlockedRestriction = false
                if (onCloseClick != null) {
                    onCloseClick()
                } else if (uiController.playerFullScreenEnabled) {
                    toggleFullScreen(
                        uiController = uiController,
                        extendedWindowSize = extendedWindowSize,
                        activity = activity,
                        systemUiController = systemUiController,
                    )
                }
            },
        )
    }

    // Both buttons clear trialRestriction and close or leave full screen. Only the primary one
    // then calls onSubscribeClick.
    if (viewModel.trialRestriction && uiController.pictureInPictureEnabled.not()) {
        GeneralErrorDialog(
            title = stringResource(R.string.player_trial_expired_title),
            message = stringResource(R.string.player_trial_expired_message),
            icon = null,
            primaryButton = DialogButton(text = stringResource(R.string.player_trial_expired_subscribe)) {
                onTrialRestrictionAction(
                    model = viewModel,
                    onCloseClick = onCloseClick,
                    uiController = uiController,
                    onSubscribeClick = onSubscribeClick,
                    extendedWindowSize = extendedWindowSize,
                    activity = activity,
                    systemUiController = systemUiController,
                )
            },
            secondaryButton = DialogButton(text = stringResource(R.string.player_trial_expired_later)) {
                onTrialRestrictionDismiss(
                    model = viewModel,
                    onCloseClick = onCloseClick,
                    uiController = uiController,
                    extendedWindowSize = extendedWindowSize,
                    activity = activity,
                    systemUiController = systemUiController,
                )
            },
        )
    }

    // Hidden while manageDevicesFlow is failed, so the generic error dialog below replaces it.
    // Resetting that flow shows this dialog again as long as deviceAccessDenied is still true.
    if (viewModel.deviceAccessDenied && !manageDevicesState.value.isFailed
        && uiController.pictureInPictureEnabled.not()) {
        GeneralErrorDialog(
            title = stringResource(R.string.player_access_denied_title),
            message = stringResource(R.string.player_access_denied_message),
            icon = null,
            primaryButton = DialogButton(text = stringResource(R.string.player_manage_devices)) {
                viewModel.manageDevices()
            },
            secondaryButton = DialogButton(text = stringResource(R.string.player_access_denied_close)) {
                dismissDeviceAccessDenied(
                    model = viewModel,
                    onCloseClick = onCloseClick,
                    uiController = uiController,
                    extendedWindowSize = extendedWindowSize,
                    activity = activity,
                    systemUiController = systemUiController,
                )
            },
        )
    }

    // Shown while manageDevices() has failed. Its only button resets manageDevicesFlow.
    if (manageDevicesState.value.isFailed && uiController.pictureInPictureEnabled.not()) {
        GeneralErrorDialog(
            primaryButton = DialogButton(text = stringResource(R.string.player_access_denied_action)) {
                viewModel.manageDevicesFlow.reset()
            },
        )
    }
}

/**
 * The orientation is chosen from the state before the toggle. Leaving full screen on an extended
 * window gives UNSPECIFIED, leaving it otherwise locks portrait, and entering it gives
 * SENSOR_LANDSCAPE. The flag is flipped afterwards, and the system bars follow the new value.
 */
private fun toggleFullScreen(
    uiController: AppUiController,
    extendedWindowSize: Boolean,
    activity: Activity,
    systemUiController: SystemUiController,
) {
    activity.requestedOrientation = when {
        uiController.playerFullScreenEnabled && extendedWindowSize ->
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        uiController.playerFullScreenEnabled -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }
    uiController.playerFullScreenEnabled = !uiController.playerFullScreenEnabled
    // Bars are hidden in full screen and shown otherwise. This must run after the flip above,
    // because it reads the new value.
    systemUiController.isSystemBarsVisible = !uiController.playerFullScreenEnabled

    // In full screen a swipe shows the bars only for a moment. Outside it, touch brings them back.
    systemUiController.systemBarsBehavior = if (uiController.playerFullScreenEnabled) {
        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    } else {
        WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_TOUCH
    }
}

/**
 * Clears the device-access flag, then either closes through onCloseClick or, without it, leaves
 * full screen if active. Used by the Close button and by the OpenBrowser event.
 */
private fun dismissDeviceAccessDenied(
    model: PlayerViewModel,
    onCloseClick: (() -> Unit)?,
    uiController: AppUiController,
    extendedWindowSize: Boolean,
    activity: Activity,
    systemUiController: SystemUiController,
) {
    model.deviceAccessDenied = false
    // The early return keeps full screen untouched when the caller handles closing.
    onCloseClick?.let {
        it()
        return
    }
    if (uiController.playerFullScreenEnabled) {
        toggleFullScreen(
            uiController = uiController,
            extendedWindowSize = extendedWindowSize,
            activity = activity,
            systemUiController = systemUiController,
        )
    }
}

/**
 * Same close path as the dismiss variant. onSubscribeClick runs last, after the screen is closed
 * or full screen is left.
 */
private fun onTrialRestrictionAction(
    model: PlayerViewModel,
    onCloseClick: (() -> Unit)?,
    uiController: AppUiController,
    onSubscribeClick: () -> Unit,
    extendedWindowSize: Boolean,
    activity: Activity,
    systemUiController: SystemUiController,
) {
    model.trialRestriction = false
    // it() returns Unit, which is never null, so run executes only when onCloseClick is null.
    onCloseClick?.let {
        it()
    } ?: run {
        if (uiController.playerFullScreenEnabled) {
            toggleFullScreen(
                uiController = uiController,
                extendedWindowSize = extendedWindowSize,
                activity = activity,
                systemUiController = systemUiController,
            )
        }
    }
    onSubscribeClick()
}

/**
 * Same as onTrialRestrictionAction, without the subscribe callback.
 */
private fun onTrialRestrictionDismiss(
    model: PlayerViewModel,
    onCloseClick: (() -> Unit)?,
    uiController: AppUiController,
    extendedWindowSize: Boolean,
    activity: Activity,
    systemUiController: SystemUiController,
) {
    model.trialRestriction = false
    onCloseClick?.let {
        it()
    } ?: run {
        if (uiController.playerFullScreenEnabled) {
            toggleFullScreen(
                uiController = uiController,
                extendedWindowSize = extendedWindowSize,
                activity = activity,
                systemUiController = systemUiController,
            )
        }
    }
}

/**
 * Shown only while controls are visible, no ad is playing and picture-in-picture is off. Each
 * check returns before anything is composed.
 */
@Composable
private fun BoxScope.PlayerShareButton(
    player: AntenaPlayer,
    isPictureInPictureEnabled: Boolean,
    onClick: () -> Unit,
) {
    val controlsVisible by player.controlsVisibleFlow.collectAsState()
    val isPlayingAdState = player.isPlayingAdFlow.collectAsState()

    if (!controlsVisible) return
    if (isPlayingAdState.value) return
    if (isPictureInPictureEnabled) return

    // Pinned to the top-right corner, 108 dp in from the right edge and 8 dp from the top, at 44
    // dp square.
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(
                top = JW_TOP_ICONS_MARGIN,
                end = JW_SHARE_END_OFFSET,
            )
            .size(JW_ICON_SIZE),
    ) {
        ComposableSingletonsPlayerViewKt.lambda2077675327()
    }
}

/**
 * With show true, playback jumps to the saved position and resumeInfo is cleared, which hides the
 * overlay on the next composition. Otherwise a dimmed scrim and the two choice buttons are drawn.
 */
@Composable
private fun BoxScope.PlayerResume(model: PlayerViewModel, subtitle: String?, show: Boolean) {
    if (show) {
        // The saved position is multiplied by 1000 before playAt, so 90 becomes 90000. A null
        // resumeInfo or position gives 0.
        model.player.playAt((model.resumeInfo?.resumePosition?.toLong()).orZero() * 1000)
        model.resumeInfo = null
    } else {
        // The 60% black scrim is clickable with no indication, so it swallows taps that would
        // otherwise reach the player beneath.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(Color.Black.copy(alpha = .6f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                ),
        )
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The current position is formatted with media3 Util.getStringForTime. Under an hour
            // it reads like "12:34"; from an hour up it reads like "1:02:03".
            val currentPosition = model.player.currentPositionFlow.collectAsState().value
            val displayedTime = Util.getStringForTime(
                formatBuilder,
                formatter,
                currentPosition,
            )
            // A leading "00:" is stripped so the subtitle matches that format. For example,
            // "00:12:34" becomes "12:34". A null subtitle becomes an empty string.
            val subtitleCleaned = subtitle?.let {
                if (it.startsWith("00:")) it.substringAfter(":") else it
            }.orEmpty()

            // When the player already sits at the time shown in the subtitle, the Continue button
            // is left out and only Start over remains.
            if (displayedTime != subtitleCleaned) {
                PrimaryIconButton(
                    modifier = Modifier
                        .width(300.dp)
                        .testTag("player_resume_continue_button"),
                    text = stringResource(R.string.player_continue),
                    icon = R.drawable.ic_logo_app,
                    fontWeight = FontWeight.Bold,
                    expandText = true,
                    onClick = {
                        model.player.playAt((model.resumeInfo?.resumePosition?.toLong()).orZero() * 1000)
                        model.resumeInfo = null
                    },
                )
            }
            // Start over calls play() without seeking and clears resumeInfo, which also removes
            // the overlay.
            SecondaryIconButton(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .width(300.dp)
                    .testTag("player_resume_start_over_button"),
                text = stringResource(R.string.player_start_over),
                icon = R.drawable.ic_video_restart,
                fontWeight = FontWeight.SemiBold,
                expandText = true,
                onClick = {
                    model.player.play()
                    model.resumeInfo = null
                },
            )
        }
    }
}

/**
 * Both saved values are keyed by player, so they survive recreation but start over as false and 0
 * for a different player instance.
 */
@Composable
fun PlayerLifecycle(player: AntenaPlayer) {
    val restoreShouldPlay = rememberSaveable(player) { mutableStateOf(false) }

    val restoreDuration = rememberSaveable(player) { mutableStateOf(0L) }

    val owner: LifecycleOwner = LocalLifecycleOwner.current

    // The observer is re-registered whenever the player or lifecycle changes. On registration it
    // receives the events up to the current state, so ON_START runs initPlayer if the owner is
    // already started.
    DisposableEffect(player, owner.lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    initPlayer(player, restoreDuration, restoreShouldPlay)
                }
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_RESUME -> {
                    /* no-op */
                }
                // The position is stored before the play state and before pausing. Pausing first
                // would always record restoreShouldPlay as false.
                Lifecycle.Event.ON_STOP -> {
                    // Salvează poziția curentă pentru a putea relua.
                    updateStartPosition(player, restoreDuration)
                    restoreShouldPlay.value = player.isPausedFlow.value.not()
                    releasePlayer(player)
                }
                else -> { /* other events ignored */ }
            }
        }

        owner.lifecycle.addObserver(observer)

        // Leaving composition removes the observer and pauses the player, unless it is casting.
        onDispose {
            owner.lifecycle.removeObserver(observer)
            releasePlayer(player)
        }
    }
}

/**
 * Restores after ON_START, only when not casting and not stopped. The start point is the larger of
 * the saved and current positions. Saved 30000 and current 45000 gives 45000, which plays if it
 * was playing before, or seeks and stays paused if not. A start of 0 that was playing goes to
 * playLive; 0 and not playing does nothing.
 */
private fun initPlayer(
    player: AntenaPlayer,
    startDuration: MutableState<Long>,
    isPlaying: MutableState<Boolean>,
) {
    var start = startDuration.value
    if (player.isCasting.not() && !player.isStopped) {
        val duration = player.currentPosition
        if (duration > start) start = duration
        when {
            start > 0 && isPlaying.value -> player.playAt(start)
            start > 0 -> {
                player.seekTo(start)
                player.pause()
            }
            isPlaying.value -> player.playLive()
        }
    }
}

/**
 * A casting session is left running. Only local playback is paused.
 */
private fun releasePlayer(player: AntenaPlayer) {
    if (!player.isCasting) {
        player.pause()
    }
}

/**
 * While the duration is C.TIME_UNSET the saved start is 0. Otherwise it is the current position,
 * clamped at 0 so a negative value is never stored.
 */
private fun updateStartPosition(
    player: AntenaPlayer,
    startDuration: MutableState<Long>,
) {
    startDuration.value = if (player.durationFlow.value != C.TIME_UNSET) {
        max(0L, player.currentPosition)
    } else {
        0L
    }
}

/**
 * Shared by every PlayerResume call to getStringForTime. The builder is reused, so each format
 * call overwrites the previous text.
 */
private val formatBuilder = StringBuilder()
private val formatter = Formatter(formatBuilder, Locale.getDefault())
/**
 * Sizes for the share button: 44 dp square, 8 dp from the top, 108 dp from the right edge.
 */
private val JW_ICON_SIZE: Dp = 44.dp
private val JW_TOP_ICONS_MARGIN: Dp = 8.dp
private val JW_SHARE_END_OFFSET: Dp = 108.dp
