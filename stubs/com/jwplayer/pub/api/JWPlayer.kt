// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// the player of a JWPlayerView (see Media3JWPlayer). Positions are in seconds.
package com.jwplayer.pub.api

import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.listeners.EventListener
import com.jwplayer.pub.api.fullscreen.FullscreenHandler

interface JWPlayer {
    val versionCode: String

    fun addListeners(listener: EventListener, vararg types: EventType)

    fun removeListeners(listener: EventListener, vararg types: EventType)

    fun setup(config: PlayerConfig)

    fun play()

    fun pause()

    fun stop()

    fun seek(position: Double)

    fun setMute(mute: Boolean)

    fun setControls(controls: Boolean)

    fun setFullscreen(fullscreen: Boolean, allowRotation: Boolean)

    fun setFullscreenHandler(handler: FullscreenHandler?)

    fun stopCasting()
}
