/*
 * Shows an episode preview as a centered dialog. EpisodePreviewDialog picks a horizontal inset
 * from the screen orientation and hosts EpisodePreviewContent inside PreviewDialog, passing every
 * callback straight through. EpisodePreviewContent asks its EpisodePreviewViewModel to load the
 * preview for one video guid and collects the view model's episodePreview flow. From that state it
 * renders a loader, the episode card or a not-found message. The card's buttons read showSlug and
 * shareUrl from the view model at click time and hand them to the caller, while the watch button
 * passes the loaded video's own guid.
 */
package ro.telnotor.app.ui.preview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ro.telnotor.app.R
import android.content.res.Configuration
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.views.EpisodePreviewLoader
import ro.telnotor.app.ui.views.FreeContent
import ro.telnotor.app.ui.views.PrimaryIconButton
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset

/**
 * A 32dp image whose clip to a 16dp corner radius turns it into a circle; the background comes
 * after the clip in the chain, so it is drawn inside the same circle.
 */
@Composable
internal fun episodePreviewCloseButton(): Unit = Image(
    painter = painterResource(id = R.drawable.ic_modal_close),
    contentDescription = stringResource(id = R.string.contentDescription),
    modifier = Modifier
        .size(32.dp)
        .width(32.dp)
        .clip(RoundedCornerShape(16.dp))
        .background(color = colorResource(id = R.color.bg_preview_episode_icon)),
)

/**
 * Share icon drawn at the drawable's own size, with no tint, background or size modifier.
 */
@Composable
internal fun episodePreviewShareIcon() {
    Image(
        painter = painterResource(id = R.drawable.ic_nav_share),
        contentDescription = stringResource(id = R.string.contentDescription),
    )
}

/**
 * When showDetailsAction is false, the show-details link is hidden. onDismiss goes only to the
 * dialog host; the in-card close button uses onCloseClicked instead.
 */
@Composable
fun EpisodePreviewDialog(
    videoGuid: String,
    showDetailsAction: Boolean = true,
    onCloseClicked: () -> Unit,
    onShareClicked: (String) -> Unit,
    onDetailsClicked: (String) -> Unit = {},
    onWatchClicked: (String) -> Unit,
    onDismiss: () -> Unit = {}
) {
    // Landscape takes the wider inset so the dialog stays narrower on wide screens; every other
    // orientation value, including undefined, falls to the portrait inset.
    val horizontalPadding = when (LocalConfiguration.current.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_LANDSCAPE
        else -> EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_PORTRAIT
    }
    PreviewDialog(
        modifier = Modifier.padding(start = horizontalPadding, end = horizontalPadding),
        verticalArrangement = Arrangement.Center,
        backgroundColor = colorResource(id = R.color.bg_preview),
        onDismissRequest = onDismiss
    ) {
        EpisodePreviewContent(
            videoGuid = videoGuid,
            showDetailsAction = showDetailsAction,
            onCloseClicked = onCloseClicked,
            onShareClicked = onShareClicked,
            onDetailsClicked = onDetailsClicked,
            onWatchClicked = onWatchClicked
        )
    }
}

/**
 * The model defaults to a Hilt view model from the nearest view model store owner, so every caller
 * under the same owner works on one episodePreview state.
 */
@Composable
private fun EpisodePreviewContent(
    model: EpisodePreviewViewModel = hiltViewModel(),
    modifier: Modifier = Modifier,
    videoGuid: String,
    showDetailsAction: Boolean = true,
    onCloseClicked: () -> Unit,
    onShareClicked: (String) -> Unit,
    onDetailsClicked: (String) -> Unit = {},
    onWatchClicked: (String) -> Unit
) {
    // collectAsState recomposes this function on each new preview state. expandedLayout is read as
    // a Boolean that switches the button row layout further down.
    val preview by model.episodePreview.collectAsState()
    val expandedLayout = LocalExtendedWindowSize.current

    // Keyed on videoGuid, so the fetch starts when the content enters composition and again
    // whenever the guid changes. onDispose runs before such a refetch and when the dialog leaves,
    // which resets the shared preview state between loads.
    DisposableEffect(key1 = videoGuid) {
        model.getVideoPreview(videoGuid)
        onDispose {
            model.episodePreview.reset()
        }
    }

    Column(modifier = modifier) {
        // Three-way branch on the state. Anything that is neither loading nor success, failure
        // included, falls through to the not-found text at the end.
        if (preview.isLoading()) {
            EpisodePreviewLoader(modifier)
        } else if (preview.isSuccess()) {
            val video: VideoItemViewModel = preview.getSuccess()
            // The close row is drawn after the thumbnail in this Box, so it sits on top of the
            // image at its top edge.
            Box(modifier = Modifier
                .wrapContentSize()
                .padding(bottom = 24.dp)) {
                // The thumbnail fills the width at 16:9 and is cropped to fit; a 360dp width gives
                // 202.5dp of height. Coil shows the placeholder while the image loads and the
                // fallback when the thumbnail is null.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = video.thumbnail,
                        placeholder = painterResource(id = R.drawable.ph_preview),
                        fallback = painterResource(id = R.drawable.ph_preview)
                    ),
                    contentDescription = stringResource(id = R.string.contentDescription),
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f),
                    contentScale = ContentScale.Crop
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, end = 16.dp),
                ) {
                    // The weighted spacer takes all free width, which pushes the close button to
                    // the right end.
                    Spacer(modifier = Modifier.weight(1f))
                    IconButton(
                        onClick = { onCloseClicked() }
                    ) { Icon(imageVector = Icons.Default.Close, tint = Color.White, contentDescription = null) }
                }
            }

            // The free badge appears only when the video is free and the user has no active
            // subscription; subscribers never see it.
            if (video.isFree && !model.hasActiveSubscription) {
                FreeContent(modifier = Modifier.padding(
                    start = 20.dp,
                    end = 10.dp,
                    bottom = 10.dp)
                )
            }

            Text(
                text = video.title,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp)
            )

            Text(
                text = video.previewDateInfo,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp)
            )

            // An empty description drops the whole block, top and bottom padding included. A long
            // one is cut to three lines with an ellipsis.
            if (video.description.isNotEmpty()) {
                Text(
                    text = video.description,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Start,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 18.dp)
                )
            }

            // Modifier order matters here: the first padding sits outside the click area, while
            // the inner 4dp vertical padding comes after clickable and enlarges the tap target.
            if (showDetailsAction) {
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 16.dp, end = 20.dp)
                        .clickable {
                            // Copied into a local so the null check can smart-cast it. When the
                            // slug is null, the tap does nothing.
                            val showSlug = model.showSlug
                            if (showSlug != null) {
                                onDetailsClicked(showSlug)
                            }
                        }
                        .padding(top = 4.dp, bottom = 4.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.dashboard_preview_episode_action_details),
                        fontFamily = FontFamily.redHatDisplay,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 14.sp,
                        color = colorResource(id = R.color.white)
                    )
                    Image(
                        painter = painterResource(R.drawable.ic_chevron_right),
                        contentDescription = stringResource(id = R.string.contentDescription)
                    )
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 32.dp, end = 20.dp, bottom = 48.dp)
            ) {
                // shareUrl is read at click time; when it is null, the tap does nothing.
                IconButton(
                    onClick = {
                        val shareUrl = model.shareUrl
                        if (shareUrl != null) {
                            onShareClicked(shareUrl)
                        }
                    },
                    modifier = Modifier
                        .size(42.dp)
                        .border(
                            width = 1.dp, color = colorResource(id = R.color.bg_preview_icon_border), shape =
                            CircleShape
                        )
                ) {
                    Icon(
                        imageVector = Icons.Filled.Share,
                        contentDescription = stringResource(id = R.string.dashboard_preview_show_action_share),
                        tint = colorResource(id = R.color.bg_preview_icon_border)
                    )
                }
                // In the extended layout, the weighted spacer takes the free width and the watch
                // button gets half the row at the right end.
                if (expandedLayout) {
                    Spacer(modifier = Modifier.weight(1f))
                }
                // The if/else chooses the whole modifier chain, so padding and weight apply only
                // in the compact case. For example, a 360dp content width minus the 42dp share
                // button leaves 318dp for the watch button, its 32dp start padding included. The
                // button reports the loaded video's guid, not the videoGuid parameter.
                PrimaryIconButton(
                    modifier = if (expandedLayout) Modifier.fillMaxWidth(0.5f) else Modifier
                        .fillMaxWidth()
                        .padding(start = 32.dp)
                        .weight(1f),
                    text = stringResource(id = R.string.dashboard_preview_episode_action_watch),
                    icon = R.drawable.ic_logo_app,
                    onClick = { onWatchClicked(video.guid) },
                    fontWeight = FontWeight.Bold
                )
            }
        } else {
            // Shown for failure and for any other state that is not loading or success.
            Text(
                text = "No video preview found",
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
            )
        }
    }
}

@Preview(backgroundColor = 0xE1282828)
@Composable
private fun EpisodePreviewDialogPreview() {
    // IDE preview of the dialog, with no-op callbacks.
    EpisodePreviewDialog(
        videoGuid = "antena",
        onCloseClicked = {},
        onShareClicked = {},
        onDetailsClicked = {},
        onWatchClicked = {}
    )
}
