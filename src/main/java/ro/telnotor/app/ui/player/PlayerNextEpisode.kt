/*
 * Shows a full-screen card over the player for the next episode: its thumbnail, cropped behind a
 * gradient, with a caption, the title and a watch button at the bottom right and a close button at
 * the top right. PlayerNextEpisode picks the image shape and placeholder from the extended-window
 * flag. It wraps the play callback so that a click also logs an analytics event, and passes that
 * wrapped callback to PlayerNextEpisodeDetails, which only lays out the text and the button. The
 * close button calls onCloseClick directly and logs nothing.
 */
package ro.telnotor.app.ui.player

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.views.GradientOverlay
import ro.telnotor.app.ui.views.PrimaryIconButton

@Composable
fun PlayerNextEpisode(
    nextEpisode: VideoItemViewModel,
    onPlayClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    val analyticsService = LocalAnalyticsService.current
    val isExtended = LocalExtendedWindowSize.current
    // On extended windows the image keeps full width at a fixed ratio, so a 1050dp-wide window
    // gives a 450dp-tall image centred in the Box. Otherwise the image fills the whole Box and
    // Crop trims whatever overflows.
    val imageModifier = if (isExtended) Modifier.fillMaxWidth().aspectRatio(2.3333333f) else Modifier.fillMaxSize()
    val imageResource = if (isExtended) R.drawable.ph_hero_wide_landscape else R.drawable.ph_widget_thumbnail
    Box(
        modifier = Modifier.fillMaxSize().background(colorResource(R.color.bg_main))
    ) {
        // The same drawable serves as placeholder while the thumbnail loads and as fallback when
        // the thumbnail model is null, so the card never shows an empty area.
        Image(
            modifier = imageModifier.align(Alignment.Center),
            painter = rememberAsyncImagePainter(
                model = nextEpisode.thumbnail,
                placeholder = painterResource(imageResource),
                fallback = painterResource(imageResource),
            ),
            contentDescription = stringResource(R.string.contentDescription),
            contentScale = ContentScale.Crop,
        )
        // Drawn after the image, so it sits above it. matchParentSize covers the Box without
        // changing its measured size, and the details and close button drawn later stay on top.
        GradientOverlay(
            modifier = Modifier.matchParentSize()
        )
        // Keyed on all three inputs, so the lambda is rebuilt when the next episode changes and
        // never logs an older show name. onPlayClick runs before the event is logged, and the
        // event name is "PlayNext_" followed by the show name.
        val onPlay = remember(analyticsService, onPlayClick, nextEpisode) {
            {
                onPlayClick()
                analyticsService.logEvent("PlayNext_${nextEpisode.showName}")
            }
        }
        PlayerNextEpisodeDetails(
            modifier = Modifier.align(Alignment.BottomEnd),
            model = nextEpisode,
            onClick = onPlay,
        )
        IconButton(
            onClick = onCloseClick,
            modifier = Modifier.align(Alignment.TopEnd).padding(top = 8.dp, end = 8.dp),
            content = {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = stringResource(R.string.contentDescription),
                    tint = colorResource(R.color.white)
                )
            }
        )
    }
}

@Composable
private fun PlayerNextEpisodeDetails(
    modifier: Modifier = Modifier,
    model: VideoItemViewModel,
    onClick: () -> Unit
) {
    // Every child is pushed to the right edge, with 24dp padding on all sides inside the
    // bottom-right corner.
    Column(
        modifier = modifier.fillMaxWidth().padding(24.dp),
    ) {
        // Full width together with TextAlign.End keeps each wrapped line flush right.
        Text(
            modifier = Modifier.fillMaxWidth().align(Alignment.End),
            text = stringResource(R.string.player_next_episode_continue),
            color = colorResource(R.color.white),
            fontSize = 12.sp,
            fontFamily = FontFamily.redHatDisplay,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.End,
        )
        Text(
            modifier = Modifier.fillMaxWidth().align(Alignment.End).padding(top = 4.dp),
            text = model.title,
            color = colorResource(R.color.white),
            fontSize = 16.sp,
            fontFamily = FontFamily.redHatDisplay,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.End,
        )
        // The button keeps its own width, and align End places it on the right under the title.
        PrimaryIconButton(
            modifier = Modifier.align(Alignment.End).padding(top = 12.dp),
            text = stringResource(R.string.player_next_episode_action_watch),
            icon = R.drawable.ic_logo_app,
            fontWeight = FontWeight.Bold,
            expandText = false,
            onClick = onClick
        )
    }
}
