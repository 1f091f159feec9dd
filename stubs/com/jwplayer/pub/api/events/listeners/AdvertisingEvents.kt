// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// listeners for the ad events.
package com.jwplayer.pub.api.events.listeners

import com.jwplayer.pub.api.events.AdBreakEndEvent
import com.jwplayer.pub.api.events.AdBreakStartEvent
import com.jwplayer.pub.api.events.AdCompleteEvent
import com.jwplayer.pub.api.events.AdErrorEvent
import com.jwplayer.pub.api.events.AdImpressionEvent
import com.jwplayer.pub.api.events.AdRequestEvent
import com.jwplayer.pub.api.events.AdStartedEvent

/**
 * Unlike the JW Player SDK, this stub declares no listener for skipped or clicked ads, among
 * others.
 */
interface AdvertisingEvents {
    interface OnAdRequestListener : EventListener { fun onAdRequest(event: AdRequestEvent) }

    interface OnAdBreakStartListener : EventListener { fun onAdBreakStart(event: AdBreakStartEvent) }

    interface OnAdStartedListener : EventListener { fun onAdStarted(event: AdStartedEvent) }

    interface OnAdImpressionListener : EventListener { fun onAdImpression(event: AdImpressionEvent) }

    interface OnAdCompleteListener : EventListener { fun onAdComplete(event: AdCompleteEvent) }

    interface OnAdBreakEndListener : EventListener { fun onAdBreakEnd(event: AdBreakEndEvent) }

    interface OnAdErrorListener : EventListener { fun onAdError(event: AdErrorEvent) }
}
