// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// an ad ended.
package com.jwplayer.pub.api.events

class AdCompleteEvent
