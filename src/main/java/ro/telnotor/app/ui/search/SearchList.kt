/*
 * Lays out search results as a lazy grid with a fixed number of columns and three optional
 * sections, drawn in this order: live shows, videos, then other shows under a full-width heading.
 * SearchWidget draws each cell. Live and ordinary shows use a 5:4 image with a logo overlay; a tap
 * sends the item's slug to the details callback and a long press sends it to the preview callback.
 * Videos use a 16:9 image with a play icon, and both gestures send the slug to the video preview
 * callback. The spacer, divider and heading rows use GridItemSpan(gridColumns), so each fills a
 * whole row whatever the column count.
 */
package ro.telnotor.app.ui.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import ro.telnotor.app.R

/**
 * Width-to-height ratio for video thumbnails; with aspectRatio, a 160dp-wide cell gets an image
 * 90dp tall.
 */
const val SEARCH_VIDEO_ASPECT_RATIO = 16f / 9

/**
 * Width-to-height ratio for show thumbnails; a 160dp-wide cell gets an image 128dp tall.
 */
const val SEARCH_SHOW_ASPECT_RATIO = 5f / 4

/**
 * Null and empty lists are treated alike: a section is emitted only when its list has elements, so
 * three empty lists give an empty grid. showNoLiveStreamsText is a string resource id, used as the
 * heading above the shows section.
 */
@Composable
fun SearchWidgetList(
    modifier: Modifier = Modifier,
    showsLive: List<SearchItemViewModel>?,
    videos: List<SearchItemViewModel>?,
    shows: List<SearchItemViewModel>?,
    gridColumns: Int,
    showNoLiveStreamsText: Int,
    onShowDetailsClicked: (String) -> Unit,
    onPreviewShowClicked: (String) -> Unit,
    onPreviewVideoClicked: (String) -> Unit,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(gridColumns),
        modifier = modifier,
        contentPadding = PaddingValues(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The isNullOrEmpty check smart-casts showsLive to a non-null list, so it can be indexed
        // directly inside the item lambdas.
        if (!showsLive.isNullOrEmpty()) {
            // Each cell reads its data by index from the list captured here, and the click lambdas
            // look up the slug by that same index when they fire.
            items(showsLive.size) { index ->
                SearchWidget(
                    imageModifier = Modifier.aspectRatio(ratio = SEARCH_SHOW_ASPECT_RATIO).clip(RoundedCornerShape(4.dp)),
                    imageUrl = showsLive[index].image,
                    title = showsLive[index].title,
                    subtitle = showsLive[index].date,
                    logoUrl = showsLive[index].logo,
                    onClick = {
                        onShowDetailsClicked(showsLive[index].slug)
                    },
                    onLongClick = {
                        onPreviewShowClicked(showsLive[index].slug)
                    },
                )
            }

            // This full-width 10dp spacer closes the live section. It is emitted whenever live
            // shows exist, even if no other section follows.
            item(span = {
                GridItemSpan(gridColumns)
            }) {
                Spacer(modifier = Modifier.height(10.dp))
            }
        }

        if (!videos.isNullOrEmpty()) {
            // Video cells omit logoUrl, so SearchWidget draws no logo overlay on them. isVideo
            // adds the centered play icon instead.
            items(videos.size) { index ->
                SearchWidget(
                    imageModifier = Modifier.aspectRatio(ratio = SEARCH_VIDEO_ASPECT_RATIO).clip(RoundedCornerShape(4.dp)),
                    imageUrl = videos[index].image,
                    title = videos[index].title,
                    subtitle = videos[index].date,
                    isVideo = true,
                    onClick = {
                        onPreviewVideoClicked(videos[index].slug)
                    },
                    onLongClick = {
                        onPreviewVideoClicked(videos[index].slug)
                    },
                )
            }
        }

        if (!shows.isNullOrEmpty()) {
            // The divider appears only when a live or video section comes before the shows. If the
            // results contain only shows, they start directly with the heading.
            if (!videos.isNullOrEmpty() || !showsLive.isNullOrEmpty()) {
                item(span = {
                    GridItemSpan(gridColumns)
                }) {
                    Divider(
                        modifier = Modifier.padding(vertical = 10.dp),
                        thickness = 1.dp,
                    )
                }
            }

            // The heading takes a whole row, so the first show cell always starts in the first
            // column of the next row.
            item(span = {
                GridItemSpan(gridColumns)
            }) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = showNoLiveStreamsText),
                    fontSize = 18.sp,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.h2,
                )
            }

            items(shows.size) { index ->
                SearchWidget(
                    imageModifier = Modifier.aspectRatio(ratio = SEARCH_SHOW_ASPECT_RATIO).clip(RoundedCornerShape(4.dp)),
                    imageUrl = shows[index].image,
                    title = shows[index].title,
                    subtitle = shows[index].date,
                    logoUrl = shows[index].logo,
                    onClick = {
                        onShowDetailsClicked(shows[index].slug)
                    },
                    onLongClick = {
                        onPreviewShowClicked(shows[index].slug)
                    },
                )
            }
        }
    }
}

/**
 * Draws one result cell: an image box with optional overlays, then a one-line title and an
 * optional one-line subtitle.
 */
@Composable
fun SearchWidget(
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
    imageUrl: String,
    title: String,
    subtitle: String? = null,
    isVideo: Boolean = false,
    logoUrl: String? = null,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    Column(
        modifier = modifier.pointerInput(onClick, onLongClick) {
            // detectTapGestures tells a long press apart from a tap, so a single gesture fires
            // only one of the two callbacks.
            detectTapGestures(
                onLongPress = {
                    onLongClick.invoke()
                },
                onTap = {
                    onClick()
                },
            )
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(modifier = imageModifier) {
            // The async painter shows the listing placeholder while the URL loads. The image is
            // then cropped to fill the box that imageModifier sized.
            val painter = rememberAsyncImagePainter(
                model = imageUrl,
                placeholder = painterResource(id = R.drawable.ph_widget_listing),
                fallback = painterResource(id = R.drawable.ph_widget_listing),
            )

            Image(
                painter = painter,
                contentDescription = stringResource(id = R.string.contentDescription),
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )

            // Box stacks its children in order, so the 48dp play icon is drawn centered on top of
            // the thumbnail.
            if (isVideo) {
                Image(
                    modifier = Modifier.size(48.dp).align(Alignment.Center),
                    painter = painterResource(id = R.drawable.ic_search_episode_play),
                    contentDescription = stringResource(id = R.string.contentDescription),
                )
            }

            // The logo sits at the bottom center of the image, inset 12dp on each side and 16dp
            // from the bottom, and is scaled to fit. If the logo cannot be shown, it falls back to
            // the app logo.
            if (logoUrl != null) {
                val painter = rememberAsyncImagePainter(
                    logoUrl,
                    fallback = painterResource(id = R.drawable.ic_logo_app),
                )

                Image(
                    modifier = Modifier.padding(
                        start = 12.dp,
                        end = 12.dp,
                        bottom = 16.dp,
                    ).align(Alignment.BottomCenter),
                    painter = painter,
                    contentDescription = stringResource(id = R.string.contentDescription),
                    contentScale = ContentScale.Fit,
                )
            }
        }

        // The title is limited to one line, so every cell gets the same title height whatever the
        // text length.
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = title,
            fontSize = 12.sp,
            textAlign = TextAlign.Start,
            maxLines = 1,
            style = MaterialTheme.typography.h1,
        )

        // A null or empty subtitle is skipped entirely, which also drops its 4dp top padding and
        // keeps the cell shorter.
        if (!subtitle.isNullOrEmpty()) {
            Text(
                modifier = Modifier.padding(top = 4.dp),
                text = subtitle,
                fontSize = 10.sp,
                textAlign = TextAlign.Start,
                maxLines = 1,
                style = MaterialTheme.typography.h2,
            )
        }
    }
}
