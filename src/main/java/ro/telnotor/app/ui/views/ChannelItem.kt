/*
 * Draws one channel tile: a clickable column whose fixed-size box shows the channel logo, loaded
 * with Coil from channel.logo through the caller's context. Selection only changes the outline
 * colour. isTab decides both the trailing gap and whether the name appears.
 */
package ro.telnotor.app.ui.views

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel

/**
 * A channel's logo on a tile, outlined in the accent colour while selected. Outside tab rows and
 * grids (isTab false) the channel name is written under the tile.
 */
@Composable
fun ChannelItem(
    context: Context,
    channel: ChannelItemViewModel,
    isSelected: Boolean = false,
    backgroundColor: Int = R.color.bg_widget_featured,
    onChannelClicked: () -> Unit,
    isTab: Boolean = false,
) {
    // One shape serves both clip and border, so the outline follows the rounded corners of the
    // clipped background.
    val shape = RoundedCornerShape(4.dp)
    // Tabs carry their own 8dp gap after each tile; elsewhere the caller spaces the tiles.
    Column(
        modifier = Modifier
            .padding(end = if (isTab) 8.dp else 0.dp)
            .clickable(onClick = onChannelClicked),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // While unselected, the 2dp border is drawn transparent, so selecting a tile changes only
        // its colour.
        Box(
            modifier = Modifier
                .size(88.dp, 56.dp)
                .clip(shape)
                .background(colorResource(backgroundColor))
                .border(2.dp, colorResource(if (isSelected) R.color.accent else R.color.transparent), shape),
            contentAlignment = Alignment.Center
        ) {
            // One placeholder covers loading, a failed load and a null logo.
            val placeholder = painterResource(R.drawable.ph_live_channel)
            // A 72 by 40 dp logo in the 88 by 56 dp box leaves 8dp on each side: (88 - 72) / 2 = 8
            // and (56 - 40) / 2 = 8.
            AsyncImage(
                model = ImageRequest.Builder(context).data(channel.logo).build(),
                contentDescription = stringResource(R.string.contentDescription),
                modifier = Modifier.size(72.dp, 40.dp),
                placeholder = placeholder,
                error = placeholder,
                fallback = placeholder,
                contentScale = ContentScale.Fit
            )
        }
        if (!isTab) {
            // The name is as wide as the tile, so a long name is cut to one line with an ellipsis
            // at 88dp.
            Text(
                text = channel.name,
                modifier = Modifier.width(88.dp).padding(top = 4.dp),
                color = colorResource(R.color.white),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
