/*
 * Receives StreamPlayer events. Every callback has an empty default body, so implementers override
 * only the ones they need.
 */
package net.zenvevik.frameplayer.player

interface StreamPlayerListener {

    fun onCastStateChanged(available: Boolean, stream: Stream?) {}

    fun onProgressChanged(stream: Stream, progress: Int) {}

    fun onStreamChanged(stream: Stream?) {}

    fun onPlayerStateChanged(paused: Boolean, prevState: Int, newState: Int) {}

    fun onDisplayAttached(videoDisplay: VideoDisplay?) {}

    fun onDisplayDetached(videoDisplay: VideoDisplay?) {}
}
