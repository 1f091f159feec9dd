/*
 * Maps one JSON configuration into a NotificationConfiguration. It turns the notif_general and
 * notif_new_content strings into Booleans with toBool, and reads all four fields without null
 * fallbacks.
 */
@file:JvmName("NotificationsApiKt")

package ro.telnotor.common.api.endpoints

import net.zenvevik.json.FluidJson

import ro.telnotor.common.models.NotificationConfiguration
import ro.telnotor.common.utils.toBool

fun FluidJson.toNotificationConfiguration(): NotificationConfiguration {
    return NotificationConfiguration(
        get("id").getLong(),
        get("notif_general").getString().toBool(),
        get("notif_new_content").getString().toBool(),
        get("device_type").getString()
    )
}
