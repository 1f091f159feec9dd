/*
 * Pairs a message id with a numeric status for updateMessagesStatus.
 */
package ro.telnotor.common.api.endpoints

data class MessageStatusItem(
    val id: Long,
    val status: Int
)
