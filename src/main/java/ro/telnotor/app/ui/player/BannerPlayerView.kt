/*
 * Shows a stream player in a banner with an optional thumbnail overlay, a loader while the stream
 * data is loading, and a top-right button that toggles mute or, once playback has ended, replays.
 * The player's mute, pause and state flows are collected as Compose state, so the button's icon
 * and click action follow them on recomposition. A lifecycle helper pauses the player when the
 * host stops, unless a cast session is available. On start it resumes from a saved position,
 * playing, seeking and pausing, or going live. The saved position and play flag survive recreation
 * through rememberSaveable.
 */
package ro.telnotor.app.ui.player

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.C
import coil.compose.rememberAsyncImagePainter
import kotlin.math.max
import net.zenvevik.frameplayer.compose.FramePlayerView
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import net.zenvevik.frameplayer.player.StreamPlayer
import net.zenvevik.frameplayer.player.VideoResizeMode
import ro.telnotor.app.R
import ro.telnotor.app.ui.views.Loader
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.isUninitializedOrLoading

// Player state in which the replay button is shown
private const val PLAYER_STATE_ENDED = 3

@Composable
fun BannerPlayerView(
    modifier: Modifier = Modifier,
    streamState: DataState<VideoPlaybackStream>,
    player: LocalStreamPlayer,
    thumbnailUrl: String?
) {
    // Collecting these flows as state makes the overlay and controls recompose whenever the player
    // reports a change.
    val isMuted by player.isMutedFlow.collectAsState()
    val isPaused by player.isPausedFlow.collectAsState()
    val state by player.stateFlow.collectAsState()
    // Ties pause and resume of this player to the host lifecycle; it draws nothing itself.
    BannerPlayerLifecycle(
        player = player,
    )

    Box(modifier.testTag("banner_player_root")) {
        FramePlayerView(
            modifier = Modifier
                .align(Alignment.Center)
                .testTag("banner_player_surface")
                .clipToBounds(),
            player = player,
            resizeMode = VideoResizeMode.ZOOM,
            overlay = {
                if (thumbnailUrl == null) return@FramePlayerView
                val painter = rememberAsyncImagePainter(
                    model = thumbnailUrl,
                    placeholder = painterResource(R.drawable.ph_widget_thumbnail),
                    fallback = painterResource(R.drawable.ph_widget_thumbnail),
                )
                Image(
                    painter = painter,
                    contentDescription = stringResource(R.string.contentDescription),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            },
            loadingContent = {
                Loader(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(end = 12.dp, top = 56.dp)
                        .size(28.dp)
                )
            },
            controls = {
                if (isPaused && state != PLAYER_STATE_ENDED) return@FramePlayerView

                val onClick = remember(state, player, isMuted) {
                    {
                        // The lambda is remembered per state, player and isMuted, so it always
                        // sees the current values. With isMuted true, a click calls
                        // setMuted(false).
                        when (state) {
                            PLAYER_STATE_ENDED -> {
                                player.play()
                            }

                            else -> player.setMuted(!isMuted)
                        }
                    }
                }

                IconButton(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(end = 12.dp, top = 12.dp)
                        .testTag("banner_mute_replay_button")
                        .background(colorResource(R.color.bg_preview_player_label), RoundedCornerShape(50))
                        .size(32.dp),
                    onClick = onClick,
                    content = {
                        val painter = painterResource(when (state) {
                            PLAYER_STATE_ENDED -> R.drawable.ic_preview_replay
                            else -> {
                                if (isMuted)
                                    R.drawable.ic_preview_mute
                                else
                                    R.drawable.ic_preview_unmute
                            }
                        })

                        Image(painter, null)
                    }
                )
            }
        )

        // This loader follows the stream data state rather than the player. It uses the same spot
        // and size as the player's own loadingContent, so the two look like one indicator.
        if (isUninitializedOrLoading(streamState)) {
            Loader(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 12.dp, top = 56.dp)
                    .size(28.dp)
            )
        }
    }
}

@Composable
private fun BannerPlayerLifecycle(player: StreamPlayer) {
    // Both values are keyed on the player, so a different player starts again from true and 0. The
    // default of true makes the first start play.
    val playWhenStarted = rememberSaveable(player) { mutableStateOf(true) }
    val startPosition = rememberSaveable(player) { mutableStateOf(0L) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // The observer is registered again whenever the player or lifecycle changes. Disposal also
    // pauses the player, so leaving composition behaves like a stop but saves no position.
    DisposableEffect(player, lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // ON_START fires on first display and again on every return from the stopped
                // state.
                Lifecycle.Event.ON_START -> {
                    initPlayer(player, startPosition, playWhenStarted)
                }
                Lifecycle.Event.ON_RESUME -> {}
                Lifecycle.Event.ON_PAUSE -> {}
                // The position must be saved before releasing. updateStartPosition reads isPaused,
                // and pausing first would always record playWhenStarted as false.
                Lifecycle.Event.ON_STOP -> {
                    updateStartPosition(player, playWhenStarted, startPosition)
                    releasePlayer(player)
                }
                else -> Unit
            }
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
            releasePlayer(player)
        }
    }
}

/**
 * Restores playback from the saved position and play flag.
 */
private fun initPlayer(
    player: StreamPlayer,
    startPosition: MutableState<Long>,
    playWhenStarted: MutableState<Boolean>
) {
    var position = startPosition.value
    // A cast session, a stopped player or an ended stream is left untouched, so nothing resumes
    // behind a replay button.
    if (player.isCastSessionAvailable || player.isStopped || player.stateFlow.value == PLAYER_STATE_ENDED) return
    // Uses the later of the saved and live positions. With 0 saved and the player at 5000,
    // playback resumes at 5000.
    if (player.currentPosition > position) {
        position = player.currentPosition
    }
    // Four cases: a position with play gives playAt; a position without play seeks and pauses; no
    // position with play goes live; no position without play does nothing.
    if (position > 0 && playWhenStarted.value) {
        player.playAt(position)
    } else if (position > 0) {
        player.seekTo(position)
        player.pause()
    } else if (playWhenStarted.value) {
        player.playLive()
    }
}

private fun releasePlayer(player: StreamPlayer) {
    // While a cast session is available, playback continues on the remote device instead of
    // pausing.
    if (!player.isCastSessionAvailable) {
        player.pause()
    }
}

private fun updateStartPosition(
    player: StreamPlayer,
    playWhenStarted: MutableState<Boolean>,
    startPosition: MutableState<Long>,
) {
    // Records whether the player was playing, so the next start can restore the same mode.
    playWhenStarted.value = !player.isPaused
    val duration = player.durationFlow.value
    // With an unknown duration (C.TIME_UNSET), 0 is saved, so the next start calls playLive
    // instead of seeking. Otherwise negative positions are clamped, so -200 becomes 0.
    startPosition.value = if (duration != C.TIME_UNSET) max(0L, player.currentPosition) else 0L
}
