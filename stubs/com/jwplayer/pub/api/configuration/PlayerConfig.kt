// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// what JWPlayer.setup plays: a playlist, started at once or not.
package com.jwplayer.pub.api.configuration

import com.jwplayer.pub.api.media.playlists.PlaylistItem

class PlayerConfig private constructor(val playlist: List<PlaylistItem>, val autostart: Boolean) {
    class Builder {
        private var playlist: List<PlaylistItem> = emptyList()
        private var autostart = false

        fun playlist(playlist: List<PlaylistItem>) = apply { this.playlist = playlist }

        fun autostart(autostart: Boolean) = apply { this.autostart = autostart }

        fun build() = PlayerConfig(playlist, autostart)
    }
}
