// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// the listener for cast sessions.
package com.jwplayer.pub.api.events.listeners

import com.jwplayer.pub.api.events.CastEvent

interface CastingEvents {
    interface OnCastListener : EventListener { fun onCast(event: CastEvent) }
}
