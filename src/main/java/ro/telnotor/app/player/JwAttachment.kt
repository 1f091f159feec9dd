package ro.telnotor.app.player

import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.view.JWPlayerView

/** Active JW player + view container pair. */
data class JwAttachment(
    val player: JWPlayer,
    val view: JWPlayerView,
)
