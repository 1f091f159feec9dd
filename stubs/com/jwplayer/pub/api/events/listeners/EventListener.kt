// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// what JWPlayer.addListeners takes; each On*Listener is one.
package com.jwplayer.pub.api.events.listeners

interface EventListener
