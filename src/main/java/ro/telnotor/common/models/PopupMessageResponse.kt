package ro.telnotor.common.models

/**
 * Unlike PopupMessage's response, key is non-null here; button reuses the button type.
 */
data class PopupMessageResponse(
    val id: Long,
    val key: String,
    val button: List<PopupMessageButton>,
)
