package ro.telnotor.common.models

/**
 * Unlike PopupMessage, response is non-null here; details reuses the button type.
 */
data class PopupMessageResponse(
    val popupMessageId: Long,
    val response: String,
    val details: List<PopupMessageButton>,
)
