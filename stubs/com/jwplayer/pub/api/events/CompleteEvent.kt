// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// the item played to its end.
package com.jwplayer.pub.api.events

class CompleteEvent
