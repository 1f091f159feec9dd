/*
 * Renders an episode preview as a full-width screen. EpisodePreviewDetails loads the preview
 * through EpisodePreviewViewModel, collects episodePreview, and shows a loader, the episode card
 * or BottomSheetError depending on that state. Unlike the dialog version, it logs screen events to
 * the analytics service on display, share and play. Its description scrolls inside a capped
 * height. Users who are not logged in are sent to navToAuth instead of starting playback. System
 * back and the close icon both go through onCloseClick.
 */
package ro.telnotor.app.ui.preview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ro.telnotor.app.R
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.views.EpisodePreviewLoader
import ro.telnotor.app.ui.views.FreeContent
import ro.telnotor.app.ui.views.PrimaryIconButton
import ro.telnotor.common.utils.anyLoadingOrUninitialized
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset

/**
 * Same 32dp close image as the dialog helper, but the round shape is given only to the background.
 * The background is drawn as a circle while the image itself is not clipped.
 */
@Composable
internal fun episodeDetailsCloseButton(): Unit = Image(
    painter = painterResource(id = R.drawable.ic_modal_close),
    contentDescription = stringResource(id = R.string.contentDescription),
    modifier = Modifier
        .size(32.dp)
        .background(
            color = colorResource(id = R.color.bg_preview_episode_icon),
            shape = RoundedCornerShape(16.dp),
        ),
)

@Composable
internal fun episodeDetailsShareIcon() {
    Image(
        painter = painterResource(id = R.drawable.ic_nav_share),
        contentDescription = stringResource(id = R.string.contentDescription),
    )
}

/**
 * navToAuth is used only when the watch button is tapped while not logged in. When
 * showDetailsAction is false, the show link is hidden.
 */
@Composable
fun EpisodePreviewDetails(
    viewModel: EpisodePreviewViewModel = hiltViewModel(),
    showDetailsAction: Boolean = true,
    videoGuid: String,
    onCloseClick: () -> Unit,
    onShowDetailsClick: (showSlug: String) -> Unit,
    onShareClicked: (url: String) -> Unit,
    onVideoClick: (videoGuid: String) -> Unit,
    navToAuth: () -> Unit
) {
    // The analytics service comes from a composition local provided higher in the tree. maxWidth
    // is a Boolean that picks the wide button layout.
    val service = LocalAnalyticsService.current
    val episodePreview by viewModel.episodePreview.collectAsState()
    val maxWidth = LocalExtendedWindowSize.current

    // Keyed on the view model rather than on videoGuid. The fetch runs once when this view model
    // first enters composition here, and a new videoGuid alone does not trigger another fetch.
    // onDispose resets the preview state when the screen leaves.
    DisposableEffect(viewModel) {
        viewModel.getVideoPreview(videoGuid)
        onDispose {
            viewModel.episodePreview.reset()
        }
    }

    // Routes system back to the same callback as the close icon, so both exits behave the same
    // way.
    BackHandler(onBack = onCloseClick)

    // The loader covers every state that anyLoadingOrUninitialized accepts. A failed state matches
    // neither branch and is drawn by the separate check at the end.
    if (anyLoadingOrUninitialized(episodePreview)) {
        EpisodePreviewLoader()
    } else if (episodePreview.isSuccess) {
        val dashVideo = episodePreview.getSuccess()

        // LaunchedEffect(Unit) runs once each time the success branch enters composition, not on
        // every recomposition. The event name joins the show name and the episode title, so a show
        // "News" with episode "Ep 1" logs "EpisodePreview_News_Ep 1".
        LaunchedEffect(Unit) {
            service.logScreen("EpisodePreview_${viewModel.showName}_${dashVideo.title}")
        }


        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(bottom = 24.dp),
            ) {
                Image(
                    painter = rememberAsyncImagePainter(
                        model = dashVideo.thumbnail,
                        placeholder = painterResource(id = R.drawable.ph_preview),
                        fallback = painterResource(id = R.drawable.ph_preview)
                    ),
                    contentDescription = stringResource(R.string.contentDescription),
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16 / 9f)
                )

                // Aligned to the top end of the Box, so the close icon overlays the thumbnail's
                // top-right corner. It is drawn at 18dp inside 8dp of padding.
                IconButton(
                    onClick = { onCloseClick() },
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .align(Alignment.TopEnd),
                    content = {
                        Icon(
                            painter = painterResource(R.drawable.ic_modal_close),
                            contentDescription = stringResource(R.string.contentDescription),
                            tint = colorResource(R.color.white),
                            modifier = Modifier
                                .padding(8.dp)
                                .size(18.dp),
                        )
                    })
            }

            if (dashVideo.isFree && !viewModel.hasActiveSubscription) {
                FreeContent(
                    modifier = Modifier.padding(
                        start = 20.dp,
                        end = 10.dp,
                        bottom = 10.dp
                    )
                )
            }

            Text(
                text = dashVideo.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start
            )

            Text(
                text = dashVideo.previewDateInfo,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 0.dp),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start
            )

            if (dashVideo.description.isNotEmpty()) {
                // The description box is capped at 15% of the screen height and scrolls past that
                // cap; an 800dp screen gives a 120dp box. heightIn comes before verticalScroll, so
                // the cap bounds the viewport and the scroll handles overflow. The scroll state is
                // remembered only while a description exists.
                val contentScrollState = rememberScrollState()
                val density = LocalDensity.current
                val screenHeight = LocalConfiguration.current.screenHeightDp.dp
                with(density) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 18.dp)
                            .heightIn(max = screenHeight * 0.15f)
                            .verticalScroll(contentScrollState),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = dashVideo.description,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Start
                        )
                    }
                }
            }

            // The first padding sits outside the click area, while the inner 4dp vertical padding
            // enlarges the tap target. A null showSlug makes the tap do nothing.
            if (showDetailsAction) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .padding(start = 20.dp, top = 16.dp, end = 20.dp)
                        .clickable {
                            viewModel.showSlug?.let { showSlug ->
                                onShowDetailsClick(showSlug)
                            }
                        }
                        .padding(top = 4.dp, bottom = 4.dp)
                ) {
                    Text(
                        text = stringResource(R.string.dashboard_preview_episode_action_details),
                        color = colorResource(R.color.white),
                        fontFamily = FontFamily.redHatDisplay,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 14.sp
                    )
                    Image(
                        painter = painterResource(R.drawable.ic_chevron_right),
                        contentDescription = stringResource(id = R.string.contentDescription)
                    )
                }
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 32.dp, end = 20.dp, bottom = 16.dp),
            ) {
                // The share event is logged on every tap, even when shareUrl is null and nothing
                // is shared.
                IconButton(
                    onClick = {
                        viewModel.shareUrl?.let { url ->
                            onShareClicked(url)
                        }
                        service.logScreen("EpisodePreview_${viewModel.showName}_${dashVideo.title}_Share")
                    },
                    content = {
                        Icon(
                            painter = painterResource(R.drawable.ic_nav_share),
                            contentDescription = stringResource(R.string.contentDescription),
                            tint = colorResource(R.color.white),
                            modifier = Modifier
                                .padding(8.dp)
                                .size(18.dp),
                        )
                    },
                    modifier = Modifier
                        .size(42.dp)
                        .border(
                            width = 1.dp,
                            color = colorResource(R.color.bg_preview_icon_border),
                            shape = CircleShape
                        )
                )

                // In the wide layout, the spacer pushes a half-width watch button to the right
                // end. Otherwise the button follows the share button with a 32dp gap and its
                // weight fills the rest of the row.
                if (maxWidth) {
                    Spacer(modifier = Modifier.weight(1f))
                }

                PrimaryIconButton(
                    modifier = if (maxWidth) {
                        Modifier
                            .fillMaxWidth(0.5f)
                    } else {
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 32.dp)
                            .weight(1f)
                    },
                    text = stringResource(id = R.string.dashboard_preview_episode_action_watch),
                    icon = R.drawable.ic_logo_app,
                    fontWeight = FontWeight.Bold
                ) {
                    // The play event is logged before the login check, so it is recorded whether
                    // the video opens or the auth flow starts.
                    service.logScreen("EpisodePreview_${viewModel.showName}_${dashVideo.title}_Play")
                    if (viewModel.loggedIn) {
                        onVideoClick(dashVideo.guid)
                    } else {
                        navToAuth.invoke()
                    }
                }
            }
        }
    }

    // Checked separately after the branches above, which draw nothing for a failed state. Close on
    // the error sheet goes to the same onCloseClick.
    if (episodePreview.isFailed) {
        BottomSheetError(onCloseClick)
    }
}
