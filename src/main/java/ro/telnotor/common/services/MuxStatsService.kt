/*
 * Attaches Mux playback analytics to the shared FramePlayer and keeps one monitor per viewer
 * session. The init block registers this service as a player listener. It then re-runs
 * initMuxStats whenever the viewer's identity or tier changes or the cast flag emits. initMuxStats
 * first tears down the previous monitor and its job. If the player is local ExoPlayer playback,
 * the user is known and the API allows it, it builds a new MuxStatsExoPlayer and starts a job that
 * reports each new stream's metadata. muxStatsExoPlayer and muxStatsJob are always replaced
 * together, and the display callbacks keep the monitor's view in step with the player.
 */
package ro.telnotor.common.services

import android.content.Context
import android.util.Log
import android.util.Patterns
import com.google.android.exoplayer2.ExoPlayer
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.mux.stats.sdk.core.model.CustomerData
import com.mux.stats.sdk.core.model.CustomerPlayerData
import com.mux.stats.sdk.core.model.CustomerVideoData
import com.mux.stats.sdk.muxstats.MuxStatsExoPlayer
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.zenvevik.apiclient.await
import net.zenvevik.frameplayer.player.FramePlayer
import net.zenvevik.frameplayer.player.StreamPlayer
import net.zenvevik.frameplayer.player.StreamPlayerListener
import net.zenvevik.frameplayer.player.VideoDisplay
import okhttp3.OkHttpClient
import okhttp3.Request
import ro.telnotor.common.api.endpoints.MuxStatsApi
import ro.telnotor.common.models.User
import ro.telnotor.common.utils.LOG

/**
 * Built once from Android's web-URL pattern and used to find the first URL in a fetched playlist
 * body.
 */
private val urlRegex: Regex = Patterns.WEB_URL.toRegex()

@Singleton
class MuxStatsService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val okHttpClient: OkHttpClient,
    private val muxStatsApi: MuxStatsApi,
    private val subscriptionStatusService: SubscriptionStatusService
) : StreamPlayerListener {

    private val player: StreamPlayer = FramePlayer.instance
    private var muxStatsJob: Job? = null
    // Stays null while there is no monitor, so the display callbacks then do nothing.
    private var muxStatsExoPlayer: MuxStatsExoPlayer? = null
    // Starts true and is switched off after the first non-null stream. Nothing sets it back, so
    // only that one stream in the service's lifetime is sent through updateCustomerData.
    private var initializedForTheFirstTime = MutableStateFlow(true)

    init {
        player.addListener(this)

        // The launched job is not stored, so this class never cancels it.
        GlobalScope.launch {
            // Returning true drops the new value. For example, Subscribed for user 7 followed by
            // Subscribed for user 7 is dropped, but Subscribed then NotSubscribed for user 7
            // passes, because differing kinds fall to else.
            subscriptionStatusService.subscriptionStatusFlow.distinctUntilChanged { oldSubscriptionStatus, newSubscriptionStatus ->
                when {
                    oldSubscriptionStatus is SubscriptionStatus.Anonymous && newSubscriptionStatus is SubscriptionStatus.Anonymous -> true
                    oldSubscriptionStatus is SubscriptionStatus.NotSubscribed && newSubscriptionStatus is SubscriptionStatus.NotSubscribed -> {
                        oldSubscriptionStatus.user.id == newSubscriptionStatus.user.id
                    }
                    oldSubscriptionStatus is SubscriptionStatus.Subscribed && newSubscriptionStatus is SubscriptionStatus.Subscribed -> {
                        oldSubscriptionStatus.user.id == newSubscriptionStatus.user.id
                    }
                    else -> false
                }
            }
                .combine(player.castEnabledFlow) { subscriptionStatus, castEnabled ->
                    return@combine subscriptionStatus to castEnabled
                }
                .collect {
                    // The emitted pair is ignored; initMuxStats re-reads the current status
                    // itself.
                    initMuxStats()
                }
        }
    }

    // Points the monitor at the surface of the newly attached display.
    override fun onDisplayAttached(videoDisplay: VideoDisplay?) {
        muxStatsExoPlayer?.setPlayerView(videoDisplay?.surfaceView)
    }

    override fun onDisplayDetached(videoDisplay: VideoDisplay?) {
        muxStatsExoPlayer?.setPlayerView(null)
    }

    // The stream job is cancelled so it stops feeding metadata to the released monitor.
    private fun clearMuxStats() {
        muxStatsExoPlayer?.release()
        muxStatsExoPlayer = null
        muxStatsJob?.cancel()
        muxStatsJob = null
    }

    private suspend fun initMuxStats() {
        try {
            // Teardown runs on Main, where the monitor is created. A failure here is only
            // recorded, so setup still continues.
            withContext(Dispatchers.Main) { clearMuxStats() }
        } catch (throwable: Throwable) {
            Firebase.crashlytics.recordException(throwable)
        }

        // While casting, or when the underlying player is not an ExoPlayer, no monitor is created
        // and the old one stays cleared.
        if (player.isCastSessionAvailable) return
        if (player.player !is ExoPlayer) return

        try {
            val subscriptionStatus = subscriptionStatusService.subscriptionStatusFlow.first()

            if (subscriptionStatus == SubscriptionStatus.Anonymous) return

            val user: User
            val hasSubscription: Boolean

            when (subscriptionStatus) {
                is SubscriptionStatus.NotSubscribed -> {
                    user = subscriptionStatus.user
                    hasSubscription = false
                }
                is SubscriptionStatus.Subscribed -> {
                    user = subscriptionStatus.user
                    hasSubscription = true
                }
                else -> throw NoWhenBranchMatchedException()
            }

            // Remote switch: when it returns false, monitoring stays off until the next emission
            // re-runs this method.
            if (muxStatsApi.getMuxStatus()) {
                withContext(Dispatchers.Main) {
                    val muxStatsExoPlayer = MuxStatsExoPlayer(
                        context,
                        "MUX_ENVIRONMENT_KEY",
                        player.player as ExoPlayer,
                        CustomerData().apply {
                            customerPlayerData = CustomerPlayerData().apply {
                                viewerUserId = user.id.toString()
                                playerName = "ExoPlayer"
                                environmentKey = "MUX_ENVIRONMENT_KEY"
                                // Tags the viewer's tier: "subscription" for Subscribed,
                                // "freetime" for NotSubscribed.
                                experimentName = if (hasSubscription) "subscription" else "freetime"
                            }
                        }
                    )

                    this@MuxStatsService.muxStatsExoPlayer = muxStatsExoPlayer
                    // Binds the current display right away, since onDisplayAttached may have fired
                    // before this monitor existed.
                    this@MuxStatsService.muxStatsExoPlayer?.setPlayerView(player.display?.surfaceView)
                    setupPlayerListeners(muxStatsExoPlayer, user.id.toString(), hasSubscription)
                }
            }
        } catch (throwable: Throwable) {
            Firebase.crashlytics.recordException(throwable)
            if (LOG.enabled) {
                LOG.log(Log.ERROR, throwable.message.toString(), throwable)
            }
        }
    }

    private fun setupPlayerListeners(
        muxStatsExoPlayer: MuxStatsExoPlayer,
        userId: String,
        hasSubscription: Boolean
    ) {
        // Makes sure only one stream collector feeds a monitor.
        muxStatsJob?.cancel()
        muxStatsJob = GlobalScope.launch {
            player.streamFlow.collect { stream ->
                if (stream == null) return@collect

                // A stream that is not a VideoPlaybackStream is still reported, with empty video
                // data.
                val customerVideoData = CustomerVideoData()

                if (stream is VideoPlaybackStream) {
                    val isLive = stream.sourceType == PlaybackAccessSourceType.LIVE
                    customerVideoData.apply {
                        videoCdn =
                            if (isLive) {
                                // Live streams fetch the master playlist, so this collector
                                // suspends until that request finishes.
                                getLiveVideoCdn(stream.uri)
                            } else {
                                // For on-demand streams, takes the text between "://" and the next
                                // dot, which is the first host label.
                                stream.uri.substringAfter("://").substringBefore(".")
                            }
                        videoTitle = stream.title
                        videoId = stream.videoId.toString()
                        videoSourceUrl = stream.uri
                        videoStreamType = if (isLive) "live" else "on-demand"
                        videoIsLive = isLive
                    }
                }

                // The first stream sets full customer data; every later stream goes through
                // videoChange with video data only.
                if (initializedForTheFirstTime.value) {
                    muxStatsExoPlayer.updateCustomerData(
                        CustomerData().apply {
                            this.customerVideoData = customerVideoData
                            customerPlayerData = CustomerPlayerData().apply {
                                viewerUserId = userId
                                playerName = "ExoPlayer"
                                environmentKey = "MUX_ENVIRONMENT_KEY"
                                experimentName = if (hasSubscription) "subscription" else "freetime"
                            }
                        }
                    )
                    initializedForTheFirstTime.update { false }
                } else {
                    muxStatsExoPlayer.videoChange(customerVideoData)
                }
            }
        }
    }

    // Takes the CDN name from the first URL in the playlist, or from the response host.
    private suspend fun getLiveVideoCdn(url: String) = withContext(Dispatchers.IO) {
        // Returns "none" when the call throws, the response is unsuccessful, the body is null, or
        // reading the body throws.
        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        val masterPlaylistResponse =
            try {
                // Suspends on the OkHttp call; a network failure is recorded and yields "none".
                okHttpClient.newCall(request).await()
            } catch (exception: Exception) {
                Firebase.crashlytics.recordException(exception)

                return@withContext "none"
            }

        try {
            if (masterPlaylistResponse.isSuccessful) {
                val content = masterPlaylistResponse.body?.string()

                if (content != null) {
                    val match = urlRegex.find(content)
                    if (match != null) {
                        // For a match whose host is edge3 followed by more labels, this gives
                        // "edge3". The web-URL pattern also matches bare domains without "//";
                        // substringAfter then keeps the whole match, so the result is still its
                        // first label.
                        return@withContext match.value.substringAfter("//").substringBefore(".")
                    } else {
                        // With no URL in the body, uses the first label of the final request's
                        // host, which reflects any redirect.
                        return@withContext masterPlaylistResponse.request.url.host.substringBefore(
                            "."
                        )
                    }
                }
            }
        } catch (exception: Exception) {
            Firebase.crashlytics.recordException(exception)
        } finally {
            // Closes the response on every path that got one, including the early returns above.
            masterPlaylistResponse.close()
        }

        "none"
    }
}
