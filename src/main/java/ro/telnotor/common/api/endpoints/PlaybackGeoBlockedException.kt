/*
 * Playback error with type geo_blocked_content; its constructor takes no arguments.
 */
package ro.telnotor.common.api.endpoints

class PlaybackGeoBlockedException() : PlaybackException("geo_blocked_content")
