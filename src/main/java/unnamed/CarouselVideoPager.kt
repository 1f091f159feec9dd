/*
 * Shows highlighted items as a horizontal pager that moves forward on its own. Each page plays a
 * trailer through a stream player, or shows a static image with a logo and action label. Player
 * pages advance as soon as the player reports state 3. Thumbnail pages post an advance on a shared
 * main-thread Handler after 8 seconds, and every pending post is dropped whenever the pager's
 * target page changes. CarouselPlayerLifecycle ties each player to the host lifecycle. ON_START
 * resumes from a saved position and autoplay flag, and ON_STOP saves both before pausing. Mute
 * changes are applied to every item's player at once.
 */
package unnamed

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.rememberAsyncImagePainter
import kotlin.math.max
import kotlinx.coroutines.launch
import net.zenvevik.frameplayer.compose.FramePlayerView
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import net.zenvevik.frameplayer.player.StreamPlayer
import net.zenvevik.frameplayer.player.VideoResizeMode
import net.zenvevik.frameplayer.player.VideoSurfaceType
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.home.dashboard.CarouselHighlightedShowWidgetItemViewModel
import ro.telnotor.app.ui.news.SliderIndicator
import ro.telnotor.app.ui.utils.withGradient
import ro.telnotor.app.ui.views.Loader
import ro.telnotor.app.ui.views.tabletButtonContentPadding
import ro.telnotor.app.ui.views.trailerGradient
import ro.telnotor.common.models.HighlightedShowType

/**
 * An empty list gives a page count of zero, so no pages are built and no indicator is drawn;
 * callbacks receive the item id and are chosen by the item type.
 */
@Composable
fun CarouselVideoPager(
    modifier: Modifier = Modifier,
    carouselWidgets: List<CarouselHighlightedShowWidgetItemViewModel>,
    onShowDetailsClicked: (id: String) -> Unit,
    onChannelClicked: (id: String) -> Unit,
    onPlayVideoClicked: (id: String) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val pagerState = rememberPagerState(pageCount = { carouselWidgets.size })
    val isExtendedWindowSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation

    // Holds only the delayed advances posted by thumbnail pages; remember keeps one instance
    // across recompositions so the same queue can be cleared from the effects below.
    val handler = remember { Handler(Looper.getMainLooper()) }

    // Drops any pending 8-second advance when the carousel leaves composition, so a queued post
    // cannot launch a scroll on a pager that is gone.
    DisposableEffect(handler) {
        onDispose {
            handler.removeCallbacksAndMessages(null)
        }
    }

    // Jumps without animation to the next page, or wraps to the first. Example: with 3 pages and
    // currentPage 2, canScrollForward is false, so it goes to page 0; with currentPage 1 it goes
    // to page 2.
    suspend fun autoScroll() {
        if (pagerState.canScrollForward) {
            pagerState.scrollToPage(pagerState.currentPage + 1)
        } else {
            pagerState.scrollToPage(0)
        }
    }

    // snapshotFlow emits the first target page and then each change, including the start of a user
    // swipe; clearing the handler then means a timer posted for the old page cannot skip past the
    // page the user moved to.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.targetPage }
            .collect {
                handler.removeCallbacksAndMessages(null)
            }
    }

    Box(modifier = modifier
        .padding(bottom = 16.dp)
        .testTag("carousel_root")) {
        // beyondViewportPageCount = 1 keeps one page on each side composed, so neighbouring player
        // and thumbnail pages run their effects even while off screen.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("carousel_pager"),
            beyondViewportPageCount = 1,
            key = { page ->
                page
            },
        ) { page ->
            val item = carouselWidgets[page]

            // Image variant follows the window: extended and landscape uses the landscape image,
            // extended and portrait uses the portrait image, any other window uses the square
            // image; it matches the aspect ratio chosen below.
            val imageUrl = remember(item, isExtendedWindowSize, orientation) {
                if (isExtendedWindowSize) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        item.landscapeImage
                    } else {
                        item.portraitImage
                    }
                } else {
                    item.squareImage
                }
            }

            // Example heights for a 1000dp-wide page: 21:9 gives about 428.6dp, 16:9 gives
            // 562.5dp, and 1:1 gives 1000dp.
            val aspectRatio = remember(isExtendedWindowSize, orientation) {
                if (isExtendedWindowSize) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        21f / 9f
                    } else {
                        16f / 9f
                    }
                } else {
                    1f
                }
            }

            val player = item.player
            // The player is used only when all three hold: a non-empty trailer guid, a non-null
            // player, and hasValidVideo; otherwise the page falls back to the timed thumbnail.
            val shouldShowPlayer = !item.trailerGuid.isNullOrEmpty() && player != null && item.hasValidVideo

            if (shouldShowPlayer) {
                // Unlike thumbnails, this path advances immediately with no Handler delay; the
                // page == currentPage guard stops a preloaded neighbour that finishes off screen
                // from moving the pager.
                CarouselPlayerView(
                    modifier = Modifier.aspectRatio(aspectRatio),
                    player = player,
                    imageUrl = imageUrl,
                    item = item,
                    onTriggerNextPage = {
                        if (page == pagerState.currentPage) {
                            coroutineScope.launch { autoScroll() }
                        }
                    },
                    onClick = {
                        when (item.type) {
                            HighlightedShowType.SHOW -> onShowDetailsClicked(item.id)
                            HighlightedShowType.CHANNEL -> onChannelClicked(item.id)
                            HighlightedShowType.VIDEO -> onPlayVideoClicked(item.id)
                        }
                    },
                    onMuteChanged = { newMuteState ->
                        carouselWidgets.forEach { widgetItem ->
                            widgetItem.player?.setMuted(newMuteState)
                        }
                    },
                )
            } else {
                // The thumbnail's effect reruns whenever currentPage changes, so each composed
                // thumbnail calls back; only the one whose index matches the current page posts a
                // timer.
                VideoThumbnail(
                    modifier = Modifier.aspectRatio(aspectRatio),
                    imageUrl = imageUrl,
                    widget = item,
                    currentPage = pagerState.currentPage,
                    onTriggerNextPage = {
                        val isCurrentPage = carouselWidgets.indexOf(item) == pagerState.currentPage
                        if (isCurrentPage) {
                            // The runnable launches autoScroll in the composition's scope; the
                            // post is removed by the targetPage collector or on dispose if the
                            // page changes or the carousel goes away within 8000 ms.
                            handler.postDelayed({
                                coroutineScope.launch {
                                    autoScroll()
                                }
                            }, 8000L)
                        }
                    },
                    onClick = {
                        when (item.type) {
                            HighlightedShowType.SHOW ->
                                onShowDetailsClicked(item.id)

                            HighlightedShowType.CHANNEL ->
                                onChannelClicked(item.id)

                            HighlightedShowType.VIDEO ->
                                onPlayVideoClicked(item.id)
                        }
                    },
                )
            }
        }

        // The indicator is drawn only when there are at least two items.
        if (carouselWidgets.size > 1) {
            SliderIndicator(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 8.dp),
                count = carouselWidgets.size,
                currentPage = pagerState.currentPage,
            )
        }
    }
}

/**
 * Static page that asks for the next page on first composition and on every currentPage change,
 * then shows a cropped image with a gradient, the item logo and an optional action label.
 */
@Composable
fun VideoThumbnail(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    widget: CarouselHighlightedShowWidgetItemViewModel,
    currentPage: Int,
    onTriggerNextPage: () -> Unit,
    onClick: () -> Unit
) {
    val context = LocalContext.current

    LaunchedEffect(currentPage) {
        onTriggerNextPage()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable { onClick() }
            .clipToBounds()
    ) {
        // The caller's modifier, which carries the aspect ratio, goes on the background image
        // rather than on the outer clickable Box, which itself fills the available size.
        val commonClipModifier = modifier
            .withGradient(trailerGradient)
            .fillMaxSize()

        Image(
            modifier = commonClipModifier,
            painter = rememberAsyncImagePainter(
                model = imageUrl,
                placeholder = painterResource(R.drawable.ph_widget_thumbnail),
                fallback = painterResource(R.drawable.ph_widget_thumbnail)
            ),
            contentDescription = stringResource(R.string.contentDescription),
            contentScale = ContentScale.Crop
        )

        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 36.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // The logo takes up to 20% of the column's max height; with a null logo the fallback
            // shows the app logo, and the placeholder covers loading.
            Image(
                modifier = Modifier
                    .padding(horizontal = 80.dp)
                    .padding(bottom = 12.dp)
                    .fillMaxHeight(0.2f)
                    .align(Alignment.CenterHorizontally)
                    .background(color = colorResource(id = R.color.transparent)),
                painter = rememberAsyncImagePainter(
                    model = widget.logo,
                    placeholder = painterResource(R.drawable.ph_logo),
                    fallback = painterResource(id = R.drawable.ic_logo_app)
                ),
                contentDescription = stringResource(id = R.string.contentDescription),
                contentScale = ContentScale.Fit
            )

            // The action label is left out when actionText is empty.
            if (widget.actionText.isNotEmpty()) {
                ActionLabel(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .padding(bottom = 32.dp)
                        .align(Alignment.CenterHorizontally),
                    text = widget.actionText
                )
            }
        }
    }
}

/**
 * Collects the player's mute, pause and state flows as Compose state, so icons and the
 * end-of-playback check update as the player reports changes.
 */
@Composable
private fun CarouselPlayerView(
    modifier: Modifier,
    player: LocalStreamPlayer,
    imageUrl: String?,
    item: CarouselHighlightedShowWidgetItemViewModel,
    onTriggerNextPage: () -> Unit,
    onClick: () -> Unit,
    onMuteChanged: (Boolean) -> Unit,
) {
    val isMuted = player.isMutedFlow.collectAsState()
    val isPaused = player.isPausedFlow.collectAsState()
    val playerState = player.stateFlow.collectAsState()
    val context = LocalContext.current
    // Starts at 0, so a first reported state of 0 is not treated as a change.
    var lastStateCollected by remember { mutableStateOf(0) }

    // The effect restarts on each state change, and snapshotFlow emits the current value first;
    // comparing with lastStateCollected makes state 3 call onTriggerNextPage once per transition.
    // Example: 2 then 3 calls it once, a repeated 3 does nothing, and 3 again after another value
    // calls it again.
    LaunchedEffect(playerState.value) {
        snapshotFlow {
            playerState.value
        }.collect { state ->
            if (state != lastStateCollected) {
                lastStateCollected = state
                // 3: playback has ended
                if (state == 3) {
                    onTriggerNextPage()
                }
            }
        }
    }

    // Binds this player to the host lifecycle so it resumes on start and pauses on stop and on
    // leaving composition.
    CarouselPlayerLifecycle(
        player = player,
        item = item,
    )

    Box(
        modifier = modifier
            .testTag("carousel_player_root")
            .clickable { onClick() }
    ) {
        FramePlayerView(
            player = player,
            surfaceType = VideoSurfaceType.TEXTURE_VIEW,
            resizeMode = VideoResizeMode.ZOOM,
            modifier = Modifier
                .align(Alignment.Center)
                .testTag("carousel_player_surface")
                .clipToBounds(),
            overlay = {
                if (imageUrl != null) {
                    // The thumbnail overlay is added only when an image URL exists, using the same
                    // gradient and crop as the static page.
                    val thumb = Modifier
                        .withGradient(trailerGradient)
                        .fillMaxSize()
                    Image(
                        modifier = thumb,
                        painter = rememberAsyncImagePainter(
                            model = imageUrl,
                            placeholder = painterResource(R.drawable.ph_widget_thumbnail),
                            fallback = painterResource(R.drawable.ph_widget_thumbnail)
                        ),
                        contentDescription = stringResource(R.string.contentDescription),
                        contentScale = ContentScale.Crop
                    )
                }
            },
            loadingContent = {
                Loader(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 56.dp, end = 12.dp)
                        .size(28.dp)
                )
            },
            controls = {
                val pausedWhileOffline =
                    isPaused.value && playerState.value != 3
                if (!pausedWhileOffline) {
                    // Hidden while the player is paused and not in state 3. In state 3 it restarts
                    // playback with play(); otherwise it flips mute for every player through
                    // onMuteChanged.
                    IconButton(
                        onClick = {
                            if (playerState.value == 3) {
                                player.play()
                            } else {
                                onMuteChanged(!isMuted.value)
                            }
                        },
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 12.dp, end = 12.dp)
                            .testTag("carousel_mute_replay_button")
                            .background(
                                shape = RoundedCornerShape(50),
                                color = colorResource(R.color.bg_preview_player_label)
                            )
                            .size(32.dp)
                    ) {
                        // Icon priority: replay in state 3, then mute or unmute from the current
                        // mute flag.
                        Image(
                            painter = painterResource(
                                id = if (playerState.value == 3) {
                                    R.drawable.ic_preview_replay
                                } else if (isMuted.value) {
                                    R.drawable.ic_preview_mute
                                } else {
                                    R.drawable.ic_preview_unmute
                                }
                            ),
                            contentDescription = null
                        )
                    }
                }

                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 36.dp),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Same logo layout as the thumbnail page: 80dp side padding, 20% of max
                    // height, with the app logo as fallback.
                    Image(
                        modifier = Modifier
                            .padding(horizontal = 80.dp)
                            .padding(bottom = 12.dp)
                            .fillMaxHeight(0.2f)
                            .align(Alignment.CenterHorizontally)
                            .background(color = colorResource(id = R.color.transparent)),
                        painter = rememberAsyncImagePainter(
                            model = item.logo,
                            placeholder = painterResource(R.drawable.ph_logo),
                            fallback = painterResource(id = R.drawable.ic_logo_app)
                        ),
                        contentDescription = stringResource(id = R.string.contentDescription),
                        contentScale = ContentScale.Fit
                    )

                    // As on the thumbnail page, the label appears only for non-empty action text.
                    if (item.actionText.isNotEmpty()) {
                        ActionLabel(
                            modifier = Modifier
                                .padding(horizontal = 12.dp)
                                .padding(bottom = 32.dp)
                                .align(Alignment.CenterHorizontally),
                            text = item.actionText
                        )
                    }
                }
            },
        )
    }
}

/**
 * Keeps the autoplay flag (default true) and position (default 0) per trailer across configuration
 * changes and process recreation, and drives start, stop and dispose through a lifecycle observer.
 */
@Composable
private fun CarouselPlayerLifecycle(
    player: StreamPlayer,
    item: CarouselHighlightedShowWidgetItemViewModel,
) {
    // Both keys include trailerGuid, so items with different trailers never read each other's
    // saved values.
    var autoPlay by rememberSaveable(player, key = "autoplay_${item.trailerGuid}") {
        mutableStateOf(true)
    }
    var position by rememberSaveable(player, key = "position_${item.trailerGuid}") {
        mutableStateOf(0L)
    }

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // LifecycleRegistry replays events up to the current state when an observer is added, so a
    // page composed while the host is already started gets ON_START and runs initPlayer right
    // away.
    DisposableEffect(player, lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    initPlayer(
                        player = player,
                        item = item,
                        position = position,
                        autoPlay = autoPlay
                    )
                }

                Lifecycle.Event.ON_STOP -> {
                    // Saving has to happen before releasePlayer, because pausing first would make
                    // isPaused true and always store autoPlay as false.
                    updateStartPosition(player) { pos, ap ->
                        autoPlay = ap
                        position = pos
                    }
                    releasePlayer(player)
                }

                else -> Unit
            }
        }

        lifecycle.addObserver(observer)
        // Disposal, for example when a page drops out of the pager's composed range, pauses the
        // player but does not save its position.
        onDispose {
            lifecycle.removeObserver(observer)
            releasePlayer(player)
        }
    }
}

/**
 * Does nothing during a cast session, or when the player is stopped or in state 3. Otherwise it
 * starts from the larger of the saved and current positions. Example: saved 12000 and current 5000
 * gives 12000. With autoPlay and shouldPlayWhenReady it plays from there; without them it seeks
 * there and pauses. A zero position with both flags calls playLive, and a zero position without
 * them does nothing.
 */
private fun initPlayer(
    player: StreamPlayer,
    item: CarouselHighlightedShowWidgetItemViewModel,
    position: Long,
    autoPlay: Boolean
) {
    var resultPosition = 0L
    if (!player.isCastSessionAvailable) {
        if (!player.isStopped && player.stateFlow.value != 3) {
            var startPosition = position
            val currentPosition = player.currentPosition
            if (currentPosition > startPosition) {
                startPosition = currentPosition
            }
            resultPosition = startPosition
            if (resultPosition > 0L && autoPlay && item.shouldPlayWhenReady) {
                player.playAt(resultPosition)
            } else if (resultPosition > 0L) {
                player.seekTo(resultPosition)
                player.pause()
            } else if (autoPlay && item.shouldPlayWhenReady) {
                player.playLive()
            }
        }
    }
}

/**
 * Pauses only when no cast session is active, so cast playback is left running.
 */
private fun releasePlayer(player: StreamPlayer) {
    if (!player.isCastSessionAvailable) {
        player.pause()
    }
}

/**
 * Records autoPlay as "was playing" and the position clamped at zero. Example: a currentPosition
 * of -200 is stored as 0. When the duration equals the unknown marker, 0 is stored, so the next
 * start takes the live path.
 */
private fun updateStartPosition(
    player: StreamPlayer,
    callback: (Long, Boolean) -> Unit
) {
    val resultAutoPlay = !player.isPaused
    val duration = player.durationFlow.value
    // Long.MIN_VALUE + 1 marks an unknown duration
    val resultPosition = if (duration != Long.MIN_VALUE + 1) {
        max(0L, player.currentPosition)
    } else {
        0L
    }
    callback(resultPosition, resultAutoPlay)
}

/**
 * The clip comes before the background and border, so both are drawn inside the 24dp rounded
 * outline.
 */
@Composable
private fun ActionLabel(modifier: Modifier, text: String) {
    val extendedWindowSize = LocalExtendedWindowSize.current
    val contentModifier = modifier
        .clip(RoundedCornerShape(24.dp))
        .background(color = colorResource(id = R.color.bg_primary_btn))
        .border(
            width = 1.dp,
            color = colorResource(id = R.color.bg_hint)
        )
    Row(
        modifier = contentModifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The app logo sits in front of the text with 8dp padding on every side.
        Image(
            modifier = Modifier.padding(8.dp),
            painter = painterResource(id = R.drawable.ic_logo_app),
            contentDescription = stringResource(id = R.string.contentDescription)
        )

        // Text padding is chosen from the extended window size flag by tabletButtonContentPadding.
        Text(
            modifier = Modifier.tabletButtonContentPadding(extendedWindowSize = extendedWindowSize),
            text = text,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.button
        )
    }
}
