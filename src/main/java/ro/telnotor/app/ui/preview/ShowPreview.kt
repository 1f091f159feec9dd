/*
 * Shows a show preview in two forms that both use ShowPreviewViewModel. ShowPreviewDetails is a
 * full-width screen: it logs analytics, scrolls a capped description, checks login before playback
 * or favouriting, and calls updateFavorites on the view model itself. ShowPreviewDialog wraps
 * ShowPreviewContent in PreviewDialog and leaves favourites, sharing and video clicks to its
 * caller. Both forms fetch with getShowBySlug keyed on the slug, collect showPreview and branch on
 * its state. BottomSheetError is the failure layout shared with the episode screen. The two
 * padding constants set the dialog inset for both the show and episode dialogs.
 */
package ro.telnotor.app.ui.preview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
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
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.views.Border
import ro.telnotor.app.ui.views.PrimaryIconButton
import ro.telnotor.app.ui.views.ShowPreviewLoader
import ro.telnotor.app.ui.views.ShowVideo
import ro.telnotor.app.ui.views.SimpleHeader
import ro.telnotor.app.ui.views.customBorder
import ro.telnotor.common.utils.anyLoadingOrUninitialized
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import androidx.compose.foundation.ExperimentalFoundationApi

/**
 * 32dp close image with a round background shape; only the background is rounded, and the image
 * itself is not clipped.
 */
@Composable
internal fun showPreviewCloseButton(): Unit = Image(
        painter = painterResource(id = R.drawable.ic_modal_close),
        contentDescription = stringResource(id = R.string.contentDescription),
        modifier = Modifier
            .size(32.dp)
            .background(color = colorResource(id = R.color.bg_preview_close), shape = RoundedCornerShape(16.dp)),
    )

/**
 * Share icon drawn at the drawable's natural size, with no tint or background.
 */
@Composable
internal fun showPreviewShareIcon() {
    Image(
        painter = painterResource(id = R.drawable.ic_nav_share),
        contentDescription = stringResource(id = R.string.contentDescription),
    )
}

/**
 * Uses the same image and modifiers as showPreviewCloseButton.
 */
@Composable
internal fun showPreviewCloseButtonFixed(): Unit = Image(
    painter = painterResource(id = R.drawable.ic_modal_close),
    contentDescription = stringResource(id = R.string.contentDescription),
    modifier = Modifier
        .size(32.dp)
        .background(color = colorResource(id = R.color.bg_preview_close), shape = RoundedCornerShape(16.dp)),
)

/**
 * Clips before drawing the background, so both the image and its background are cut to a 32dp
 * circle.
 */
@Composable
internal fun showPreviewClippedCloseButton(): Unit = Image(
    painter = painterResource(id = R.drawable.ic_modal_close),
    contentDescription = stringResource(id = R.string.contentDescription),
    modifier = Modifier
        .height(32.dp)
        .width(32.dp)
        .clip(RoundedCornerShape(16.dp))
        .background(color = colorResource(id = R.color.bg_preview_close)),
)

/**
 * Same image and parameters as showPreviewShareIcon.
 */
@Composable
internal fun showPreviewShareIconSmall() {
    Image(
        painter = painterResource(id = R.drawable.ic_nav_share),
        contentDescription = stringResource(id = R.string.contentDescription),
    )
}

// Horizontal padding of the preview dialog, picked by screen orientation
val EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_PORTRAIT = 120.dp
/**
 * Each value is applied as both start and end padding, so the total inset is 240dp in portrait and
 * 510dp in landscape. A 1280dp-wide landscape window therefore leaves 770dp for the dialog.
 */
val EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_LANDSCAPE = 255.dp

/**
 * The opt-in is needed for LocalOverscrollConfiguration, which belongs to the experimental
 * foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ShowPreviewDetails(
    model: ShowPreviewViewModel = hiltViewModel(),
    slug: String,
    onCloseClick: () -> Unit,
    onShareClick: (showUrl: String) -> Unit,
    onShowDetailsClick: (showSlug: String) -> Unit,
    onVideoClick: (guid: String) -> Unit,
    navToAuth: () -> Unit,
) {

    // The fetch reruns whenever the slug changes. onDispose is empty, so unlike the episode
    // screens this one resets nothing when it leaves.
    val analyticsService = LocalAnalyticsService.current
    val showPreview by model.showPreview.collectAsState()
    DisposableEffect(slug) {
        model.getShowBySlug(slug)
        onDispose { }
    }
    // System back calls the same onCloseClick as the close icon.
    BackHandler(onBack = onCloseClick)

    when {
        // A failed state matches neither of the first two branches and reaches the else branch,
        // which draws nothing. The error sheet comes from the check at the end.
        anyLoadingOrUninitialized(showPreview) -> ShowPreviewLoader()
        showPreview.isSuccess -> {
            val show = showPreview.getSuccess()
            // Logs once each time the success branch enters composition, not on every
            // recomposition.
            LaunchedEffect(Unit) {
                analyticsService.logScreen("ShowPreview_${show.name}")
            }
            // The description box is capped at 15% of the screen height; a 760dp screen gives
            // 114dp, and longer text scrolls.
            val maxHeight = LocalConfiguration.current.screenHeightDp.dp * 0.15f
            val density = LocalDensity.current
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .customBorder(top = Border(1.dp, colorResource(R.color.bg_preview_border)))
            ) {
                // align(Alignment.End) puts the close button at the right edge of the otherwise
                // start-aligned column.
                IconButton(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .align(Alignment.End),
                    onClick = onCloseClick,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_modal_close),
                        contentDescription = stringResource(R.string.contentDescription),
                        modifier = Modifier.size(42.dp),
                    )
                }

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 8.dp),
                    text = show.name,
                    fontSize = 24.sp,
                    textAlign = TextAlign.Start,
                    fontWeight = FontWeight.Bold,
                )

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 12.dp)
                        .heightIn(max = maxHeight)
                        .verticalScroll(rememberScrollState())
                ) {
                    Text(
                        text = show.description,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Start,
                        fontWeight = FontWeight.Medium
                    )
                }

                // The header and the video row appear only when the show has at least one video.
                if (show.videos.isNotEmpty()) {
                    SimpleHeader(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp, top = 32.dp),
                        title = stringResource(R.string.dashboard_preview_show_videos_header)
                    )

                    // Providing null switches off the overscroll effect for this row.
                    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                        LazyRow(
                            modifier = Modifier.fillMaxWidth(),
                            contentPadding = PaddingValues(
                                start = 16.dp,
                                end = 16.dp,
                                top = 12.dp,
                            ),
                        ) {
                            // Items are produced by index with no keys, so each item is identified
                            // by its position in videos.
                            items(show.videos.size) { index ->
                                val item = show.videos[index]
                                // A tap logs an event named after the show and video, then plays
                                // the video's guid if the user is logged in, or otherwise calls
                                // navToAuth.
                                ShowVideo(
                                    item,
                                    isFree = item.isFree,
                                    hasActiveSubscription = model.hasActiveSubscription,
                                    onClick = {
                                        analyticsService.logScreen("ShowPreview_${show.name}_${item.title}")
                                        if (model.loggedIn)
                                            onVideoClick(item.guid)
                                        else
                                            navToAuth()
                                    },
                                )
                            }
                        }
                    }
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 16.dp),
                ) {
                    // A favourite gets the accent fill, no border and the added icon. A
                    // non-favourite gets a transparent fill, a 1dp border and the add icon.
                    val borderModifier = if (show.favourite) {
                        Modifier
                    } else {
                        Modifier.border(
                            width = 1.dp,
                            color = colorResource(R.color.bg_preview_icon_border),
                            shape = CircleShape
                        )
                    }
                    val backgroundColor =
                        if (show.favourite) R.color.accent else R.color.transparent
                    val icon = if (show.favourite) {
                        R.drawable.ic_btn_primary_added_list
                    } else {
                        R.drawable.ic_btn_secondary_add_list
                    }
                    val painter = painterResource(icon)
                    // The 20dp end padding comes before size, so it leaves a gap after the 42dp
                    // button. When logged in, a tap passes the success value read at click time to
                    // updateFavorites; otherwise it calls navToAuth.
                    IconButton(
                        modifier = Modifier
                            .padding(end = 20.dp)
                            .size(42.dp)
                            .then(borderModifier)
                            .background(color = colorResource(backgroundColor), shape = CircleShape),
                        onClick = {
                            if (model.loggedIn) model.updateFavorites(showPreview.getSuccess() as ShowItemViewModel)
                            else navToAuth()
                        },
                    ) {
                        Image(
                            painter = painter,
                            contentDescription = stringResource(R.string.contentDescription),
                        )
                    }

                    // The share text is the show name, a newline, then a URL built from the slug
                    // parameter rather than show.slug. It goes to onShareClick as one string,
                    // after which the share event is logged.
                    IconButton(
                        modifier = Modifier
                            .size(42.dp)
                            .border(
                                1.dp,
                                colorResource(R.color.bg_preview_icon_border),
                                CircleShape
                            ),
                        onClick = {
                            val url = "https://shows.example/$slug"
                            val message = "${show.name}\n$url"
                            onShareClick(message)
                            analyticsService.logScreen("ShowPreview_${show.name}_Share")
                        },
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_nav_share),
                            contentDescription = stringResource(R.string.contentDescription),
                            tint = Color.Unspecified,
                        )
                    }

                    // The weight gives this button whatever width remains. On a 328dp content row,
                    // the two 42dp buttons and the 20dp gap leave 224dp, which includes its own
                    // 48dp and 4dp padding.
                    PrimaryIconButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 48.dp, end = 4.dp)
                            .weight(1f),
                        text = stringResource(R.string.dashboard_preview_show_action_details),
                        icon = R.drawable.ic_btn_more_details,
                        fontWeight = FontWeight.Bold,
                    ) {
                        // Reads the success value at click time and passes its slug on.
                        val it = showPreview.getSuccess() as ShowItemViewModel
                        onShowDetailsClick(it.slug)
                    }
                }
            }
        }

        else -> { /** No modal */
        }
    }

    // Failure shows the shared error sheet, wired to the same close callback.
    if (showPreview.isFailed) {
        BottomSheetError(onCloseClick)
    }
}

/**
 * The failure layout for both the show and episode screens: a close button, an illustration, then
 * a centered title and message. The explicit fontSize values take precedence over the sizes in the
 * typography styles passed alongside them.
 */
@Composable
fun BottomSheetError(onCloseClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        modifier = Modifier.padding(bottom = 16.dp)) {
        // Alignment.End overrides the column's CenterHorizontally for this child only.
        IconButton(
            modifier = Modifier
                .padding(top = 16.dp)
                .align(Alignment.End),
            onClick = onCloseClick,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_modal_close),
                contentDescription = stringResource(R.string.contentDescription),
                modifier = Modifier.size(42.dp),
            )
        }

        Image(
            painter = painterResource(R.drawable.illustration_error_server),
            contentDescription = null,
            modifier = Modifier.padding(top = 8.dp)
        )
        Text(
            modifier = Modifier
                .padding(start = 42.dp, end = 42.dp, top = 36.dp),
            text = stringResource(R.string.generic_error_title),
            fontSize = 22.sp,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.h1,
        )
        Text(
            modifier = Modifier
                .padding(start = 40.dp, end = 40.dp, top = 16.dp),
            text = stringResource(R.string.general_error_info),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * Dialog form. onShareClicked receives the slug and the name separately, so building the share
 * text is left to the caller, unlike ShowPreviewDetails.
 */
@Composable
fun ShowPreviewDialog(
    slug: String,
    onCloseClicked: () -> Unit,
    onShareClicked: (String, String) -> Unit,
    onShowDetailsClicked: (String) -> Unit,
    onFavoriteClicked: (ShowItemViewModel) -> Unit,
    onDismiss: () -> Unit = {},
    onVideoClicked: (String) -> Unit,
) {
    val config = LocalConfiguration.current
    // Landscape selects the wider inset; every other orientation uses the portrait one.
    val landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE
    val horizontalPadding = if (landscape) {
        EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_LANDSCAPE
    } else {
        EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_PORTRAIT
    }

    // onDismiss goes to the dialog host, not into the content.
    PreviewDialog(
        modifier = Modifier.padding(
            start = horizontalPadding,
            end = horizontalPadding,
        ),
        verticalArrangement = Arrangement.Center,
        backgroundColor = colorResource(R.color.bg_preview),
        content = {
            ShowPreviewContent(
                slug = slug,
                onCloseClicked = onCloseClicked,
                onShareClicked = onShareClicked,
                onShowDetailsClicked = onShowDetailsClicked,
                onFavoriteClicked = onFavoriteClicked,
                onVideoClicked = onVideoClicked,
            )
        },
        onDismissRequest = onDismiss,
    )
}

/**
 * The model is the last parameter and defaults to a Hilt view model, so callers can pass
 * everything else by name and omit it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ShowPreviewContent(
    modifier: Modifier = Modifier,
    slug: String,
    onCloseClicked: () -> Unit,
    onShareClicked: (String, String) -> Unit,
    onShowDetailsClicked: (String) -> Unit,
    onFavoriteClicked: (ShowItemViewModel) -> Unit,
    onVideoClicked: (String) -> Unit,
    model: ShowPreviewViewModel = hiltViewModel(),
) {

    val showPreview by model.showPreview.collectAsState()
    
    // Keyed on the slug, with an empty onDispose, so nothing is reset between slugs.
    DisposableEffect(slug) {
        model.getShowBySlug(slug)
        onDispose { }
    }

    Column(modifier = modifier) {
        // The close row is drawn before the state branch, so the dialog can be closed while
        // loading, on success and in the fallback state.
        Row(modifier = Modifier.padding(top = 16.dp)) {
            Spacer(modifier = Modifier.weight(1f))
            IconButton(
                onClick = { onCloseClicked() },
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_modal_close),
                    contentDescription = stringResource(R.string.contentDescription),
                    modifier = Modifier.size(42.dp),
                )
            }
        }
        when {
            // Only the loading state shows the loader; every other state that is not success shows
            // the not-found text below.
            showPreview.isLoading -> ShowPreviewLoader()
            showPreview.isSuccess -> {
                val show = showPreview.getSuccess()

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 8.dp),
                    text = show.name,
                    fontSize = 24.sp,
                    textAlign = TextAlign.Start,
                    fontWeight = FontWeight.Bold,
                )
                // In the dialog, the description is limited to two lines with an ellipsis instead
                // of scrolling.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 12.dp),
                    text = show.description,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Start,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )

                if (show.videos.isNotEmpty()) {

                    SimpleHeader(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp, top = 32.dp),
                        title = stringResource(R.string.dashboard_preview_show_videos_header)
                    )

                    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                        LazyRow(
                            modifier = Modifier.fillMaxWidth(),
                            contentPadding = PaddingValues(
                                start = 16.dp,
                                end = 16.dp,
                                top = 12.dp,
                            ),
                        ) {
                            items(show.videos.size) { index ->
                                val item = show.videos[index]
                                // A tap only forwards the video guid; this view does no login
                                // check or logging.
                                ShowVideo(
                                    item,
                                    isFree = item.isFree,
                                    hasActiveSubscription = model.hasActiveSubscription,
                                    onClick = {
                                        onVideoClicked(item.guid)
                                    },
                                )
                            }
                        }
                    }
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 48.dp),
                ) {
                    val borderModifier = if (show.favourite) {
                        Modifier
                    } else {
                        Modifier.border(
                            width = 1.dp,
                            color = colorResource(R.color.bg_preview_icon_border),
                            shape = CircleShape
                        )
                    }
                    val backgroundColor =
                        if (show.favourite) R.color.accent else R.color.transparent
                    // The favourite tap hands the whole show to onFavoriteClicked, and the caller
                    // decides what to do. The styling follows the same favourite rule as in
                    // ShowPreviewDetails.
                    IconButton(
                        modifier = Modifier
                            .padding(end = 20.dp)
                            .size(42.dp)
                            .then(borderModifier)
                            .background(color = colorResource(backgroundColor), shape = CircleShape),
                        onClick = { onFavoriteClicked(show) },
                    ) {
                        val icon = if (show.favourite) {
                            R.drawable.ic_btn_primary_added_list
                        } else {
                            R.drawable.ic_btn_secondary_add_list
                        }
                        Image(
                            painter = painterResource(icon),
                            contentDescription = stringResource(R.string.contentDescription),
                        )
                    }

                    // Passes the slug and the name to the caller, which builds the share content.
                    IconButton(
                        modifier = Modifier
                            .size(42.dp)
                            .border(
                                width = 1.dp,
                                color = colorResource(R.color.bg_preview_icon_border),
                                shape = CircleShape
                            ),
                        onClick = {
                            onShareClicked(show.slug, show.name)
                        },
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_nav_share),
                            contentDescription = stringResource(R.string.contentDescription),
                            tint = Color.Unspecified,
                        )
                    }

                    PrimaryIconButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 48.dp, end = 4.dp)
                            .weight(1f),
                        text = stringResource(R.string.dashboard_preview_show_action_details),
                        icon = R.drawable.ic_btn_more_details,
                        fontWeight = FontWeight.Bold,
                    ) {
                        // Forwards the loaded show's own slug, not the slug parameter.
                        onShowDetailsClicked(show.slug)
                    }
                }
            }

            else -> Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 16.dp),
                text = "No show preview found",
                fontSize = 24.sp,
                textAlign = TextAlign.Start,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Composable
@Preview(showBackground = true, widthDp = 600)
private fun ShowPreviewDialogPreview() {
    // IDE preview of the dialog at 600dp width, with no-op callbacks.
    ShowPreviewDialog(slug = "",
        onCloseClicked = {},
        onShareClicked = { _, _ -> },
        onShowDetailsClicked = {},
        onFavoriteClicked = {},
        onVideoClicked = {}
    )
}
