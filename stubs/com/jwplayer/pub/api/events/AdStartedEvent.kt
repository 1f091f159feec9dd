// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// an ad started.
package com.jwplayer.pub.api.events

class AdStartedEvent
