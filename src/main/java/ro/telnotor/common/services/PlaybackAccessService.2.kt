package ro.telnotor.common.services

import android.content.Context
import androidx.media3.common.C
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import net.zenvevik.frameplayer.player.DaiConfig
import net.zenvevik.frameplayer.player.DrmConfig
import net.zenvevik.frameplayer.player.DrmScheme
import ro.telnotor.common.api.endpoints.PlaybackAccessApi
import ro.telnotor.common.api.endpoints.PlaybackGrantAccessApiException
import ro.telnotor.common.api.endpoints.TrialApi
import ro.telnotor.common.models.PlaybackRestoreInfo
import ro.telnotor.common.models.VideoAdDetails
import ro.telnotor.common.player.AntenaPlayer
import ro.telnotor.common.player.PlayerEvent
import ro.telnotor.common.player.PlayerStream
import ro.telnotor.common.services.consent.ConsentManager
import ro.telnotor.common.utils.getAndroidDeviceId

@Singleton
class PlaybackAccessService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val playbackAccessApi: PlaybackAccessApi,
    private val trialApi: TrialApi,
    private val userService: UserService,
    private val channelsService: ChannelsService,
    private val videosService: VideosService,
    private val subscriptionStatusService: SubscriptionStatusService,
    private val player: AntenaPlayer,
    private val consentManager: ConsentManager,
) {
    private var accessTracker: VideoPositionTracker? = null
    private var accessTrackerJob: Job? = null

    private var trialTracker: VideoPositionTracker? = null
    private var trialTrackerJob: Job? = null
    private val trialViewingAvailableState = MutableStateFlow(true)

    private val devicePlaybackAccessState = MutableStateFlow(true)

    private val sessionsByGuid = ConcurrentHashMap<String, TrackingSession>()

    init {
        GlobalScope.launch {
            subscriptionStatusService.subscriptionStatusFlow
                // Only react when the kind of status or the user behind it changes
                .distinctUntilChanged { old, new ->
                    when {
                        old is SubscriptionStatus.Anonymous && new is SubscriptionStatus.Anonymous -> true
                        old is SubscriptionStatus.NotSubscribed && new is SubscriptionStatus.NotSubscribed ->
                            old.user.id == new.user.id
                        else -> old is SubscriptionStatus.Subscribed && new is SubscriptionStatus.Subscribed &&
                            old.user.id == new.user.id
                    }
                }
                .collect { status ->
                    when (status) {
                        is SubscriptionStatus.Anonymous -> {
                            clearAccessTracker()
                            clearTrialTracker()
                        }
                        is SubscriptionStatus.NotSubscribed -> {
                            clearAccessTracker()
                            setupTrialTracker(status.user.id)
                        }
                        is SubscriptionStatus.Subscribed -> {
                            clearTrialTracker()
                            setupAccessTracker(status.user.id)
                        }
                    }
                }
        }
        GlobalScope.launch {
            player.events.collect { event ->
                if (event is PlayerEvent.StreamChanged) {
                    // Each new stream starts with device access restored. It stays that way until
                    // the access tracker's next check says otherwise.
                    devicePlaybackAccessState.value = true
                }
            }
        }
    }

    fun getPlaybackRestrictionFlow(stream: VideoPlaybackStream): Flow<PlaybackRestriction> = combine(
        devicePlaybackAccessState,
        trialViewingAvailableState,
    ) { hasDeviceAccess, hasTrialViewingAccess ->
        hasDeviceAccess to hasTrialViewingAccess
    }.map { (hasDeviceAccess, hasTrialViewingAccess) ->
        when {
            // A device restriction takes precedence over the trial. The trial state applies only
            // to non-free streams, and stream.free is fixed for the flow's lifetime.
            !hasDeviceAccess -> PlaybackRestriction.SUBSCRIPTION
            !stream.free && !hasTrialViewingAccess -> PlaybackRestriction.TRIAL
            else -> PlaybackRestriction.NONE
        }
    }

    suspend fun getPlaybackStream(
        title: String?,
        guid: String,
        sourceType: PlaybackAccessSourceType,
        videoId: Long,
        free: Boolean,
        drmGuid: String?,
    ): PlaybackStream {
        // Widevine support is checked once per request and gates both the live and VOD DRM
        // branches.
        val supportsDrm = isDeviceDRMCompliant(C.WIDEVINE_UUID)
        var mimeType = "application/dash+xml"
        val url: String
        val drmConfig: DrmConfig?
        val daiConfig: DaiConfig.Live?
        val adDetails: VideoAdDetails?
        when (sourceType) {
            PlaybackAccessSourceType.LIVE -> {
                val channels = channelsService.getChannelStream(videoId)
                // The Widevine DASH path is used only when the proxy and URL are both present, the
                // caller passed a drmGuid, and the device is compliant. Every other case falls
                // back to HLS.
                if (channels.drmProxy != null && channels.drmUrl != null && drmGuid != null && supportsDrm) {
                    url = channels.drmUrl
                    drmConfig = DrmConfig(
                        scheme = DrmScheme.WIDEVINE,
                        licenseUrl = channels.drmProxy,
                    )
                    daiConfig = null
                } else {
                    if (channels.daiAssetKey != null) {
                        url = channels.url
                        daiConfig = DaiConfig.Live(channels.daiAssetKey)
                        mimeType = "application/x-mpegURL"
                    } else {
                        url = channels.url
                        mimeType = "application/x-mpegURL"
                        daiConfig = null
                    }
                    drmConfig = null
                }
                adDetails = null
            }
            PlaybackAccessSourceType.VOD -> {
                val video = videosService.getVideoStream(videoId)
                adDetails = video.adDetails
                if (video.drmProxy != null && video.drmUrl != null && drmGuid != null && supportsDrm) {
                    url = video.drmUrl
                    drmConfig = DrmConfig(
                        scheme = DrmScheme.WIDEVINE,
                        licenseUrl = video.drmProxy,
                    )
                    daiConfig = null
                } else {
                    url = video.url
                    mimeType = "application/x-mpegURL"
                    daiConfig = null
                    drmConfig = null
                }
            }
        }
        debugLog("Resolved playback stream guid=$guid source=$sourceType videoId=$videoId free=$free drm=${drmConfig != null} dai=${daiConfig != null} mimeType=$mimeType")
        val stream = VideoPlaybackStream(
            title = title,
            url = url,
            mimeType = mimeType,
            drmConfig = drmConfig,
            daiConfig = daiConfig,
            videoGuid = guid,
            videoId = videoId,
            free = free,
            sourceType = sourceType,
            adDetails = adDetails,
        )
        // This throws PlaybackGrantAccessApiException when access is refused, so no tracking
        // session is recorded for this guid.
        val playbackInitState = grantAndInitAccess(guid, sourceType, videoId, free)
        stream.totalPlayTime = playbackInitState.totalPlayTime
        debugLog("Initialized access guid=$guid source=$sourceType resumePosition=${playbackInitState.resumePosition} totalPlayTime=${playbackInitState.totalPlayTime}")

        // Sessions are keyed by guid. A later request for the same guid replaces the earlier entry
        // and its totalPlayTime.
        sessionsByGuid[guid] = TrackingSession(
            guid = guid,
            videoId = videoId,
            sourceType = sourceType,
            free = free,
            totalPlayTime = playbackInitState.totalPlayTime,
        )

        return PlaybackStream(
            stream = stream,
            playbackInitState = playbackInitState,
        )
    }

    private fun trackingSession(stream: PlayerStream): TrackingSession? {
        // A null or blank guid gives no session, so checkAccess is skipped and access is assumed.
        val videoGuid = stream.videoGuid?.takeUnless { it.isBlank() } ?: return null
        // A stream not started through getPlaybackStream gets a session with totalPlayTime 0. That
        // session is cached, so later ticks reuse it instead of creating another.
        return sessionsByGuid[videoGuid] ?: stream.sourceType
            ?.let { sourceType ->
                TrackingSession(
                    guid = videoGuid,
                    videoId = stream.videoId,
                    sourceType = sourceType,
                    free = stream.free,
                    totalPlayTime = 0L,
                ).also {
                    debugLog("Created fallback tracking session guid=$videoGuid source=$sourceType")
                    sessionsByGuid[videoGuid] = it
                }
            }
    }

    private fun clearTrialTracker() {
        // The flush captures the old tracker before it is nulled. It runs in GlobalScope rather
        // than trialTrackerJob, so the cancel below does not stop it.
        trialTracker?.let { tracker ->
            debugLog("Flushing trial tracker")
            GlobalScope.launch {
                try {
                    sendTrialTrackerData(tracker)
                } catch (cause: Throwable) {
                    debugLog("Trial tracker flush failed: ${cause.message}", cause)
                }
            }
        }
        trialTracker?.stopTracker()
        trialTracker = null
        trialTrackerJob?.cancel()
    }

    private fun setupTrialTracker(userId: Long) {
        clearTrialTracker()
        debugLog("Starting trial tracker")
        // SupervisorJob keeps one failing collector from cancelling its siblings. Cancelling this
        // job stops all three collectors together.
        trialTrackerJob = SupervisorJob()
        val newTracker = VideoPositionTracker(player, logUpdates = false, userId)
        trialTracker = newTracker
        GlobalScope.launch(trialTrackerJob!!) {
            try {
                trialApi.getTrialRecords(userId)
                    .takeIf { it.isNotEmpty() }
                    ?.map { it.usedSeconds }
                    ?.sum()
                    ?.let { usedSeconds ->
                        newTracker.maxTicks = 60 * 3 - usedSeconds
                        trialViewingAvailableState.update { newTracker.maxTicks!! > 0 }
                        debugLog("Loaded trial records remainingTicks=${newTracker.maxTicks}")
                    }
            } catch (e: Throwable) {
                debugLog("Loading trial records failed: ${e.message}", e)
            }
        }
        GlobalScope.launch(trialTrackerJob!!) {
            consentManager.getConsentGranted()
                .combine(newTracker.isWatchingTrialStateFlow) { consent, isWatchingTrialState ->
                    when {
                        // When the user is not watching trial content, the tracker stops
                        // regardless of consent. Otherwise consent decides between counting and
                        // pausing.
                        !isWatchingTrialState -> {
                            newTracker.stop()
                        }
                        consent -> {
                            newTracker.start()
                        }
                        else -> {
                            newTracker.pause()
                        }
                    }
                }
                .collect()
        }
        GlobalScope.launch(trialTrackerJob!!) {
            newTracker.uploadTrackerFlow
                .onEach {
                    sendTrialTrackerData(newTracker)
                    // A null maxTicks means the records were empty or not loaded yet, so there is
                    // no cap. Otherwise tracking stops once the uploaded tick count reaches the
                    // remaining allowance.
                    if (newTracker.maxTicks != null && it >= newTracker.maxTicks!!) {
                        newTracker.stop()
                        debugLog("Trial maximum reached userId=$userId")
                    }
                }
                .collect()
        }
    }

    private fun clearAccessTracker() {
        // This logs only when there is something to clear, since it is also called on every
        // anonymous or non-subscribed status.
        if (accessTracker != null || accessTrackerJob != null) {
            debugLog("Clearing access tracker")
        }
        accessTracker?.stopTracker()
        accessTracker = null
        accessTrackerJob?.cancel()
    }

    private fun setupAccessTracker(userId: Long) {
        clearAccessTracker()
        debugLog("Starting access tracker")
        accessTrackerJob = SupervisorJob()
        val newTracker = VideoPositionTracker(player, userId = userId)
        accessTracker = newTracker
        GlobalScope.launch(accessTrackerJob!!) {
            newTracker.uploadTrackerFlow
                .onEach {
                    try {
                        val position = newTracker.getCurrentPosition()
                        val session = player.currentStream?.let { stream -> trackingSession(stream) }
                        // Without a session there is nothing to check, and access defaults to
                        // true.
                        val hasAccess = session?.let { session ->
                            checkAccess(
                                position = position,
                                guid = session.guid,
                                totalPlayTime = session.totalPlayTime,
                                sourceType = session.sourceType,
                                videoId = session.videoId,
                                free = session.free,
                            )
                        } ?: true
                        devicePlaybackAccessState.value = hasAccess
                        if (!hasAccess) {
                            // After a denial, no further checks run for this user. The restriction
                            // holds until a StreamChanged event resets it or the subscription
                            // status re-runs setup.
                            clearAccessTracker()
                            debugLog("Device limit reached guid=${session?.guid} position=$position")
                        }
                    } catch (cause: Exception) {
                        // A failed check leaves devicePlaybackAccessState at its previous value.
                        debugLog("Video playback limit hit", cause)
                    }
                }
                .collect()
        }
    }

    private suspend fun sendTrialTrackerData(tracker: VideoPositionTracker) {
        // NonCancellable lets the upload finish even though a limit hit calls clearTrialTracker,
        // which cancels trialTrackerJob, the job this call may be running in when it comes from
        // the upload collector.
        withContext(NonCancellable) {
            val position = tracker.getCurrentPosition()
            val result = trialApi.trialTrack(position)
            if (result) {
                // A true result from trialTrack means the limit was reached. Trial viewing is then
                // blocked and the tracker is torn down.
                trialViewingAvailableState.value = false
                clearTrialTracker()
                debugLog("Trial tracking limit reached position=$position")
            }
        }
    }

    private suspend fun grantAndInitAccess(
        guid: String,
        sourceType: PlaybackAccessSourceType,
        videoId: Long,
        free: Boolean
    ): PlaybackRestoreInfo {
        debugLog("Granting access guid=$guid source=$sourceType videoId=$videoId free=$free")
        val userId = userService.awaitUser().userHash
        // The grant is per user and device. A false result aborts before initAccess is called.
        val hasAccessResult = playbackAccessApi.grantAccess(userService.awaitUser().userHash, context.getAndroidDeviceId())
        debugLog("Grant access result guid=$guid hasAccess=$hasAccessResult")
        if (!hasAccessResult) throw PlaybackGrantAccessApiException("No access")
        return playbackAccessApi.initAccess(userId, guid, sourceType.type, videoId, free)
    }

    private suspend fun checkAccess(
        position: Long,
        guid: String,
        totalPlayTime: Long,
        sourceType: PlaybackAccessSourceType,
        videoId: Long,
        free: Boolean
    ): Boolean = playbackAccessApi.checkAccess(
        userId = userService.awaitUser().userHash,
        deviceId = context.getAndroidDeviceId(),
        position = position,
        guid = guid,
        totalPlayTime = totalPlayTime,
        videoAccessType = sourceType.type,
        videoId = videoId,
        free = free,
    )
}
