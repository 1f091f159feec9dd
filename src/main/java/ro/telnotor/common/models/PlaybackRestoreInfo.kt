/*
 * Pairs a resume position held as a Double with a Long total play time.
 */
package ro.telnotor.common.models

data class PlaybackRestoreInfo(
    val resumePosition: Double,
    val totalPlayTime: Long,
)
