/*
 * Renders one episode entry on a show's details screen and picks its layout from
 * LocalExtendedWindowSize: a stacked column on extended windows, a thumbnail beside its text
 * otherwise. EpisodeItem composes EpisodeContent (thumbnail, progress bar, play icon), then
 * EpisodeDetails (title, date, free badge, length), then EpisodeDescription when there is a
 * description. It routes taps and long presses to the caller's callbacks, keyed by episode.guid.
 * The info icon is placed by the description check: inside EpisodeDetails when the description is
 * empty, beside the description otherwise, so each entry shows one info icon and each one calls
 * onEpisodeLongClicked.
 */
package ro.telnotor.app.ui.showdetails

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.views.FreeContent

/**
 * isSubscribed is only passed on to EpisodeDetails, where it hides the free badge for subscribers.
 */
@Composable
fun EpisodeItem(
    modifier: Modifier = Modifier,
    episode: VideoItemViewModel,
    onEpisodeClicked: (String) -> Unit,
    onEpisodeLongClicked: (String) -> Unit,
    isSubscribed: Boolean
) {
    // On extended windows the whole column, including the description, carries the test tag and
    // the tap and long-press handling.
    if (LocalExtendedWindowSize.current) {
        Column(
            modifier = modifier
                .testTag("show_details_episode_item")
                .fillMaxHeight()
                .padding(bottom = 16.dp)
                .pointerInput(episode.guid) {
                    // The pointerInput block is keyed on episode.guid, so it restarts when this
                    // slot shows a different episode. Without the key, the handlers would keep
                    // calling back with the first guid they captured.
                    detectTapGestures(
                        onLongPress = { onEpisodeLongClicked(episode.guid) },
                        onTap = { onEpisodeClicked(episode.guid) }
                    )
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            EpisodeContent(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                episode
            )
            // The info icon's click uses the long-click callback, so it does the same thing as a
            // long press.
            EpisodeDetails(
                episode = episode,
                isSubscribed = isSubscribed,
                onClick = { onEpisodeLongClicked(episode.guid) }
            )
            // The description row is skipped when the description is empty. In that case
            // EpisodeDetails draws the info icon itself.
            if (episode.description.isNotEmpty()) {
                EpisodeDescription(
                    description = episode.description,
                    onClick = { onEpisodeLongClicked(episode.guid) }
                )
            }
        }
    } else {
        // In the compact layout the tag and gestures sit on the inner Row. Taps on the description
        // below therefore do not call onEpisodeClicked; only its info icon responds.
        Column(
            modifier = modifier.padding(bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .testTag("show_details_episode_item")
                    .padding(bottom = 12.dp)
                    .pointerInput(episode.guid) {
                        detectTapGestures(
                            onLongPress = { onEpisodeLongClicked(episode.guid) },
                            onTap = { onEpisodeClicked(episode.guid) }
                        )
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // No width is set here, so the thumbnail's width comes from the fixed height and
                // the 16:9 ratio. For example, a 90.dp height gives a width of 160.dp.
                EpisodeContent(
                    Modifier.padding(end = 16.dp),
                    episode
                )
                EpisodeDetails(
                    episode = episode,
                    isSubscribed = isSubscribed,
                    onClick = { onEpisodeLongClicked(episode.guid) }
                )
            }
            if (episode.description.isNotEmpty()) {
                EpisodeDescription(
                    description = episode.description,
                    onClick = { onEpisodeLongClicked(episode.guid) }
                )
            }
        }
    }

}

/**
 * Children of the Box are stacked in order: the thumbnail at the back, then the progress bar along
 * the bottom edge, then the play icon on top. The rounded clip applies to all three.
 */
@Composable
fun EpisodeContent(modifier: Modifier, episode: VideoItemViewModel) {
    Box(
        modifier = modifier
            .height(if (LocalExtendedWindowSize.current) EPISODE_ITEM_HEIGHT_EXTENDED else EPISODE_ITEM_HEIGHT)
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // Coil shows the placeholder while the image loads and the fallback when the thumbnail
        // model is null.
        val painter = rememberAsyncImagePainter(
            model = episode.thumbnail,
            placeholder = painterResource(R.drawable.ph_widget_thumbnail),
            fallback = painterResource(R.drawable.ph_widget_thumbnail)
        )
        Image(
            painter = painter,
            contentDescription = stringResource(R.string.contentDescription),
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop,
        )
        // The progress bar appears only for a nonzero progress value, so episodes that have not
        // been started show no track.
        if (episode.progress != 0f) {
            LinearProgressIndicator(
                progress = episode.progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .align(Alignment.BottomCenter),
                color = colorResource(R.color.bg_widget_continue_watching_progress),
                backgroundColor = colorResource(
                    id = R.color.bg_widget_continue_watching_progress_loading
                )
            )
        }
        // The play icon is drawn last, so it stays centred above both the image and the progress
        // bar.
        Image(
            painter = painterResource(R.drawable.ic_episode_play),
            contentDescription = stringResource(R.string.contentDescription),
            modifier = Modifier
                .size(48.dp)
                .align(Alignment.Center)
        )
    }
}

/**
 * A Box overlays the optional info icon on the text column rather than placing it in the flow. As
 * a result, the icon does not push the title, date or length aside.
 */
@Composable
private fun EpisodeDetails(episode: VideoItemViewModel, isSubscribed: Boolean, onClick: () -> Unit) {
    Box(contentAlignment = Alignment.TopStart) {
        // The icon is aligned to the bottom end of the Box, so it overlaps the corner next to the
        // length row. Its start padding keeps it slightly in from the text.
        if (episode.description.isEmpty()) {
            Image(
                painter = painterResource(R.drawable.ic_episode_description_info),
                contentDescription = stringResource(R.string.contentDescription),
                modifier = Modifier
                    .padding(start = 16.dp)
                    .align(Alignment.BottomEnd)
                    .clip(CircleShape)
                    .clickable(onClick = onClick)
            )
        }
        Column {
            Text(
                text = episode.title,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.white),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.redHatDisplay,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            Text(
                text = episode.date,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                color = colorResource(R.color.white),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.redHatDisplay,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The badge is shown only when the episode is free and the viewer has no
                // subscription.
                if (episode.isFree && !isSubscribed) {
                    FreeContent(Modifier.padding(end = 10.dp, bottom = 2.dp))
                }
                // For free episodes the length is aligned to the bottom of the row, so it sits
                // level with the lower edge of the badge, which has 2.dp of bottom padding. This
                // alignment depends only on isFree, not on isSubscribed.
                Text(
                    text = episode.length,
                    modifier = if (episode.isFree) Modifier.align(Alignment.Bottom) else Modifier,
                    color = colorResource(R.color.text_show_details_episode_length),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.redHatDisplay
                )
            }
        }
    }
}


/**
 * Shows at most two lines of the description, ending in an ellipsis, with the info icon to its
 * right.
 */
@Composable
private fun EpisodeDescription(description: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all the width the icon leaves. Without it, a long description
        // could push the icon out of the row.
        Text(
            text = description,
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.white),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.redHatDisplay,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        // The clip comes before clickable, so the touch ripple is circular and bounded by the
        // icon's shape.
        Image(
            painter = painterResource(R.drawable.ic_episode_description_info),
            contentDescription = stringResource(R.string.contentDescription),
            modifier = Modifier
                .padding(start = 16.dp)
                .clip(CircleShape)
                .clickable(onClick = onClick)
        )
    }
}
