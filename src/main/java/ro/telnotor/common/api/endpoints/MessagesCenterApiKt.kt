/*
 * Maps one JSON message item into a Message, with an optional destination and publish date. The
 * news_id, title, image and message fields are read without OrNull getters. The url, details and
 * publish_date fields fall back to null.
 */
@file:JvmName("MessagesCenterApiKt")

package ro.telnotor.common.api.endpoints

import java.time.format.DateTimeFormatter

import net.zenvevik.json.FluidJson

import ro.telnotor.common.models.Destination
import ro.telnotor.common.models.Message
import ro.telnotor.common.models.MessageStatus
import ro.telnotor.common.utils.orZero
import ro.telnotor.common.utils.toLocalDateTime

private val notificationDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

fun FluidJson.toMessage(): Message {
    val id = get("news_id").getLong()
    // A missing status counts as 0, which maps to NEW, and 1 maps to SEEN. Any other value, such
    // as 2 or -1, becomes CLICKED.
    val status = get("status").getIntOrNull().orZero().let {
        when (it) {
            0 -> MessageStatus.NEW
            1 -> MessageStatus.SEEN
            else -> MessageStatus.CLICKED
        }
    }
    val title = get("title").getString()
    val image = get("image").getString()
    val text = get("message").getString()
    val url = get("url").getStringOrNull()
    val destination = if (get("details").getObjOrNull() != null) get("details").toDestination() else null
    // Any parse failure, such as a date not in yyyy-MM-dd HH:mm:ss form, yields null instead of
    // throwing. An empty string also gives null.
    val date = runCatching {
        get("publish_date").getStringOrNull()?.let {
            if (it.isEmpty()) null else it.toLocalDateTime(notificationDateFormatter)
        }
    }.getOrNull()

    return Message(id, status, title, image, text, url, destination, date)
}

fun FluidJson.toDestination(): Destination {
    return Destination(
        get("url_entity_type").getString(),
        get("guid").getStringOrNull(),
        get("slug").getStringOrNull()
    )
}
