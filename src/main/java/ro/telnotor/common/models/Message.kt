/*
 * Holds one message record whose status is NEW, SEEN or CLICKED; url, destination and date may be
 * null.
 */
package ro.telnotor.common.models

import java.time.LocalDateTime

data class Message(
    val id: Long,
    val status: MessageStatus,
    val title: String,
    val image: String,
    val message: String,
    val url: String?,
    val destination: Destination?,
    val date: LocalDateTime?,
)
