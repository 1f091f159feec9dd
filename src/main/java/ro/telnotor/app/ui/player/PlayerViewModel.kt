/*
 * Decides whether the user may play a video, loads the granted stream into the shared player and
 * exposes restriction flags as Compose state for the UI. startPlayback gets metadata from the
 * subclass, checks subscription status, asks for a stream grant and loads the player. It then
 * starts watchPlaybackRestriction, which keeps one collector job for the current stream. Blocked
 * playback resets streamFlow and raises a flag rather than surfacing an error.
 */
package ro.telnotor.app.ui.player

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.api.endpoints.PlaybackGeoBlockedException
import ro.telnotor.common.api.endpoints.PlaybackLimitReachedException
import ro.telnotor.common.models.PlaybackRestoreInfo
import ro.telnotor.common.player.AntenaPlayer
import ro.telnotor.common.player.PlayerLoadRequest
import ro.telnotor.common.player.PlayerRole
import ro.telnotor.common.player.impl.toPlayerStream
import ro.telnotor.common.services.PlaybackAccessService
import ro.telnotor.common.services.PlaybackRestriction
import ro.telnotor.common.services.SubscriptionStatus
import ro.telnotor.common.services.SubscriptionStatusService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.reset
import ro.telnotor.common.utils.success

abstract class PlayerViewModel(
    private val userService: UserService,
    private val playbackAccessService: PlaybackAccessService,
    protected val subscriptionStatusService: SubscriptionStatusService,
    val player: AntenaPlayer
) : BaseViewModel<PlayerEvent>() {

    val manageDevicesFlow = DataFlow.uninitialized<Unit>()
    /**
     * Holds the metadata and access grant once a stream is loaded; it is reset whenever a
     * restriction blocks playback.
     */
    val streamFlow = DataFlow.uninitialized<PlaybackConfig>()

    /**
     * Only one restriction collector runs at a time; each successful load replaces it.
     */
    private var restrictionsJob: Job? = null

    /**
     * Within this class these flags are only ever set to true, never back to false.
     */
    var deviceAccessDenied: Boolean by mutableStateOf(false)
    var trialRestriction: Boolean by mutableStateOf(false)
    var subscriptionRequired: Boolean by mutableStateOf(false)
    var geoBlockedRestriction: Boolean by mutableStateOf(false)
    var resumeInfo: PlaybackRestoreInfo? by mutableStateOf(null)

    val userLoggedIn: Boolean
        get() = userService.loggedIn

    /**
     * Denies only when the status is NotSubscribed and the content is not free; every other status
     * grants, so a free video or a subscribed user gets Granted.
     */
    protected suspend fun decideAccess(metadata: PlaybackMetadata): AccessDecision {
        val subStatus = subscriptionStatusService.subscriptionStatusFlow.first()
        return when {
            subStatus is SubscriptionStatus.NotSubscribed && !metadata.free -> AccessDecision.SubscriptionRequired
            else -> AccessDecision.Granted
        }
    }

    fun startPlayback(autoplay: Boolean = true) {
        execute(streamFlow) {
            try {
                val metadata = getPlaybackMetadata()
                // Only the current first value of the status flow is read, not later changes.
                val subStatus = subscriptionStatusService.subscriptionStatusFlow.first()
                when {
                    subStatus is SubscriptionStatus.NotSubscribed && !metadata.free -> {
                        subscriptionRequired = true
                        // The stream state is cleared instead of reporting success, so no stream
                        // is loaded.
                        reset()
                    }

                    else -> {
                        val accessGrant = playbackAccessService.getPlaybackStream(
                            metadata.name,
                            metadata.videoGuid,
                            metadata.sourceType,
                            metadata.videoId,
                            metadata.free,
                            metadata.drmGuid
                        )
                        // A resume position such as 42.0 forces autoplay off and publishes
                        // resumeInfo; 0.0 keeps the caller's autoplay choice.
                        val isResuming = accessGrant.playbackRestoreInfo.resumePosition != 0.0
                        // A main stream always starts unmuted, even if an earlier stream left the
                        // player muted.
                        if (player.isMutedFlow.value) {
                            player.setMuted(false)
                        }
                        player.load(
                            PlayerLoadRequest(accessGrant.stream.toPlayerStream(metadata.thumbnail),
                                              PlayerRole.Main,
                                              initialTotalPlayTime = accessGrant.playbackRestoreInfo.totalPlayTime, autoplay = autoplay && !isResuming
                            )
                        )
                        if (isResuming) resumeInfo = accessGrant.playbackRestoreInfo
                        // Started after the load so restrictions are watched for the stream just
                        // granted.
                        watchPlaybackRestriction(accessGrant.stream)
                        success(PlaybackConfig(metadata, accessGrant))
                    }
                }
            } catch (e: Throwable) {
                // Only the trial-limit and geo-block exceptions become flags; any other error is
                // rethrown to execute.
                when (e) {

                    is PlaybackLimitReachedException -> {
                        reset()
                        trialRestriction = true
                    }
                    is PlaybackGeoBlockedException -> {
                        reset()
                        geoBlockedRestriction = true
                    }
                    else -> throw e

                }
            }
        }
    }

    private fun watchPlaybackRestriction(stream: VideoPlaybackStream) {

        // Cancelling first stops restriction updates from a previous stream.
        restrictionsJob?.cancel()
        restrictionsJob = launch {

            playbackAccessService.getPlaybackRestrictionFlow(stream).collect {

                when (it) {

                    is PlaybackRestriction.AccessGranted -> Unit

                    is PlaybackRestriction.DeviceAccessDenied -> {
                        // Device denial also clears the stream, while TrialEnded only raises its
                        // flag and leaves the stream loaded.
                        deviceAccessDenied = true
                        streamFlow.reset()
                    }

                    is PlaybackRestriction.TrialEnded -> trialRestriction = true

                }

            }

        }

    }

    fun manageDevices() {
        executeManaged(manageDevicesFlow) {

            // The devices page opens in an external browser through an event rather than inside
            // the app.
            emitEvent(PlayerEvent.OpenBrowser(userService.getDevicesExternalUrl()))

        }
    }

    /**
     * Subclasses supply the video identity, free flag, DRM id and thumbnail used to request and
     * load the stream.
     */
    abstract suspend fun getPlaybackMetadata(): PlaybackMetadata

}
