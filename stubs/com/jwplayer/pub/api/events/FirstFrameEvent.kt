// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// the first frame of the item was shown.
package com.jwplayer.pub.api.events

class FirstFrameEvent
