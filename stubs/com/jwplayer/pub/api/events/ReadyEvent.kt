// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// the item is set up and can play.
package com.jwplayer.pub.api.events

class ReadyEvent
