package ro.telnotor.app.ui.home.explore.components

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.home.dashboard.HighlightedShowWidgetViewModel
import ro.telnotor.app.ui.player.BannerPlayerView
import ro.telnotor.app.ui.utils.withGradient
import ro.telnotor.app.ui.views.SecondaryIconButton
import ro.telnotor.app.ui.views.highlightGradient
import ro.telnotor.app.ui.views.trailerGradient
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.isSuccess

/**
 * Composable to show the explore highlight, supports both image and video backgrounds.
 *
 * @param modifier the modifier.
 * @param trailerUrl the trailer URL.
 * @param highlightedShow the highlighted show to show info from.
 * @param onWatchClicked the callback for when the widget action button is clicked.
 * @param streamState the stream state of the video to play.
 * @param player the shared Stream Player for the Trailer.
 * @param contentId the content id passed on to the trailer player.
 */
@Composable
fun ExploreHighlight(
    modifier: Modifier,
    trailerUrl: String?,
    highlightedShow: HighlightedShowWidgetViewModel,
    onWatchClicked: () -> Unit,
    streamState: DataState<VideoPlaybackStream>,
    player: LocalStreamPlayer,
    contentId: String?
) {
    // Check if the layout is extended layout.
    val extendedLayout = LocalExtendedWindowSize.current
    // Get the orientation of the device based on the configuration.
    val orientation = LocalConfiguration.current.orientation
    // Pick the background image matching the layout type and orientation.
    val background = if (extendedLayout) {
        when (orientation) {
            // Any orientation other than landscape, undefined included, uses the portrait image.
            Configuration.ORIENTATION_LANDSCAPE -> highlightedShow.landscapeImage
            else -> highlightedShow.portraitImage
        }
    } else {
        // Compact layouts use the square image in every orientation.
        highlightedShow.squareImage
    }

    // Get the aspect ratio based on layout type and orientation.
    val aspectRatio = remember(extendedLayout, orientation) {
        when (extendedLayout) {
            true -> when (orientation) {
                // Height follows from width, so 1050dp wide gives 450dp at 21:9, or about 591dp at
                // 16:9.
                Configuration.ORIENTATION_LANDSCAPE -> 21f / 9f
                else -> 16f / 9f
            }

            else -> 1f
        }
    }

    // This uses the same keys as the aspect ratio, so the placeholder always matches the crop
    // shape.
    val placeHolderImage = remember(extendedLayout, orientation) {
        when (extendedLayout) {
            true -> when (orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> R.drawable.ph_hero_wide_landscape
                else -> R.drawable.ph_hero_wide_portrait
            }

            else -> R.drawable.ph_hero_square
        }
    }

    // The column is drawn after the media so it sits on top. matchParentSize sizes it to the media
    // without changing the Box's own measurement.
    Box(
        modifier = modifier, contentAlignment = Alignment.TopStart
    ) {
        // If there is a trailer URL and the stream loaded, show the trailer, otherwise show the thumbnail as background.
        if (!trailerUrl.isNullOrEmpty() && isSuccess(streamState)) {
            // The trailer needs both a non-empty URL and a successful stream; while loading or on
            // failure the image is shown. Both branches share the same aspect ratio, so the card
            // height does not change when the trailer replaces the image.
            BannerPlayerView(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio)
                    .withGradient(trailerGradient),
                streamState,
                player,
                contentId
            )
        } else {
            // The placeholder covers both the loading state and a null background, so the card
            // keeps its shape when no image exists.
            Image(
                painter = rememberAsyncImagePainter(
                    placeholder = painterResource(placeHolderImage),
                    model = background,
                    fallback = painterResource(placeHolderImage)
                ),
                contentDescription = stringResource(R.string.contentDescription),
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio)
                    .withGradient(highlightGradient),
                contentScale = ContentScale.Crop
            )
        }
        // Add the content for the explore card.
        Column(
            modifier = Modifier
                .matchParentSize()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // The logo takes 20% of the card's height because the column matches the parent; a
            // 400dp card gives an 80dp slot. The padding is applied inside that slot. A null logo
            // shows the app logo instead.
            Image(
                painter = rememberAsyncImagePainter(
                    model = highlightedShow.logo,
                    fallback = painterResource(R.drawable.ic_logo_app)
                ),
                contentDescription = stringResource(R.string.contentDescription),
                modifier = Modifier
                    .fillMaxHeight(0.2f)
                    .padding(start = 80.dp, end = 80.dp, bottom = 12.dp)
                    .fillMaxSize()
                    .align(Alignment.CenterHorizontally)
                    .background(
                        colorResource(
                            id = R.color.transparent
                        )
                    ),
                contentScale = ContentScale.Fit
            )
            // Only an empty action text falls back to the default label; a blank one is shown as
            // it is.
            SecondaryIconButton(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterHorizontally)
                    .padding(start = 90.dp, end = 90.dp, bottom = 20.dp),
                text = highlightedShow.actionText.ifEmpty { stringResource(R.string.dashboard_highlighted_widget_action) },
                icon = R.drawable.ic_logo_app,
                fontWeight = FontWeight.Bold,
                backgroundRes = R.color.bg_primary_btn,
                onClick = onWatchClicked
            )
        }
    }
}
