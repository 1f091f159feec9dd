// Stand-in for the Mux Data SDK (com.mux.stats.sdk), which Maven does not serve here: the ad
// playback events the app dispatches, each carrying optional player data.
package com.mux.stats.sdk.core.events.playback

import com.mux.stats.sdk.core.events.IEvent
import com.mux.stats.sdk.core.model.PlayerData

open class PlaybackEvent(val playerData: PlayerData?) : IEvent

class AdRequestEvent(playerData: PlayerData?) : PlaybackEvent(playerData)

class AdBreakStartEvent(playerData: PlayerData?) : PlaybackEvent(playerData)

class AdPlayEvent(playerData: PlayerData?) : PlaybackEvent(playerData)

class AdPlayingEvent(playerData: PlayerData?) : PlaybackEvent(playerData)

class AdEndedEvent(playerData: PlayerData?) : PlaybackEvent(playerData)

class AdBreakEndEvent(playerData: PlayerData?) : PlaybackEvent(playerData)

class AdErrorEvent(playerData: PlayerData?) : PlaybackEvent(playerData)
