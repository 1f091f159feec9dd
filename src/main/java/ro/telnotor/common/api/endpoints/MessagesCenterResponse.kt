/*
 * Holds the unread count and the parsed messages returned by getMessages.
 */
package ro.telnotor.common.api.endpoints

import ro.telnotor.common.models.Message

data class MessagesCenterResponse(
    val unreadMessages: Int,
    val messages: List<Message>
)
