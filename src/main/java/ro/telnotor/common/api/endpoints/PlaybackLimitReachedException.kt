/*
 * Playback error with type no_more_free_seconds; its constructor takes no arguments.
 */
package ro.telnotor.common.api.endpoints

class PlaybackLimitReachedException() : PlaybackException("no_more_free_seconds")
