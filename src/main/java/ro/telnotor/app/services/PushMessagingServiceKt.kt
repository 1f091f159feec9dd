/*
 * Key names shared by the push payload's data map and MainActivity's launch intent extras.
 */
@file:JvmName("PushMessagingServiceKt")

package ro.telnotor.app.services

const val NOTIFICATION_DESTINATION = "destination"

const val NOTIFICATION_TITLE = "title"

const val NOTIFICATION_CONTENT = "content"

const val NOTIFICATION_NOTIFICATION = "notification"
