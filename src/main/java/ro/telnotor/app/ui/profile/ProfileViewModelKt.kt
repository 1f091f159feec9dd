@file:JvmName("ProfileViewModelKt")

package ro.telnotor.app.ui.profile

import java.time.format.DateTimeFormatter
import ro.telnotor.app.appLocale

/**
 * Month and weekday names follow appLocale, e.g. "5 March, Tuesday".
 */
internal val dateFormatter = DateTimeFormatter.ofPattern("d MMMM, EEEE", appLocale)
