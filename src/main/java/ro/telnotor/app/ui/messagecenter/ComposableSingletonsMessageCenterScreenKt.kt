/*
 * Keeps two button contents as fixed composable lambda values in a singleton object. The banner
 * content runs inside a RowScope and lays out its label and icon in an inner centered Row. The
 * close content draws a single image.
 */
package ro.telnotor.app.ui.messagecenter

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R

// Shared composable contents used by the message center screen's buttons.
object ComposableSingletonsMessageCenterScreenKt {

    // Content of the "missing permissions" banner button: label followed by a chevron.
    val permissionsBannerButtonContent: @Composable RowScope.() -> Unit = {
        Row(horizontalArrangement = Arrangement.Center) {
            // The label is read from string resources during composition. Its fontSize of 14.sp is
            // passed next to the h2 style, and an explicit fontSize takes precedence over the
            // style's own size.
            Text(
                text = stringResource(R.string.message_center_not_permissions_banner_btn),
                fontSize = 14.sp,
                style = MaterialTheme.typography.h2
            )
            // The chevron comes after the label because Row places its children from start to end
            // in call order. It shares the generic content description string.
            Image(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = stringResource(R.string.contentDescription)
            )
        }
    }

    // Content of the close button.
    val closeButtonContent: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_miniplayer_close),
            contentDescription = stringResource(R.string.contentDescription)
        )
    }
}
