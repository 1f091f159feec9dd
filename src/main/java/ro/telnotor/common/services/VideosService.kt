/*
 * Serves video data from VideosApi and keeps a cached continue-watching list. The cached list is
 * built in GlobalScope through the dashboard error interceptor and is empty while the user is
 * logged out. A collector started at construction watches the player's StreamCleared events and
 * invalidates that cache when a VOD stream is cleared for a logged-in user. The remaining methods
 * forward to the API.
 */
package ro.telnotor.common.services

import android.content.Context
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterIsInstance
import ro.telnotor.common.api.endpoints.VideosApi
import ro.telnotor.common.models.Video
import ro.telnotor.common.models.VideoStream
import ro.telnotor.common.player.AntenaPlayer
import ro.telnotor.common.player.PlayerEvent
import ro.telnotor.common.utils.CachedValueFlow
import ro.telnotor.common.utils.cachedIn
import ro.telnotor.common.utils.androidDeviceId
import ro.telnotor.common.utils.withInterceptor

private const val TAG = "VideosService"

// Debug logging is compiled out in this build.
private fun debugLog(message: String) {
}

@Singleton
class VideosService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val videosApi: VideosApi,
    private val userService: UserService,
    private val player: AntenaPlayer,
) {
    private val continueWatchingFlow: CachedValueFlow<List<Video>> =
        cachedIn(GlobalScope) {
            withInterceptor(dashboardErrorInterceptor) {
                // Login is checked inside the cached block, so the signed-in state is read when
                // the block runs, not when the service is built.
                if (userService.loggedIn) {
                    videosApi.getContinueWatchingVideos()
                } else {
                    emptyList()
                }
            }
        }

    init {
        GlobalScope.launch {
            player.events.filterIsInstance<PlayerEvent.StreamCleared>().collect { event ->
                val previousStream = event.previousStream
                val sourceType = previousStream?.sourceType
                val isLoggedIn = userService.loggedIn
                // A null previous stream gives a null sourceType, so it never matches VOD. A
                // cleared non-VOD stream, or any stream while logged out, leaves the cache
                // untouched.
                val shouldInvalidate =
                    sourceType == PlaybackAccessSourceType.VOD && isLoggedIn
                debugLog(
                    "StreamCleared guid=${previousStream?.videoGuid} videoId=${previousStream?.videoId} source=${sourceType} live=${previousStream?.isLive} loggedIn=${isLoggedIn} invalidate=${shouldInvalidate}",
                )
                if (shouldInvalidate) {
                    continueWatchingFlow.invalidate()
                }
            }
        }
    }

    /**
     * Runs the same logged-in check and interceptor as the cached block, but calls the API
     * directly instead of reading continueWatchingFlow.
     */
    suspend fun getContinueWatchingFlow(): List<Video> {
        return withInterceptor(dashboardErrorInterceptor) {
            if (userService.loggedIn) {
                videosApi.getContinueWatchingVideos()
            } else {
                emptyList()
            }
        }
    }

    suspend fun getVideo(guid: String): Video = videosApi.getVideo(guid)

    suspend fun getVideoById(id: Long): Video = videosApi.getVideoById(id)

    suspend fun getNextVideo(videoId: Long): Video? = videosApi.getNextVideo(videoId)

    /**
     * deviceType and deviceName both receive Build.MODEL. The device id comes from the application
     * context.
     */
    suspend fun getVideoStream(videoId: Long): VideoStream =
        videosApi.getVideoStream(
            videoId,
            deviceId = context.androidDeviceId,
            deviceType = Build.MODEL,
            deviceName = Build.MODEL,
        )
}
