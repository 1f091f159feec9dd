/*
 * Flattens a Message into list-item fields. Description holds its message text, and date is
 * formatted text, or null when the message has none.
 */
package ro.telnotor.app.ui.messagecenter

import ro.telnotor.common.models.Message

data class MessageItemViewModel(private val message: Message) {

    val id = message.id
    val status = message.status
    val title = message.title
    val image = message.image
    val description = message.message
    val url = message.url
    val destination = message.destination
    val date = message.date?.format(dateFormatter)
}
