package ro.telnotor.app.ui.views

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.ceil
import ro.telnotor.app.ui.LocalExtendedWindowSize

/**
 * Width of one card in a row that starts and ends horizontalPadding dp from the screen edges, with
 * itemSpacing dp between cards. Phones fit two cards; larger windows fit the count for their
 * orientation, and a fractional count leaves part of the next card showing.
 */
@Composable
fun rememberConditionalCardItemWidth(
    portraitItemCount: Double = 3.5,
    landscapeItemCount: Double = 4.5,
    horizontalPadding: Int,
    itemSpacing: Int,
): Dp {
    val configuration = LocalConfiguration.current
    val itemCount = when {
        !LocalExtendedWindowSize.current -> 2.0
        configuration.orientation == Configuration.ORIENTATION_PORTRAIT -> portraitItemCount
        else -> landscapeItemCount
    }
    return remember(configuration.screenWidthDp, itemCount, horizontalPadding, itemSpacing) {
        val gaps = ceil(itemCount) - 1
        ((configuration.screenWidthDp - 2 * horizontalPadding - gaps * itemSpacing) / itemCount).dp
    }
}

/**
 * Height of a 16:9 card as wide as rememberConditionalCardItemWidth gives.
 */
@Composable
fun rememberConditionalCardItemHeight(horizontalPadding: Int, itemSpacing: Int): Dp =
    rememberConditionalCardItemWidth(horizontalPadding = horizontalPadding, itemSpacing = itemSpacing) * 9f / 16f
