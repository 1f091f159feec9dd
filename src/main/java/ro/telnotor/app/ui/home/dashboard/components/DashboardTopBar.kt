/*
 * Draws the dashboard's flat top app bar as one row: a notification button with an unread badge on
 * the left, a logo column in the middle and a search button on the right. The bar keeps no state
 * of its own. The caller passes in the unread count and both click callbacks, and the bar redraws
 * from them. Two spacers of equal weight split the spare width, so the logo column sits midway
 * between the two buttons.
 */
package ro.telnotor.app.ui.home.dashboard.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R

@Composable
fun DashboardTopBar(
    onSearchClicked: () -> Unit,
    unreadCount: Int,
    onMessagesClicked: () -> Unit,
) {
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = colorResource(R.color.bg_main),
        elevation = 0.dp,
    ) {
        // The button is pinned to the top of the bar and moved down 8dp, while the search button
        // uses 6dp.
        IconButton(
            modifier = Modifier
                .align(Alignment.Top)
                .padding(top = 8.dp),
            onClick = onMessagesClicked
        ) {
            // Notifications icon with badge overlay.
            Box(contentAlignment = Alignment.TopStart) {
                Image(
                    painter = painterResource(R.drawable.ic_nav_notification),
                    contentDescription = stringResource(R.string.contentDescription),
                    modifier = Modifier.size(32.dp)
                )
                // Zero hides the badge, and any other value shows it, including a negative one.
                if (unreadCount != 0) {
                    // Counts above 9 are capped, so 12 shows "9+", 7 shows "7" and -1 shows "-1".
                    val label = if (unreadCount > 9) "9+" else "$unreadCount"
                    // The badge is placed in the top-end corner of the 32dp icon box, so the 20dp
                    // badge overlaps the bell's upper-right corner.
                    Box(
                        modifier = Modifier.align(Alignment.TopEnd),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_header_live),
                            contentDescription = stringResource(R.string.contentDescription),
                            modifier = Modifier
                                .height(20.dp)
                                .width(20.dp)
                        )
                        // The label is declared after the badge image, so it is drawn on top and
                        // centred within the 20dp badge.
                        Text(
                            text = label,
                            modifier = Modifier.align(Alignment.Center),
                            fontSize = 10.sp,
                            style = MaterialTheme.typography.h2
                        )
                    }
                }
            }
        }
        // This spacer has the same weight as the one after the logo, so each gets half of the
        // leftover width.
        Spacer(
            modifier = Modifier.weight(1f)
        )

        // Logo and tag.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.tag_aplay),
                contentDescription = stringResource(R.string.contentDescription)
            )
            // The order of modifiers matters here. The top padding sits outside the fixed 16dp
            // height, which makes the slot 28dp tall. The start padding is applied inside that
            // height and moves the image 16dp to the right. Crop then fills the remaining area and
            // trims any overflow.
            Image(
                painter = painterResource(R.drawable.ic_nav_logo_app),
                contentDescription = stringResource(R.string.contentDescription),
                modifier = Modifier
                    .padding(top = 12.dp)
                    .height(16.dp)
                    .padding(start = 16.dp),
                contentScale = ContentScale.Crop
            )
        }
        Spacer(
            modifier = Modifier.weight(1f)
        )
        IconButton(
            modifier = Modifier
                .align(Alignment.Top)
                .padding(top = 6.dp),
            onClick = onSearchClicked
        ) {
            // The 40dp icon is larger than the usual icon size inside an IconButton.
            Icon(
                Icons.Outlined.Search,
                contentDescription = stringResource(R.string.contentDescription),
                modifier = Modifier.size(40.dp)
            )
        }
    }
}
