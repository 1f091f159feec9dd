/*
 * A button has a key and label text; its url and details may be absent.
 */
package ro.telnotor.common.models

data class PopupMessageButton(
    val key: String,
    val url: String?,
    val actionText: String,
    val details: PopupMessageDetails?,
)
