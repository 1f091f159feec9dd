/*
 * Wraps an optional popup and an optional refresh interval in seconds.
 */
package ro.telnotor.common.models

data class PopupMessageRequest(
    val popupMessage: PopupMessage?,
    val refreshIntervalSeconds: Long?,
)
