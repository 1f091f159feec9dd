/*
 * Sealed playback error whose type string is also its message.
 */
package ro.telnotor.common.api.endpoints

sealed class PlaybackException(val type: String) : RuntimeException(type)
