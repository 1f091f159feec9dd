/*
 * Builds an end-of-playback recommendations screen with two parts: a large preview of one
 * recommended show, and a side list of all recommended shows. The top-level composable owns the
 * only state, which is the selected index. It saves that index with rememberSaveable and passes
 * the chosen model down to the preview and details. The side list reports a tapped model back
 * through a callback, which is mapped back to an index. The details area forwards "show details"
 * and favourite taps to the caller, and also logs an analytics event built from the recommended
 * and original show names.
 */
package ro.telnotor.app.ui.player

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.views.GradientOverlay
import ro.telnotor.app.ui.views.PrimaryIconButton
import ro.telnotor.app.ui.views.rememberConditionalCardItemHeight

/**
 * Expects a non-empty recommendations list, because index 0 is read on first composition. The
 * close button is the last child of the outer Box, so it is drawn above the Row and stays tappable
 * over the preview.
 */
@Composable
fun PlayerRecommendations(recommendations: List<ShowItemViewModel>, originalShow: ShowItemViewModel, onCloseClick: () -> Unit, onShowDetailsClick: (String) -> Unit, onFavoriteClick: (ShowItemViewModel) -> Unit) {
    // Saved across configuration changes and recreation, so the highlighted recommendation
    // survives, for example, a rotation.
    var selectedRecommendationIndex by rememberSaveable { mutableStateOf(0) }
    // Recomputed only when the index changes; the preview and details both read this single value,
    // so they always show the same show.
    val selectedRecommendation = remember(selectedRecommendationIndex) { recommendations[selectedRecommendationIndex] }

    Box(modifier = Modifier.background(colorResource(R.color.bg_main))) {
        Row(modifier = Modifier.fillMaxSize()) {
            // Takes 80% of the Row's width. The listing that follows gets whatever width remains.
            Box(modifier = Modifier
                .fillMaxWidth(0.8f)
                .fillMaxHeight()
            ) {
                PlayerRecommendation(modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                    model = selectedRecommendation
                )
                PlayerRecommendationDetails(modifier = Modifier.align(Alignment.BottomStart),
                    originalShow = originalShow,
                    recommendation = selectedRecommendation,
                    onShowDetailsClick = onShowDetailsClick,
                    onFavoriteClick = onFavoriteClick)
            }
            // The listing hands back a model rather than an index, so indexOf maps it back. If the
            // list has equal duplicates, the earlier matching entry becomes selected.
            PlayerRecommendationsListing(
                list = recommendations,
                selectedRecommendationIndex = selectedRecommendationIndex) { rec ->
                selectedRecommendationIndex = recommendations.indexOf(rec)
            }
        }

        IconButton(
            onClick = onCloseClick,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 8.dp, end = 8.dp),
            content = {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = stringResource(R.string.contentDescription)
                )
            }
        )
    }
}

/**
 * Shows the selected show's image cropped to fill the box, with a gradient drawn on top.
 */
@Composable
private fun PlayerRecommendation(modifier: Modifier, model: ShowItemViewModel) {
    val isBigScreen = LocalExtendedWindowSize.current
    // The same drawable serves as placeholder while the image loads and as Coil's fallback when
    // model.image is null. The wide landscape one is used when the window-size local is true.
    val errorRes = if (isBigScreen) {
        R.drawable.ph_hero_wide_landscape
    } else {
        R.drawable.ph_widget_thumbnail
    }

    Box(modifier = modifier) {
        Image(painter = rememberAsyncImagePainter(
            model = model.image,
            placeholder = painterResource(errorRes),
            fallback = painterResource(errorRes)
        ),
            contentDescription = stringResource(R.string.contentDescription),
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .align(Alignment.Center),
            contentScale = ContentScale.Crop
        )

        // matchParentSize makes the overlay exactly cover the image box without changing its
        // measured size.
        GradientOverlay(
            modifier = Modifier.matchParentSize(),
            startColor = R.color.transparent,
            endColor = R.color.bg_main
        )
    }
}

/**
 * Stacks the name, a description capped at three lines with an ellipsis, and an action row. The
 * whole block is anchored to the bottom-left of the preview by the caller.
 */
@Composable
private fun PlayerRecommendationDetails(modifier: Modifier = Modifier, originalShow: ShowItemViewModel, recommendation: ShowItemViewModel, onShowDetailsClick: (String) -> Unit, onFavoriteClick: (ShowItemViewModel) -> Unit) {
    val analyticsService = LocalAnalyticsService.current

    Column(modifier = modifier
        .fillMaxWidth()
        .padding(20.dp), verticalArrangement = Arrangement.Bottom) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = recommendation.name,
            color = colorResource(R.color.white),
            fontSize = 20.sp,
            fontFamily = FontFamily.redHatDisplay,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start
        )
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            text = recommendation.description,
            color = colorResource(R.color.white),
            fontSize = 14.sp,
            fontFamily = FontFamily.redHatDisplay,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )

        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // On tap, navigates by slug first and then logs an event named from both shows. For
            // example, recommendation "A" after show "B" logs "EndOfShowRecommendation_A_B".
            PrimaryIconButton(text = stringResource(R.string.player_recommendation_action_details),
                icon = R.drawable.ic_logo_app,
                fontWeight = FontWeight.Bold,
                tintIcon = false,
                onClick = {
                    onShowDetailsClick(recommendation.slug)
                    analyticsService.logEvent("EndOfShowRecommendation_${recommendation.name}_${originalShow.name}")
                })
            // The favourite state drives three visuals together. A favourite gets a filled accent
            // circle with the "added" icon and no border. A non-favourite gets a 1dp circular
            // border on a transparent background with the "add" icon. The tap always passes the
            // whole model to the caller, which is expected to toggle the state.
            IconButton(
                modifier = Modifier
                    .padding(start = 20.dp)
                    .size(42.dp)
                    .then(
                        if (recommendation.favourite) {
                            Modifier
                        } else {
                            Modifier.border(
                                Dp(1.0f),
                                colorResource(R.color.bg_preview_icon_border),
                                CircleShape
                            )
                        }
                    )
                    .background(
                        if (recommendation.favourite) {
                            colorResource(R.color.accent)
                        } else {
                            colorResource(R.color.transparent)
                        },
                        CircleShape
                    ),
                onClick = {
                    onFavoriteClick(recommendation)
                },
                content = {
                    Image(
                        painter = painterResource(
                            id = if (recommendation.favourite) {
                                R.drawable.ic_btn_primary_added_list
                            } else {
                                R.drawable.ic_btn_secondary_add_list
                            }
                        ),
                        contentDescription = stringResource(R.string.contentDescription)
                    )
                }
            )
            // Takes the leftover row width so the two buttons stay packed at the start.
            Spacer(Modifier.weight(1f))
        }
    }
}

/**
 * Opt-in is required because LocalOverscrollConfiguration is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PlayerRecommendationsListing(list: List<ShowItemViewModel>, selectedRecommendationIndex: Int, onRecommendationClick: (ShowItemViewModel) -> Unit) {
    // A single height is computed once here and applied to every card, so all thumbnails in the
    // list share that height.
    val itemHeight = rememberConditionalCardItemHeight(horizontalPadding = 80, itemSpacing = 8)

    // Providing null disables the overscroll effect for this list only.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        LazyColumn(
            modifier = Modifier.background(colorResource(R.color.bg_main)),
            contentPadding = PaddingValues(start = 16.dp, top = 60.dp, end = 16.dp, bottom = 40.dp)
        ) {
            // The title is an extra lazy item before the cards, so lazy positions are shifted by
            // one. This does not affect selection, which uses the itemsIndexed index.
            item {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.player_recommendations_title),
                    color = colorResource(R.color.white),
                    fontSize = 24.sp,
                    fontFamily = FontFamily.redHatDisplay,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }

            // The index here counts only entries of the list, which matches the selected index
            // held by the caller. For example, the third recommendation has index 2 even though it
            // is the fourth lazy item.
            itemsIndexed(list) { index, item ->
                PlayerRecommendationItem(modifier = Modifier.padding(bottom = 8.dp),
                    boxModifier = Modifier.height(itemHeight),
                    model = item,
                    isSelected = selectedRecommendationIndex == index,
                    onClick = onRecommendationClick)
            }
        }
    }
}

/**
 * The whole card is clickable and reports its own model. Selection changes only the border.
 */
@Composable
private fun PlayerRecommendationItem(modifier: Modifier, boxModifier: Modifier, model: ShowItemViewModel, isSelected: Boolean, onClick: (ShowItemViewModel) -> Unit) {
    val border: BorderStroke
    // A selected card gets a thicker 1.5dp border in the primary colour; the others get 1dp white.
    if (isSelected) {
        border = BorderStroke(1.5.dp, colorResource(R.color.primary))
    } else {
        border = BorderStroke(1.0.dp, colorResource(R.color.white))
    }

    // clickable is applied to the outer modifier, so the click area includes the caller's bottom
    // padding.
    Box(modifier = modifier.clickable { onClick(model) }) {
        // Clipping and the border use the same 8dp rounded shape, so the border follows the
        // clipped corners of the cropped image.
        Image(painter = rememberAsyncImagePainter(
            model = model.image,
            placeholder = painterResource(R.drawable.ph_widget_thumbnail),
            fallback = painterResource(R.drawable.ph_widget_thumbnail)
        ),
            contentDescription = stringResource(R.string.contentDescription),
            modifier = boxModifier
                .fillMaxWidth()
                .clip(shape = RoundedCornerShape(8.dp))
                .border(border = border, shape = RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
    }
}
