/*
 * Popup data with a title, image, message and buttons; id and response may be null.
 */
package ro.telnotor.common.models

data class PopupMessage(
    val id: Long?,
    val popupMessageId: Long,
    val response: String?,
    val title: String,
    val image: String,
    val message: String,
    val buttons: List<PopupMessageButton>,
)
