// Stand-in for androidx.media3:media3-cast's CastPlayer, which Maven does not serve here; nor is
// there a cast device on this machine. It keeps the state a cast receiver would report (media
// item, position, play/pause, repeat mode, volume, device info) and plays nothing. The device is
// remote only while a session is open; setSessionAvailable opens or ends one, as picking or
// leaving a device in the cast dialog would. Without a session, prepare() leaves it idle.
package androidx.media3.cast

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class CastPlayer private constructor(looper: Looper) : SimpleBasePlayer(looper) {

    class Builder(private val context: Context) {
        fun build() = CastPlayer(context.mainLooper)
    }

    private var sessionListener: SessionAvailabilityListener? = null
    private var sessionAvailable = false
    /**
     * Only the item at the start index is kept and the rest of the list is dropped, so the
     * playlist has at most one entry; Media3's CastPlayer loads the whole list as a queue on the
     * receiver.
     */
    private var mediaItem: MediaItem? = null
    private var playbackState = Player.STATE_IDLE
    private var playWhenReady = false
    private var repeatMode = Player.REPEAT_MODE_OFF
    private var volume = 1f

    // The position at positionTimeMs (elapsedRealtime); it moves on from there while playing.
    private var positionMs = 0L
    private var positionTimeMs = 0L

    fun setSessionAvailabilityListener(listener: SessionAvailabilityListener?) {
        sessionListener = listener
    }

    val isCastSessionAvailable get() = sessionAvailable

    fun setSessionAvailable(available: Boolean) {
        if (available == sessionAvailable) return
        sessionAvailable = available
        if (!available) {
            fixPosition()
            playbackState = Player.STATE_IDLE
        }
        invalidateState()
        if (available) sessionListener?.onCastSessionAvailable() else sessionListener?.onCastSessionUnavailable()
    }

    /**
     * Nothing here ever sets STATE_ENDED, so while READY and playing the position keeps growing
     * past the item's end; Media3's CastPlayer follows the receiver's status into the ended state.
     */
    private fun isAdvancing() = playbackState == Player.STATE_READY && playWhenReady

    private fun currentPositionMs() =
        if (isAdvancing()) positionMs + SystemClock.elapsedRealtime() - positionTimeMs else positionMs

    private fun fixPosition(newPositionMs: Long = currentPositionMs()) {
        positionMs = newPositionMs
        positionTimeMs = SystemClock.elapsedRealtime()
    }

    override fun getState(): State {
        val item = mediaItem
        return State.Builder()
            .setAvailableCommands(COMMANDS)
            .setDeviceInfo(DeviceInfo.Builder(if (sessionAvailable) DeviceInfo.PLAYBACK_TYPE_REMOTE else DeviceInfo.PLAYBACK_TYPE_LOCAL).build())
            .setPlaylist(if (item == null) emptyList() else listOf(MediaItemData.Builder(item.mediaId).setMediaItem(item).build()))
            .setPlaybackState(if (item == null) Player.STATE_IDLE else playbackState)
            .setPlayWhenReady(playWhenReady, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
            .setRepeatMode(repeatMode)
            .setVolume(volume)
            .setContentPositionMs { currentPositionMs() }
            .build()
    }

    override fun handleSetMediaItems(mediaItems: List<MediaItem>, startIndex: Int, startPositionMs: Long): ListenableFuture<*> {
        mediaItem = mediaItems.getOrNull(if (startIndex == C.INDEX_UNSET) 0 else startIndex)
        fixPosition(if (startPositionMs == C.TIME_UNSET) 0 else startPositionMs)
        return Futures.immediateVoidFuture()
    }

    override fun handlePrepare(): ListenableFuture<*> {
        if (sessionAvailable && mediaItem != null) {
            fixPosition()
            playbackState = Player.STATE_READY
        }
        return Futures.immediateVoidFuture()
    }

    override fun handleSetPlayWhenReady(playWhenReady: Boolean): ListenableFuture<*> {
        fixPosition()
        this.playWhenReady = playWhenReady
        return Futures.immediateVoidFuture()
    }

    override fun handleSeek(mediaItemIndex: Int, positionMs: Long, seekCommand: Int): ListenableFuture<*> {
        fixPosition(if (positionMs == C.TIME_UNSET) 0 else positionMs)
        return Futures.immediateVoidFuture()
    }

    override fun handleStop(): ListenableFuture<*> {
        fixPosition()
        playbackState = Player.STATE_IDLE
        return Futures.immediateVoidFuture()
    }

    override fun handleSetRepeatMode(repeatMode: Int): ListenableFuture<*> {
        this.repeatMode = repeatMode
        return Futures.immediateVoidFuture()
    }

    override fun handleSetVolume(volume: Float): ListenableFuture<*> {
        this.volume = volume
        return Futures.immediateVoidFuture()
    }

    override fun handleRelease(): ListenableFuture<*> {
        sessionListener = null
        return Futures.immediateVoidFuture()
    }

    private companion object {
        val COMMANDS: Player.Commands = Player.Commands.Builder()
            .addAll(
                Player.COMMAND_PLAY_PAUSE, Player.COMMAND_PREPARE, Player.COMMAND_STOP, Player.COMMAND_RELEASE,
                Player.COMMAND_SEEK_TO_DEFAULT_POSITION, Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, Player.COMMAND_SET_REPEAT_MODE,
                Player.COMMAND_GET_CURRENT_MEDIA_ITEM, Player.COMMAND_GET_TIMELINE, Player.COMMAND_SET_MEDIA_ITEM,
                Player.COMMAND_CHANGE_MEDIA_ITEMS, Player.COMMAND_GET_VOLUME, Player.COMMAND_SET_VOLUME,
            )
            .build()
    }
}
