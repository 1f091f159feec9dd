/*
 * Connects Mux playback analytics to the JW player. A singleton watches three things: the player
 * attachment, the user's subscription state and whether casting is active. Whenever any of them
 * changes, it tears down and rebuilds the analytics SDK. A rebuild goes ahead only for an attached
 * non-cast player, a non-blank key, a signed-in user and a backend flag that is true. After
 * creation the SDK is seeded with the stream already loaded, then a Main-thread collector reports
 * each later StreamLoaded event.
 */
package ro.telnotor.app.services

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.mux.stats.sdk.core.model.CustomerData
import com.mux.stats.sdk.core.model.CustomerPlayerData
import com.mux.stats.sdk.core.model.CustomerVideoData
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import okhttp3.OkHttpClient
import okhttp3.Request
import ro.telnotor.app.player.JWPlayerAdapter
import ro.telnotor.app.player.JwAttachment
import ro.telnotor.app.player.mux.JwMuxDataSdk
import ro.telnotor.common.api.endpoints.MuxStatsApi
import ro.telnotor.common.player.PlayerEvent
import ro.telnotor.common.player.PlayerStream
import ro.telnotor.common.services.PlaybackAccessSourceType
import ro.telnotor.common.services.SubscriptionStatus
import ro.telnotor.common.services.SubscriptionStatusService
import ro.telnotor.common.utils.LOG

@Singleton
class MuxStatsService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val okHttpClient: OkHttpClient,
    private val muxStatsApi: MuxStatsApi,
    private val subscriptionStatusService: SubscriptionStatusService,
    private val player: JWPlayerAdapter,
) {

    /**
     * Current SDK instance; it is created, released and nulled only on the Main dispatcher.
     */
    private var muxStats: JwMuxDataSdk? = null
    /**
     * Collector of StreamLoaded events that drives the SDK in muxStats; it is cancelled on every
     * clear and before a new listener starts.
     */
    private var muxStatsJob: Job? = null

    /**
     * Starts true so the first StreamLoaded event goes through updateCustomerData, after which
     * streams are reported via videoChange; it lives on the service, not on an SDK instance.
     */
    private val initializedForTheFirstTime = MutableStateFlow(true)

    /**
     * Releases the SDK on Main, where it was built, and only then cancels the event collector.
     */
    private suspend fun clearMuxStats() {
        withContext(Dispatchers.Main) {
            muxStats?.release()
            muxStats = null
        }
        muxStatsJob?.cancel()
        muxStatsJob = null
    }

    init {
        // collectLatest cancels a still-running initMuxStats, for example one suspended on the
        // backend call, as soon as a new combined value arrives.
        GlobalScope.launch {
            // Two statuses count as equal only when both are Anonymous, or both are the same
            // subtype with the same user id. So a NotSubscribed to Subscribed change, or a user
            // switch, triggers a rebuild, but a repeated identical state does not.
            val subStatusFlow = subscriptionStatusService.subscriptionStatusFlow.distinctUntilChanged { old, new ->
                when {
                    old is SubscriptionStatus.Anonymous && new is SubscriptionStatus.Anonymous -> true
                    old is SubscriptionStatus.NotSubscribed && new is SubscriptionStatus.NotSubscribed -> {
                        old.user.id == new.user.id
                    }
                    old is SubscriptionStatus.Subscribed && new is SubscriptionStatus.Subscribed -> {
                        old.user.id == new.user.id
                    }
                    else -> false
                }
            }
            // combine emits only after all three flows have emitted once, then on any change; the
            // status is dropped because initMuxStats reads it again itself.
            val pairFlow = combine(
                player.jwAttachmentFlow,
                subStatusFlow,
                player.castEnabledFlow,
            ) { attachment, _, castSessionActive ->
                attachment to castSessionActive
            }
            pairFlow.collectLatest { (attachment, castSessionActive) ->
                initMuxStats(attachment, castSessionActive)
            }
        }
    }

    /**
     * Clears first, so every skip path leaves no SDK or listener running. Local checks come before
     * the status read and the network call.
     */
    private suspend fun initMuxStats(attachment: JwAttachment?, castSessionActive: Boolean) {
        clearMuxStats()
        if (castSessionActive) {
            debugLog("Skipping init: cast session active")
            return
        }
        if (attachment == null) {
            debugLog("Skipping init: no JW attachment")
            return
        }
        if (MUX_STATS_KEY.isBlank()) {
            debugLog("Skipping init: MUX_STATS_KEY blank")
            return
        }
        try {
            // Takes the service's current status rather than the value that passed through
            // combine.
            val status = subscriptionStatusService.subscriptionStatusFlow.first()
            if (status == SubscriptionStatus.Anonymous) {
                debugLog("Skipping init: anonymous user")
                return
            }
            // Anonymous has already returned above, so only the two signed-in subtypes are
            // expected here.
            val (user, hasSubscription) = when (status) {
                is SubscriptionStatus.NotSubscribed -> status.user to false
                is SubscriptionStatus.Subscribed -> status.user to true
                else -> throw NoWhenBranchMatchedException()
            }

            // A false result keeps analytics off until one of the watched flows changes again.
            val muxStatus = muxStatsApi.getMuxStatus()
            if (!muxStatus) {
                debugLog("Skipping init: backend muxStatus=false")
                return
            }
            // Construction, seeding and listener setup all run on Main, the same dispatcher
            // clearMuxStats releases on.
            withContext(Dispatchers.Main) {
                val customerPlayerData = buildCustomerPlayerData(
                    userId = user.id.toString(),
                    hasSubscription = hasSubscription,
                )
                val customerData = CustomerData().apply {
                    this.customerPlayerData = customerPlayerData
                }
                val sdk = JwMuxDataSdk(
                    context,
                    MUX_STATS_KEY,
                    attachment.player,
                    attachment.view,
                    customerData,
                    attachment.player.versionCode,
                    "TelnoTorJwMux",
                )
                muxStats = sdk
                debugLog("Init OK user=${user.id} subscription=$hasSubscription")
                debugLog("Initial CustomerPlayerData ${customerPlayerData.toDebugLine()}")

                // Seed video data for a stream that is already loaded
                preSeedCustomerVideoData(sdk, user.id.toString(), hasSubscription)

                setupStreamListener(sdk, user.id.toString(), hasSubscription)
            }
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so collectLatest can restart. Other failures are recorded
            // and logged but not rethrown, so the outer collector keeps running.
            if (throwable is CancellationException) throw throwable
            Firebase.crashlytics.recordException(throwable)
            if (LOG.enabled) {
                LOG.log(Log.ERROR, throwable.message.toString(), throwable)
            }
        }
    }

    /**
     * Cancels any previous listener. The SDK, user id and subscription flag are captured, so any
     * status change has to go through a full rebuild in initMuxStats.
     */
    private fun setupStreamListener(muxStats: JwMuxDataSdk, userId: String, hasSubscription: Boolean) {
        muxStatsJob?.cancel()
        muxStatsJob = GlobalScope.launch(Dispatchers.Main) {
            player.events
                .filterIsInstance<PlayerEvent.StreamLoaded>()
                .collect { event ->
                    val customerVideoData = buildCustomerVideoData(event.stream)
                    // On the first stream, player and video data are sent together; on later
                    // streams, only video data is sent via videoChange.
                    if (initializedForTheFirstTime.value) {
                        debugLog("First stream — updateCustomerData guid=${event.stream.videoGuid}")
                        debugLog("CustomerVideoData ${customerVideoData.toDebugLine()}")
                        val customerData = CustomerData().apply {
                            this.customerVideoData = customerVideoData
                            this.customerPlayerData =
                                buildCustomerPlayerData(userId, hasSubscription)
                        }
                        muxStats.updateCustomerData(customerData)
                        initializedForTheFirstTime.value = false
                    } else {
                        debugLog("Subsequent stream — videoChange guid=${event.stream.videoGuid}")
                        debugLog("CustomerVideoData ${customerVideoData.toDebugLine()}")
                        muxStats.videoChange(customerVideoData)
                    }
                }
        }
    }

    /**
     * Reports a stream already held in player.stream when the SDK is created; returns without
     * doing anything when there is none.
     */
    private suspend fun preSeedCustomerVideoData(
        muxStats: JwMuxDataSdk,
        userId: String,
        hasSubscription: Boolean,
    ) {
        val stream = player.stream.value ?: return
        val customerVideoData = buildCustomerVideoData(stream)
        debugLog("Pre-seed CustomerVideoData ${customerVideoData.toDebugLine()}")
        val customerData = CustomerData().apply {
            this.customerVideoData = customerVideoData
            this.customerPlayerData = buildCustomerPlayerData(userId, hasSubscription)
        }
        muxStats.updateCustomerData(customerData)
    }

    /**
     * For on-demand streams, the CDN label is the text between "://" and the next dot; a host
     * starting "cdn1." gives cdn1. Without "://", substringAfter keeps the whole uri. Live streams
     * instead need the network fetch in getLiveVideoCdn.
     */
    private suspend fun buildCustomerVideoData(stream: PlayerStream): CustomerVideoData {
        val isLive = stream.sourceType == PlaybackAccessSourceType.LIVE
        val videoCdn = if (!isLive) {
            stream.uri
                .substringAfter("://")
                .substringBefore(".")
        } else {
            getLiveVideoCdn(stream.uri)
        }
        return CustomerVideoData().apply {
            this.videoCdn = videoCdn
            this.videoTitle = stream.title
            this.videoId = stream.videoId.toString()
            this.videoSourceUrl = stream.uri
            this.videoStreamType = if (isLive) "live" else "on-demand"
            this.videoIsLive = isLive
        }
    }

    /**
     * experimentName carries the tier, subscription or freetime. environmentKey repeats the key
     * the SDK was built with.
     */
    private fun buildCustomerPlayerData(
        userId: String,
        hasSubscription: Boolean,
    ) = CustomerPlayerData().apply {
        this.viewerUserId = userId
        this.playerName = "JWPlayer"
        this.environmentKey = MUX_STATS_KEY
        this.experimentName = if (hasSubscription) "subscription" else "freetime"
    }

    /**
     * Downloads the live URL on IO and takes the first urlRegex match in the body, using the text
     * after "//" up to the first dot. With no match, it falls back to the first label of the final
     * request host, which is the host after any redirects OkHttp followed. It returns "none" for a
     * non-2xx response, a null body or any exception.
     */
    private suspend fun getLiveVideoCdn(url: String): String = withContext(Dispatchers.IO) {

        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        try {
            // use closes the response on every path, including when reading the body throws.
            okHttpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    response.body?.string()?.let { body ->
                        urlRegex.find(body)
                            ?.value?.substringAfter("//")?.substringBefore(".")
                            ?: response.request.url.host.substringBefore(".")
                    } ?: "none"
                } else "none"
            }
        } catch (e: Exception) {
            Firebase.crashlytics.recordException(e)
            "none"
        }
    }
}
