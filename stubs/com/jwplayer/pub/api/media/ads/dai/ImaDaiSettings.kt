// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// the server-side (DAI) ad stream of an item. There is no ad server here, so nothing reads it.
package com.jwplayer.pub.api.media.ads.dai

class ImaDaiSettings(val assetKey: String?, val streamType: StreamType, val apiKey: String?) {
    enum class StreamType { HLS, DASH }
}
