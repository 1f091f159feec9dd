// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// playback was paused.
package com.jwplayer.pub.api.events

class PauseEvent
