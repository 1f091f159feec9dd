// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// why a BufferEvent came.
package com.jwplayer.pub.api.events

enum class BufferReason { STALLED, COMPLETE, ERROR, LOADING }
