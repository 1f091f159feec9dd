/*
 * Wraps a next-video failure with the ids of the video and show involved.
 */
package ro.telnotor.app.ui.player

class VideoPlayNextException(val videoId: Long, val showId: Long, cause: Throwable) : RuntimeException(cause)
