/*
 * Shared formatter for message dates: day, full month name and four-digit year.
 */
@file:JvmName("MessageCenterViewModelKt")

package ro.telnotor.app.ui.messagecenter

import java.time.format.DateTimeFormatter

internal val dateFormatter = DateTimeFormatter.ofPattern("d MMMM yyyy")
