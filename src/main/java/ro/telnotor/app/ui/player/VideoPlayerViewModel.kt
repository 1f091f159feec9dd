/*
 * Drives video-on-demand playback: checkAccess loads a video by guid into videoFlow and passes its
 * metadata to the inherited decideAccess. The other methods read the video back from videoFlow, so
 * they rely on a successful checkAccess. When the player reports Finished, loadPlayNext fills
 * playNextFlow with the next episode of the same show or with recommended shows, or emits Close if
 * there is nothing to offer. eventFlow carries Share and Close events to the screen. Favorite
 * toggling, share links and analytics each run in their own coroutine and swallow failures.
 */
package ro.telnotor.app.ui.player

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.common.models.Video
import ro.telnotor.common.player.AntenaPlayer
import ro.telnotor.common.player.PlayerState
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.services.FavoritesService
import ro.telnotor.common.services.PlaybackAccessService
import ro.telnotor.common.services.PlaybackAccessSourceType
import ro.telnotor.common.services.ShowsService
import ro.telnotor.common.services.SubscriptionStatusService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.VideosService
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.awaitSuccess
import ro.telnotor.common.utils.failure
import ro.telnotor.common.utils.loading
import ro.telnotor.common.utils.reset
import ro.telnotor.common.utils.success

class VideoPlayerViewModel @Inject constructor(
    userService: UserService,
    playbackAccessService: PlaybackAccessService,
    subscriptionStatusService: SubscriptionStatusService,
    @ApplicationContext private val context: Context,
    private val videosService: VideosService,
    private val showsService: ShowsService,
    private val favoritesService: FavoritesService,
    private val analyticsService: AnalyticsService,
    player: AntenaPlayer
) : PlayerViewModel(userService, playbackAccessService, subscriptionStatusService, player) {
    /**
     * Carries one-off screen events, here Close from loadPlayNext and Share from generateShareUrl.
     */
    val eventFlow = MutableSharedFlow<VideoPlayerEvent>()
    /**
     * Holds the loading, success or failure state of the current video, which every later method
     * reads through awaitSuccess.
     */
    val videoFlow = DataFlow.uninitialized<Video>()
    /**
     * Holds what to offer when playback ends: either a next episode or a list of recommendations.
     */
    val playNextFlow = DataFlow.uninitialized<VideoEndPlayNext>()

    init {
        // Once playback finishes, prepare what to offer next
        launch {
            // The collection lasts as long as this coroutine, so every Finished state triggers a
            // fresh play-next lookup for the video held at that moment.
            player.state.collect { state ->
                if (state is PlayerState.Finished) {
                    val video = videoFlow.awaitSuccess()
                    loadPlayNext(video.id, video.showId)
                }
            }
        }
    }

    suspend fun checkAccess(videoGuid: String): AccessDecision {
        // Loading is set before the fetch, so readers that call awaitSuccess are never handed the
        // previous video.
        videoFlow.loading()
        return try {
            val video = videosService.getVideo(videoGuid)
            // Clears the previous video's play-next offer before the new video is published.
            playNextFlow.reset()
            videoFlow.success(video)
            decideAccess(getPlaybackMetadata())
        } catch (t: Throwable) {
            videoFlow.failure(t)
            // The failure is recorded in videoFlow and also rethrown, so the caller sees it as
            // well.
            throw t
        }
    }

    override suspend fun getPlaybackMetadata(): PlaybackMetadata {
        val video = videoFlow.awaitSuccess()
        // The guid fills two fields, and an empty thumbnail becomes null rather than an empty
        // string.
        return PlaybackMetadata(
            video.title,
            video.guid,
            video.id,
            video.free,
            PlaybackAccessSourceType.VOD,
            video.guid,
            video.thumbnail.takeIf { it.isNotEmpty() }
        )
    }

    fun loadPlayNext(videoId: Long, showId: Long) {
        playNextFlow.execute { flow, _ ->
            try {
                val video = videoFlow.awaitSuccess()
                // Only offer the next video when it belongs to the same show
                val nextEpisode = videosService.getNextVideo(videoId)?.takeIf {
                    it.showId == video.showId
                }
                if (nextEpisode != null) {
                    val show = showsService.getShowById(showId)
                    val nextEpisodeViewModel = VideoItemViewModel(context, nextEpisode, show.name)
                    flow.success(VideoEndPlayNext.NextEpisode(nextEpisodeViewModel))
                } else {
                    val show = showsService.getShowById(showId)
                    val currentShowViewModel = ShowItemViewModel(context, show)
                    val recommendedShows = showsService.getRecommendedShows(showId).map { ShowItemViewModel(context, it) }
                    if (recommendedShows.isNotEmpty()) {
                        flow.success(VideoEndPlayNext.Recommendations(recommendedShows, currentShowViewModel))
                    } else {
                        // With no recommendations, playNextFlow is left without a success value
                        // and the screen is told to close.
                        eventFlow.emit(VideoPlayerEvent.Close)
                    }
                }
            } catch (t: Throwable) {
                // Cancellation is rethrown as it is so the coroutine can stop. Every other error
                // is wrapped with both ids.
                if (t is CancellationException) throw t

                throw VideoPlayNextException(videoId, showId, t)
            }
        }
    }

    fun toggleFavorite(show: ShowItemViewModel) {
        launch {
            // NonCancellable lets the server call and the local toggle finish even if the scope is
            // cancelled mid-request. If the call fails, runCatching skips the toggle, so local
            // state does not change.
            withContext(NonCancellable) {
                runCatching {
                    if (show.favourite) {
                        favoritesService.deleteFavorites(show.favoriteId.toString())
                        show.toggleFavourite()
                    } else {
                        val favourite = favoritesService.addFavorite(show.id)
                        show.toggleFavourite(favourite)
                    }
                }
            }
        }
    }

    fun generateShareUrl() {
        launch {
            runCatching {
                val video = videoFlow.awaitSuccess()
                val show = showsService.getShowById(video.showId)
                // The link is built from the show's slug and the video's guid.
                eventFlow.emit(VideoPlayerEvent.Share("https://telnotor.ro/${show.slug}/${video.guid}"))
            }
        }
    }

    fun generateAnalytics(type: String? = null) {
        launch {
            runCatching {
                val video = videoFlow.awaitSuccess()
                val show = showsService.getShowById(video.showId)
                // A null or empty type logs "Play_<show>_<title>". A type such as "resume" adds
                // "_resume" at the end.
                if (type.isNullOrEmpty()) {
                    analyticsService.logEvent("Play_${show.name}_${video.title}")
                } else {
                    analyticsService.logEvent("Play_${show.name}_${video.title}_$type")
                }
            }
        }
    }
}
