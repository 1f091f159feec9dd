/*
 * Lists the three preference screens, each with its screen number and the string resources for its
 * title and message.
 */
package ro.telnotor.app.ui.preferences

import androidx.annotation.StringRes
import ro.telnotor.app.R

/**
 * For every entry, screenNumber equals its ordinal, from 0 to 2.
 */
enum class ScreenPages(
    val screenNumber: Int,
    @StringRes val titleId: Int,
    @StringRes val msgId: Int
) {
    FIRST_PAGE(0, R.string.preferences_first_screen_title, R.string.preferences_first_screen_msg),
    SECOND_PAGE(
        1,
        R.string.preferences_second_screen_title,
        R.string.preferences_second_screen_msg
    ),
    THIRD_PAGE(2, R.string.preferences_third_screen_title, R.string.preferences_third_screen_msg)
}
