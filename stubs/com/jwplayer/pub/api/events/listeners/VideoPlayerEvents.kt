// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// listeners for the playback events.
package com.jwplayer.pub.api.events.listeners

import com.jwplayer.pub.api.events.BufferEvent
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ControlBarVisibilityEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.FirstFrameEvent
import com.jwplayer.pub.api.events.FullscreenEvent
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.events.SeekEvent
import com.jwplayer.pub.api.events.SeekedEvent
import com.jwplayer.pub.api.events.SetupErrorEvent
import com.jwplayer.pub.api.events.TimeEvent
import com.jwplayer.pub.api.events.VisualQualityEvent

/**
 * Unlike the JW Player SDK, this stub declares only these fourteen listeners; others from the SDK,
 * such as OnIdleListener, do not exist here, so code using them will not compile.
 */
interface VideoPlayerEvents {
    interface OnReadyListener : EventListener { fun onReady(event: ReadyEvent) }

    interface OnPlayListener : EventListener { fun onPlay(event: PlayEvent) }

    interface OnPauseListener : EventListener { fun onPause(event: PauseEvent) }

    interface OnSeekListener : EventListener { fun onSeek(event: SeekEvent) }

    interface OnSeekedListener : EventListener { fun onSeeked(event: SeekedEvent) }

    interface OnBufferListener : EventListener { fun onBuffer(event: BufferEvent) }

    interface OnFirstFrameListener : EventListener { fun onFirstFrame(event: FirstFrameEvent) }

    interface OnCompleteListener : EventListener { fun onComplete(event: CompleteEvent) }

    interface OnErrorListener : EventListener { fun onError(event: ErrorEvent) }

    interface OnSetupErrorListener : EventListener { fun onSetupError(event: SetupErrorEvent) }

    interface OnTimeListener : EventListener { fun onTime(event: TimeEvent) }

    interface OnVisualQualityListener : EventListener { fun onVisualQuality(event: VisualQualityEvent) }

    interface OnFullscreenListener : EventListener { fun onFullscreen(event: FullscreenEvent) }

    interface OnControlBarVisibilityListener : EventListener {
        fun onControlBarVisibilityChanged(event: ControlBarVisibilityEvent)
    }
}
