/*
 * Resolves a playable stream for a live channel or a VOD item, choosing Widevine DRM, DAI or a
 * plain HLS URL, and returns it only after the backend grants and initialises access for the
 * current user and device. Each resolved stream is recorded as a TrackingSession keyed by video
 * guid, which trackingSession later hands out, creating a fallback when none exists. At
 * construction the service starts two GlobalScope collectors, one for subscription status changes
 * and one for player events, and passes both the service itself. Access and trial trackers each
 * run under their own SupervisorJob, and every setup call first clears the previous tracker of the
 * same kind. Two state flows, device access and trial availability, are combined into the
 * restriction flow built per stream.
 */
package ro.telnotor.common.services

import android.content.Context
import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.os.Build
import androidx.media3.common.C
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.zenvevik.frameplayer.player.DaiConfig
import net.zenvevik.frameplayer.player.DrmConfig
import net.zenvevik.frameplayer.player.DrmScheme
import ro.telnotor.common.api.endpoints.PlaybackAccessApi
import ro.telnotor.common.api.endpoints.PlaybackGrantAccessApiException
import ro.telnotor.common.api.endpoints.TrialApi
import ro.telnotor.common.models.PlaybackRestoreInfo
import ro.telnotor.common.models.VideoAdDetails
import ro.telnotor.common.player.AntenaPlayer
import ro.telnotor.common.player.PlayerState
import ro.telnotor.common.player.PlayerStream
import ro.telnotor.common.services.consent.ConsentManager
import ro.telnotor.common.utils.androidDeviceId

private const val TAG = "PlaybackAccessService"

private const val MAX_DAILY_TRIAL_TICKS = 180 //180 * 10 intervals of sampling = 30 minutes

/**
 * The when is exhaustive over the sealed interface, so a new status subtype will not compile until
 * it gets a name here; the names carry no user data, unlike the statuses themselves.
 */
internal fun SubscriptionStatus.logName(): String {
    return when (this) {
        SubscriptionStatus.Anonymous -> "Anonymous"
        is SubscriptionStatus.NotSubscribed -> "NotSubscribed"
        is SubscriptionStatus.Subscribed -> "Subscribed"
    }
}

/**
 * Only Error adds detail, its recoverable flag, giving e.g. "error(recoverable=true)"; the other
 * states are objects matched by equality.
 */
internal fun PlayerState.logName(): String {
    return when (this) {
        PlayerState.Idle -> "idle"
        PlayerState.Buffering -> "buffering"
        PlayerState.Ready -> "ready"
        PlayerState.Finished -> "finished"
        is PlayerState.Error -> "error(recoverable=${error.recoverable})"
    }
}

internal fun debugLog(message: String, throwable: Throwable? = null) {
}

/**
 * Returns true when the DRM for the given scheme UUID reports a securityLevel of L1, L2 or L3. The
 * API 28 check runs first and short-circuits, so older devices get false without a MediaDrm being
 * created. The MediaDrm is closed in finally even if reading the property throws; an unsupported
 * scheme yields false, and any other exception reaches the caller.
 */
fun isDeviceDRMCompliant(wideViewUUID: UUID): Boolean {
    val drmSecurityLevelCodes = listOf("L1", "L2", "L3")
    var sdkCheck = false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        sdkCheck = true
    }

    val drmCompliancy =
        sdkCheck && try {
            val mediaDrm = MediaDrm(wideViewUUID)
            try {
                drmSecurityLevelCodes.contains(
                    mediaDrm.getPropertyString(
                        "securityLevel"
                    )
                )
            } finally {
                mediaDrm.close()
            }
        } catch (e: UnsupportedSchemeException) {
            false
        }
    return drmCompliancy

}

/**
 * Singleton, so the trackers, state flows and session map below are shared by every caller and
 * collector in the process.
 */
@Singleton
class PlaybackAccessService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val playbackAccessApi: PlaybackAccessApi,
    internal val trialApi: TrialApi,
    private val userService: UserService,
    private val channelsService: ChannelsService,
    private val videosService: VideosService,
    private val subscriptionStatusService: SubscriptionStatusService,
    internal val player: AntenaPlayer,
    private val consentManager: ConsentManager,
) {
    /**
     * The running access tracker and the job its sampler runs under; setupAccessTracker replaces
     * both and clearAccessTracker stops them.
     */
    private var accessTracker: VideoPositionTracker? = null
    private var accessTrackerJob: Job? = null

    /**
     * The current trial tracker and the job that owns the whole consent-driven count; trackTrial
     * resets the tracker to null on exit only if no newer one has taken its place.
     */
    private var trialTracker: VideoPositionTracker? = null
    private var trialTrackerJob: Job? = null
    /**
     * Starts true, so streams are not treated as trial-ended before trial records load; trackTrial
     * sets it from the remaining ticks.
     */
    internal val trialViewingAvailableState = MutableStateFlow(true)

    /**
     * Starts true; together with the trial flag it feeds every flow made by
     * getPlaybackRestrictionFlow.
     */
    internal val devicePlaybackAccessState = MutableStateFlow(true)

    /**
     * A concurrent map because getPlaybackStream callers and the GlobalScope collectors, which run
     * on Dispatchers.Default, may read and write it from different threads.
     */
    internal val sessionsByGuid = ConcurrentHashMap<String, TrackingSession>()

    init {
        // Both collectors are launched without a dispatcher, so they run on Dispatchers.Default
        // for the life of the process.
        GlobalScope.launch {
            subscriptionStatusService.subscriptionStatusFlow
                // Only react when the kind of status or the user behind it changes
                .distinctUntilChanged { old, new ->
                    when {
                        // Returning true marks the pair as equal and drops the new value:
                        // Subscribed(user 5) followed by Subscribed(user 5) with another order is
                        // dropped, while NotSubscribed(user 5) followed by Subscribed(user 5)
                        // falls to else, gives false and is passed on.
                        old is SubscriptionStatus.Anonymous && new is SubscriptionStatus.Anonymous -> true
                        old is SubscriptionStatus.NotSubscribed && new is SubscriptionStatus.NotSubscribed ->
                            old.user.id == new.user.id
                        else -> old is SubscriptionStatus.Subscribed && new is SubscriptionStatus.Subscribed &&
                            old.user.id == new.user.id
                    }
                }
                .collect(SubscriptionStatusCollector(this@PlaybackAccessService))
        }
        GlobalScope.launch {
            player.events.collect(PlayerEventCollector(this@PlaybackAccessService))
        }
    }

    /**
     * Each call builds a new flow over the two shared state flows, so every subscriber sees later
     * changes to either flag; combineRestrictionFlags merges them and PlaybackRestrictionFlow ties
     * the result to the given stream.
     */
    fun getPlaybackRestrictionFlow(stream: VideoPlaybackStream): Flow<PlaybackRestriction> = PlaybackRestrictionFlow(
        combine(devicePlaybackAccessState, trialViewingAvailableState, ::combineRestrictionFlags),
        stream,
    )

    /**
     * Fetches the channel or video details, builds the stream, then grants and initialises access.
     * If the grant is refused, PlaybackGrantAccessApiException propagates and neither a stream nor
     * a session is produced. A successful call replaces any earlier session for the same guid.
     */
    suspend fun getPlaybackStream(
        title: String?,
        guid: String,
        sourceType: PlaybackAccessSourceType,
        videoId: Long,
        free: Boolean,
        drmGuid: String?,
    ): PlaybackStream {
        // Checked on every call, which opens and closes a MediaDrm each time.
        val supportsDrm = isDeviceDRMCompliant(C.WIDEVINE_UUID)
        // DASH is kept only on the DRM paths; every non-DRM branch below switches to HLS.
        var mimeType = "application/dash+xml"
        val url: String
        val drmConfig: DrmConfig?
        val daiConfig: DaiConfig.Live?
        val adDetails: VideoAdDetails?
        when (sourceType) {
            PlaybackAccessSourceType.LIVE -> {
                val channels = channelsService.getChannelStream(videoId)
                // Widevine is used only when the channel has both a proxy and a DRM URL, a drmGuid
                // was passed and the device passed the check. For example, a DRM channel on an API
                // 27 device falls through to the plain URL. drmGuid only gates this choice and is
                // not passed on.
                if (channels.drmProxy != null && channels.drmUrl != null && drmGuid != null && supportsDrm) {
                    url = channels.drmUrl
                    drmConfig = DrmConfig(
                        scheme = DrmScheme.WIDEVINE,
                        licenseUri = channels.drmProxy,
                    )
                    daiConfig = null
                } else {
                    // DAI is set up only on the non-DRM path and only when the channel has an
                    // asset key; the URL is the same either way.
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
                // Live streams never carry ad details; only the VOD branch copies them from the
                // video.
                adDetails = null
            }
            PlaybackAccessSourceType.VOD -> {
                val video = videosService.getVideoStream(videoId)
                adDetails = video.adDetails
                // Same four conditions as for live; VOD gets no DAI on any path.
                if (video.drmProxy != null && video.drmUrl != null && drmGuid != null && supportsDrm) {
                    url = video.drmUrl
                    drmConfig = DrmConfig(
                        scheme = DrmScheme.WIDEVINE,
                        licenseUri = video.drmProxy,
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
            uri = url,
            mimeType = mimeType,
            drmConfig = drmConfig,
            daiConfig = daiConfig,
            videoGuid = guid,
            videoId = videoId,
            free = free,
            sourceType = sourceType,
            videoAdDetails = adDetails,
        )
        // Access is requested only after the source is resolved, so a failure to fetch channel or
        // video details surfaces before any access call.
        val playbackInitState = grantAndInitAccess(guid, sourceType, videoId, free)
        // totalPlayTime is a mutable field on the stream, filled here from the server's restore
        // info.
        stream.totalPlayTime = playbackInitState.totalPlayTime
        debugLog("Initialized access guid=$guid source=$sourceType resumePosition=${playbackInitState.resumePosition} totalPlayTime=${playbackInitState.totalPlayTime}")

        // Stored only after access succeeds; trackingSession then returns this entry instead of
        // building a fallback.
        sessionsByGuid[guid] = TrackingSession(
            videoGuid = guid,
            videoId = videoId,
            sourceType = sourceType,
            free = free,
            totalPlayTime = playbackInitState.totalPlayTime,
        )

        return PlaybackStream(
            stream = stream,
            playbackRestoreInfo = playbackInitState,
        )
    }

    /**
     * Returns null for a null or blank guid. A known guid returns its stored session. An unknown
     * guid with a source type gets a new session with totalPlayTime 0, which is cached so later
     * calls reuse it. Without a source type the result is null.
     */
    internal fun trackingSession(stream: PlayerStream): TrackingSession? {
        val videoGuid = stream.videoGuid?.takeUnless { it.isBlank() } ?: return null
        return sessionsByGuid[videoGuid] ?: stream.sourceType
            ?.let { sourceType ->
                TrackingSession(
                    videoGuid = videoGuid,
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

    internal fun clearTrialTracker() {
        // Cancelling the job ends the trial count; trackTrial then flushes and stops its tracker.
        trialTrackerJob?.cancel()
        // Nulling the job makes a second clear a no-op.
        trialTrackerJob = null
    }

    /**
     * Clears any earlier count first, so only one trial count runs per service at a time.
     */
    internal fun setupTrialTracker(userId: Long) {
        clearTrialTracker()
        debugLog("Starting trial tracker")
        // SupervisorJob keeps one failing collector from cancelling its siblings. Cancelling this
        // job stops all of them together.
        val job = SupervisorJob()
        trialTrackerJob = job
        // collectLatest cancels the running trackTrial whenever consent changes. On false no new
        // count starts, and the cancelled one still flushes in its finally.
        GlobalScope.launch(job) {
            // Trial seconds are counted only while the user consents; a withdrawn consent ends
            // the count until it is given again.
            consentManager.getConsentGranted()
                .distinctUntilChanged()
                .collectLatest { consent -> if (consent) trackTrial(userId) }
        }
    }

    /**
     * Runs one trial count for one consent period and suspends until cancelled. It first sets the
     * tracker's limit from the server's trial records, then runs the sampler and the 10-second
     * sync side by side, and always stops and flushes the tracker when leaving.
     */
    private suspend fun trackTrial(userId: Long) {
        // Free videos are not counted against the trial.
        val newTracker = VideoPositionTracker(player, shouldTrackFreeVideos = false, userId = userId)
        trialTracker = newTracker
        try {
            try {
                // The limit is 180 minus the summed usedSeconds: records of 60 and 90 give 30 and
                // keep trial viewing available, while a sum of 200 gives -20 and sets it false. An
                // empty list leaves maxTicks and the flag untouched, and a failed load is only
                // logged, so tracking still starts.
                trialApi.getTrialRecords(userId)
                    .takeIf { it.isNotEmpty() }
                    ?.map { it.usedSeconds }
                    ?.sum()
                    ?.let { usedSeconds ->
                        newTracker.maxTicks = 60 * 3 - usedSeconds
                        trialViewingAvailableState.update { newTracker.maxTicks!! > 0 }
                        debugLog("Loaded trial records remainingTicks=${newTracker.maxTicks}")
                    }
            } catch (e: Exception) {
                debugLog("Loading trial records failed: ${e.message}", e)
            }
            // coroutineScope returns only when both the sampler and the tick collection end; if
            // one fails with an exception, the other is cancelled.
            coroutineScope {
                launch { TrialTrackerSampler(newTracker, this@PlaybackAccessService)() }
                collectTrialTicks(this, this@PlaybackAccessService, newTracker)
            }
        } finally {
            newTracker.stopTracker()
            // A newer trackTrial started through setupTrialTracker may already have stored its own
            // tracker, which must not be cleared here.
            if (trialTracker === newTracker) trialTracker = null
            // NonCancellable lets the last upload finish although the count was cancelled.
            withContext(NonCancellable) {
                // A failed flush is logged and swallowed, so it cannot replace the cancellation or
                // error that ended the count.
                runCatching { sendTrialTrackerData(newTracker) }
                    .onFailure { debugLog("Trial tracker flush failed: ${it.message}", it) }
            }
        }
    }

    internal fun clearAccessTracker() {
        // This logs only when there is something to clear, since it is also called on every
        // anonymous status.
        if (accessTracker != null || accessTrackerJob != null) {
            debugLog("Clearing access tracker")
        }
        accessTracker?.stopTracker()
        accessTracker = null
        accessTrackerJob?.cancel()
    }

    /**
     * Replaces any earlier access tracker and job. Unlike the trial tracker, this one is created
     * without shouldTrackFreeVideos = false and is not gated by consent.
     */
    internal fun setupAccessTracker(userId: Long) {
        clearAccessTracker()
        debugLog("Starting access tracker")
        accessTrackerJob = SupervisorJob()
        val newTracker = VideoPositionTracker(player, userId = userId)
        accessTracker = newTracker
        // The sampler receives the launched coroutine's scope, so cancelling accessTrackerJob ends
        // it and anything it launches there.
        GlobalScope.launch(accessTrackerJob!!) {
            AccessTrackerSampler(newTracker, this@PlaybackAccessService)(this)
        }
    }

    /**
     * Asks the backend to grant access for the user hash and device id. A false answer throws
     * PlaybackGrantAccessApiException; otherwise initAccess returns the restore info, with resume
     * position and total play time, for this guid.
     */
    private suspend fun grantAndInitAccess(
        guid: String,
        sourceType: PlaybackAccessSourceType,
        videoId: Long,
        free: Boolean
    ): PlaybackRestoreInfo {
        debugLog("Granting access guid=$guid source=$sourceType videoId=$videoId free=$free")
        val userId = userService.awaitUser().userHash
        val hasAccessResult = playbackAccessApi.grantAccess(userService.awaitUser().userHash, context.androidDeviceId)
        debugLog("Grant access result guid=$guid hasAccess=$hasAccessResult")
        if (!hasAccessResult) throw PlaybackGrantAccessApiException("No access")
        return playbackAccessApi.initAccess(userId, guid, sourceType.type, videoId, free)
    }

    /**
     * Sends the current position and total play time with the user hash and device id and returns
     * the server's verdict; API errors propagate to the caller.
     */
    internal suspend fun checkAccess(
        position: Long,
        guid: String,
        totalPlayTime: Long,
        sourceType: PlaybackAccessSourceType,
        videoId: Long,
        free: Boolean
    ): Boolean = playbackAccessApi.checkAccess(
        userHash = userService.awaitUser().userHash,
        deviceId = context.androidDeviceId,
        position = position,
        guid = guid,
        totalPlayingTime = totalPlayTime,
        videoType = sourceType.type,
        videoId = videoId,
        free = free,
    )
}
