// Stand-in for the Mux Data SDK (com.mux.stats.sdk), which Maven does not serve here: the data
// the app describes its viewer, player, video and errors with.
package com.mux.stats.sdk.core.model

class CustomerData {
    var customerPlayerData: CustomerPlayerData? = null
    var customerVideoData: CustomerVideoData? = null
}

class CustomerPlayerData {
    var viewerUserId: String? = null
    var playerName: String? = null
    var environmentKey: String? = null
    var experimentName: String? = null
}

class CustomerVideoData {
    var videoCdn: String? = null
    var videoTitle: String? = null
    var videoId: String? = null
    var videoSourceUrl: String? = null
    var videoStreamType: String? = null
    var videoIsLive: Boolean? = null
}

class PlayerData {
    var playerErrorCode: String? = null
    var playerErrorMessage: String? = null
    var playerErrorContext: String? = null
}
