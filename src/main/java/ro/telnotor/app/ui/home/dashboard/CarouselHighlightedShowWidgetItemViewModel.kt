/*
 * Holds the display data for one highlighted show and drives an optional muted trailer player for
 * it. The display fields are copied from the widget at construction. setupPlayer attaches an HLS
 * stream and marks the video valid, and setPlayWhenReady records whether playback is wanted. These
 * two calls may come in either order, because each one checks what the other has already set.
 */
package ro.telnotor.app.ui.home.dashboard

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.common.models.HighlightedShowWidget
import ro.telnotor.common.models.Video
import ro.telnotor.common.models.VideoAdDetails
import ro.telnotor.common.services.PlaybackAccessSourceType
import ro.telnotor.common.services.VideoPlaybackStream

data class CarouselHighlightedShowWidgetItemViewModel(
    private val highlightedShowWidget: HighlightedShowWidget,
    val player: LocalStreamPlayer?
) {
    val id = highlightedShowWidget.id
    val name = highlightedShowWidget.name
    val squareImage = highlightedShowWidget.squareImage
    val portraitImage = highlightedShowWidget.portraitImage
    val landscapeImage = highlightedShowWidget.landscapeImage
    val logo = highlightedShowWidget.logo
    val type = highlightedShowWidget.type
    val actionText = highlightedShowWidget.action
    val trailerGuid = highlightedShowWidget.trailerGuid
    val thumbnail = highlightedShowWidget.thumbnail

    /**
     * This is kept so that a play request made before any stream exists takes effect when
     * setupPlayer runs.
     */
    var shouldPlayWhenReady: Boolean = false
        private set

    /**
     * This is Compose state, so composables that read it recompose once setupPlayer sets it.
     */
    var hasValidVideo by mutableStateOf(false)

    fun setupPlayer(video: Video, uri: String, adDetails: VideoAdDetails?) {
        this.hasValidVideo = true
        // muted HLS trailer preview
        val stream =
            VideoPlaybackStream(
                video.title,
                uri,
                "application/x-mpegURL",
                videoGuid = trailerGuid ?: "",
                videoId = video.id,
                free = true,
                sourceType = PlaybackAccessSourceType.VOD,
                videoAdDetails = adDetails
            )

        this.player?.setMuted(true)
        this.player?.setStream(stream)
        if (this.shouldPlayWhenReady) {
            this.player?.play()
        }
    }

    fun setPlayWhenReady(play: Boolean) {
        this.shouldPlayWhenReady = play
        // With no player or no stream, this check fails and the else branch pauses instead. A null
        // player makes that safe call do nothing.
        if (play && this.player?.stream != null) {
            this.player.play()
        } else
            this.player?.pause()
    }
}
