/*
 * Builds the top of a show details screen in Compose. It shows a hero area with artwork or a
 * trailer player and overlays the title, rating, favourite and continue-watching controls on it.
 * Below that come a collapsible description and a wrapping row of age rating, availability and
 * genre chips. ShowDetailsHeader is the only public entry. It binds the show model into the
 * favourite callbacks and hands the rest down to private composables, which read the model's
 * rating and favourite flags on each recomposition to pick icons and labels. The description
 * composable measures its own layout to decide whether to cut the text and add an inline "more"
 * link.
 */
package ro.telnotor.app.ui.showdetails

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter

import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.player.BannerPlayerView
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.utils.wrapWidth
import ro.telnotor.app.ui.utils.withGradient
import ro.telnotor.app.ui.views.LikeDislikeButton
import ro.telnotor.app.ui.views.PrimaryIconButton
import ro.telnotor.app.ui.views.SecondaryIconButton
import ro.telnotor.app.ui.views.highlightGradient
import ro.telnotor.app.ui.views.trailerGradient
import ro.telnotor.common.api.endpoints.ShowAvailability
import ro.telnotor.common.models.previewShow
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.DataState
import net.zenvevik.frameplayer.player.LocalStreamPlayer

/**
 * Stacks the highlight, description and chips top to bottom. The favourite callbacks are wrapped
 * in remember keyed on both the model and the caller's lambda, so the highlight gets stable
 * no-argument lambdas that are rebuilt only when either of those changes.
 */
@Composable
fun ShowDetailsHeader(
    showDetails: ShowDetailsItemViewModel,
    onAddToFavouritesClicked: (ShowDetailsItemViewModel) -> Unit,
    onRemoveFromFavoritesClicked: (ShowDetailsItemViewModel) -> Unit,
    onUpdateShowRating: (ShowDetailsItemViewModel, Int) -> Unit,
    streamState: DataState<VideoPlaybackStream>,
    player: LocalStreamPlayer,
    canContinueWatching: Boolean,
    hasResumePosition: Boolean,
    onContinueWatchingClicked: () -> Unit
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // region ShowDetailsHighlight
        ShowDetailsHighlight(
            modifier = Modifier.wrapWidth(20.dp),
            model = showDetails,
            onAddToFavouritesClicked = remember(showDetails, onAddToFavouritesClicked) {
                { onAddToFavouritesClicked(showDetails) }
            },
            onRemoveFromFavoritesClicked = remember(showDetails, onRemoveFromFavoritesClicked) {
                { onRemoveFromFavoritesClicked(showDetails) }
            },
            onUpdateShowRating = onUpdateShowRating,
            streamState = streamState,
            player = player,
            canContinueWatching = canContinueWatching,
            hasResumePosition = hasResumePosition,
            onContinueWatchingClicked = onContinueWatchingClicked
        )
        // endregion

        // region ShowDetailsDescription
        ExpandableText(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(),
            text = showDetails.description,
        )
        // endregion

        // region ShowTypeDetails
        ShowTypeDetails(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            ageRating = showDetails.ageRating,
            genres = showDetails.genres,
            availability = showDetails.geoRestriction
        )
        // endregion

        Spacer(modifier = Modifier.height(20.dp))
    }
}

// region ShowDetailsHighlight

@Composable
private fun ShowDetailsHighlight(
    modifier: Modifier,
    model: ShowDetailsItemViewModel,
    onAddToFavouritesClicked: () -> Unit,
    onRemoveFromFavoritesClicked: () -> Unit,
    onUpdateShowRating: (ShowDetailsItemViewModel, Int) -> Unit,
    streamState: DataState<VideoPlaybackStream>,
    player: LocalStreamPlayer,
    canContinueWatching: Boolean,
    hasResumePosition: Boolean,
    onContinueWatchingClicked: () -> Unit
) {
    // The extended window size flag and the orientation together choose the artwork, its aspect
    // ratio and its placeholder.
    val isExtended = LocalExtendedWindowSize.current
    val configuration = LocalConfiguration.current
    val orientation = configuration.orientation

    // The Box sizes itself to the artwork or player below, so the overlaid Column is laid out
    // against the media's height.
    Box(modifier = modifier
        .padding(bottom = 20.dp)
    ) {
        // There are three cases. Any non-extended window uses the square image at 1:1, so a 360 dp
        // wide screen gets 360 dp of height. An extended landscape window uses the landscape image
        // at 2.333, so 700 dp of width gives 300 dp of height. An extended portrait window uses
        // the portrait image at 16:9, so 800 dp of width gives 450 dp of height.
        val (imageURL, aspectRatio) = when {
            !isExtended -> model.image to 1f
            orientation == ORIENTATION_LANDSCAPE -> model.landscapeImage to 2.3333333f
            else -> model.portraitImage to 16f / 9f
        }

        // Mirrors the same three cases as the image choice. It is passed both as placeholder and
        // as fallback, so it shows while loading and also when the image URL is null.
        val placeholderImage = if (isExtended) {
            if (orientation == ORIENTATION_LANDSCAPE) {
                R.drawable.ph_hero_wide_landscape
            } else {
                R.drawable.ph_hero_wide_portrait
            }
        } else {
            R.drawable.ph_hero_square
        }

        // The static image is shown when there is no trailer id or the stream is not in its
        // success state, so a loading or failed stream still shows artwork. Both branches use the
        // same aspect ratio and fill the width, so the header keeps its height when it switches
        // from image to player.
        if (model.trailerGuid.isNullOrEmpty() || !streamState.isSuccess) {
            Image(
                painter = rememberAsyncImagePainter(
                    model = imageURL,
                    placeholder = painterResource(id = placeholderImage),
                    fallback = painterResource(id = placeholderImage)
                ),
                contentDescription = stringResource(id = R.string.contentDescription),
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio)
                    .withGradient(highlightGradient),
                contentScale = ContentScale.Crop
            )
        } else {
            // The player draws with the trailer gradient instead of the highlight gradient. It
            // receives the thumbnail, not the image chosen above.
            BannerPlayerView(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio)
                    .withGradient(trailerGradient),
                streamState = streamState,
                player = player,
                thumbnailUrl = model.thumbnail
            )
        }

        // Aligned to the bottom of the Box, this column draws the title and buttons over the lower
        // part of the media rather than below it.
        Column(modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
        ) {
            // region ShowDetailsTitle
            Text(
                text = model.name,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 16.dp),
                color = colorResource(id = R.color.white),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // endregion

            // region ShowDetailsButtons
            Row(modifier = Modifier.padding(bottom = 12.dp)) {
                // region ShowDetailsLikeDislikeButtons
                val icLike = when (model.rating) {
                    // Only LIKED selects the like icon and only DISLIKED selects the dislike icon.
                    // Any other rating shows both unselected.
                    ShowRating.LIKED -> R.drawable.ic_show_like_selected
                    else -> R.drawable.ic_show_like
                }
                val icDislike = when (model.rating) {
                    ShowRating.DISLIKED -> R.drawable.ic_show_dislike_selected
                    else -> R.drawable.ic_show_dislike
                }

                // Shares the background and border colours with the favourite button so the two
                // controls in the row match.
                LikeDislikeButton(
                    backgroundRes = R.color.bg_show_details_add_favourite,
                    stroke = BorderStroke(1.dp, colorResource(id = R.color.bg_show_details_add_favourite_border)),
                    likeIcon = icLike,
                    dislikeIcon = icDislike,
                    onLikeClick = remember(model, onUpdateShowRating) {
                        {
                            // The caller is told about the new rating before the model is changed
                            // locally, so the caller receives the model in its state before the
                            // like.
                            onUpdateShowRating(model, ShowRating.LIKED.value!!)
                            model.likeShow()
                        }
                    },
                    onDislikeClick = remember(model, onUpdateShowRating) {
                        {
                            // Same order as the like click: report DISLIKED to the caller, then
                            // update the model.
                            onUpdateShowRating(model, ShowRating.DISLIKED.value!!)
                            model.dislikeShow()
                        }
                    }
                )

                // endregion

                // region ShowDetailsAddToFavouritesButton
                val buttonTitle = if (model.favourite) {
                    // The label reflects the current favourite flag, so it changes only when a
                    // recomposition reads the updated model.
                    stringResource(id = R.string.show_details_added_to_favourites)
                } else {
                    stringResource(id = R.string.show_details_add_to_favourites)
                }

                val icAddFavouriteResId = if (model.favourite) {
                    R.drawable.ic_btn_favorite_add_selected_show_details
                } else {
                    R.drawable.ic_btn_favorite_add_show_details
                }

                // expandText lets this button take the width left in the row after the
                // like/dislike control.
                SecondaryIconButton(
                    modifier = Modifier.padding(start = 12.dp),
                    text = buttonTitle,
                    icon = icAddFavouriteResId,
                    fontWeight = FontWeight.Bold,
                    backgroundRes = R.color.bg_show_details_add_favourite,
                    stroke = BorderStroke(1.dp, colorResource(id = R.color.bg_show_details_add_favourite_border)),
                    expandText = true,
                    minHeight = 54.dp,
                    cornerRadius = 8.dp,
                    onClick = remember(model, onAddToFavouritesClicked, onRemoveFromFavoritesClicked) {
                        {
                            // The favourite flag is read when the click happens, not when the
                            // lambda was built. A tap therefore toggles from the model's current
                            // state even if the lambda was remembered earlier.
                            if (model.favourite) {
                                onRemoveFromFavoritesClicked()
                            } else {
                                onAddToFavouritesClicked()
                            }
                        }
                    }
                )
                // endregion
            }
            // endregion

            // region ShowDetailsPlayButton
            if (canContinueWatching && hasResumePosition) {
                // The button appears only when both flags are true. If either is false, nothing
                // takes its place in this column.
                PrimaryIconButton(
                    modifier = Modifier
                        .testTag("show_details_continue_watching_button")
                        .fillMaxWidth()
                        .height(48.dp),
                    text = stringResource(id = R.string.player_continue),
                    icon = R.drawable.ic_btn_continue_watching,
                    fontWeight = FontWeight.Bold,
                    onClick = onContinueWatchingClicked
                )
            }
            
            // endregion
        }
    }
}

// endregion

// region ShowDetailsDescription

@Composable
private fun ExpandableText(
    modifier: Modifier = Modifier,
    text: String,
    fontFamily: FontFamily = FontFamily.redHatDisplay,
    fontWeight: FontWeight = FontWeight.Medium,
    fontSize: TextUnit = 14.sp,
    color: Color = colorResource(id = R.color.white),
    maxLines: Int = 3
) {
    // All of this state is keyed on text, so a new description starts collapsed and is measured
    // again instead of being cut at the old text's line end.
    var isExpanded by remember(text) { mutableStateOf(false) }
    // This flag becomes true the first time a collapsed layout overflows. It goes back to false
    // only when the text changes, because the remember call is keyed on text.
    var isOverflow by remember(text) { mutableStateOf(false) }
    // Holds the character offset in the text where the last allowed line of the collapsed layout
    // ends. It is 0 until an overflow is seen.
    var textLayoutLastLineEnd by remember(text) { mutableStateOf(0) }

    Column(
        modifier = modifier
    ) {
        // The tap area covers the whole text and shows no ripple. It is enabled only when the text
        // overflows, so short descriptions are not tappable. A tap toggles between collapsed and
        // expanded.
        Box(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = isOverflow,
                onClick = { isExpanded = !isExpanded }
            )
        ) {
            // The suffix is "... " followed by the localized "more" word, underlined and bold. It
            // is built once and appended as one unit.
            val readMore = buildAnnotatedString {
                append("... ")
                withStyle(
                    style = SpanStyle(
                        color = color,
                        fontWeight = FontWeight.Bold,
                        fontFamily = fontFamily,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(stringResource(id = R.string.show_details_description_more))
                }
            }

            // animateContentSize animates the height change when maxLines switches between the
            // limit and Int.MAX_VALUE.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize(),
                fontWeight = fontWeight,
                fontSize = fontSize,
                color = color,
                fontFamily = fontFamily,
                // if expanded the maxLine is avoided to fully expand the composable
                maxLines = if (isExpanded) Int.MAX_VALUE else maxLines,
                onTextLayout = remember(maxLines, text) {
                    { textLayoutResult: TextLayoutResult ->
                        // We check if there's visual overflow and remember where the last visible line ends
                        if (!isExpanded && textLayoutResult.hasVisualOverflow) {
                            // Runs only while collapsed, so the expanded layout, which has no
                            // overflow, never overwrites the stored offset.
                            isOverflow = true
                            // getLineEnd takes a zero-based line index. With the default maxLines
                            // of 3, index 2 is the third and last visible line, and its end offset
                            // is what gets stored.
                            textLayoutLastLineEnd = textLayoutResult.getLineEnd(maxLines - 1)
                        }
                    }
                },
                text = buildAnnotatedString {
                    if (isOverflow) {
                        if (!isExpanded) {
                            // this is the text used when the text is collapsed, it must exclude the "Read More"
                            // The only changes in it are the ommited portion of the text hidden by the "reamd more"
                            val visibleTextSnippet = text.substring(0, textLayoutLastLineEnd)
                            // Characters are removed to make room for the suffix by count, not by
                            // measured width. For example, if the last visible line ends at offset
                            // 200 and the suffix were 8 characters long, the snippet keeps 200
                            // characters and then drops to 192 before the trailing trim.
                            val snipetLimitedForReadMore = visibleTextSnippet.dropLast(readMore.length)
                            // Here we drop trailing whitespace and dots from the shown text
                            val finalText = snipetLimitedForReadMore.dropLastWhile { it.isWhitespace() || it == '.' }

                            // The trimmed snippet is appended first. Trimming trailing spaces and
                            // dots avoids a result such as "end. ..." before the link.
                            append(finalText)
                            // finally, we append the read more as a single unit
                            append(readMore)
                        } else {
                            // Expanded text is shown in full. isOverflow stays true, so collapsing
                            // again rebuilds the snippet from the stored offset.
                            append(text)
                        }
                    } else {
                        // Text that has not overflowed, including an empty string, is shown
                        // unchanged with no suffix.
                        append(text)
                    }
                },
            )
        }

        // The "less" link appears only when expanded and sits right-aligned below the text.
        // Tapping it collapses the text the same way a tap on the text does.
        if (isExpanded) {
            Text(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { isExpanded = !isExpanded }
                    )
                    .padding(top = 8.dp)
                    .align(Alignment.End),
                fontWeight = FontWeight.Bold,
                fontSize = fontSize,
                color = color,
                fontFamily = fontFamily,
                textDecoration = TextDecoration.Underline,
                text = stringResource(id = R.string.show_details_description_less)
            )
        }
    }
}

// endregion

// region ShowTypeDetails

@Composable
private fun ShowTypeDetails(
    modifier: Modifier,
    ageRating: String?,
    genres: String?,
    availability: ShowAvailability?
) {
    // FlowRow puts the chips on new lines when they do not fit, with 8 dp between them. A chip
    // whose value is null is left out, so the row can be empty.
    FlowRow(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The age rating chip has a 2 dp border, while the other chips use 1 dp.
        if (ageRating != null) {
            val ageRatingPadding = 8.dp
            val ageRatingBorderWidth = 2.dp
            Text(
                text = ageRating,
                modifier = Modifier
                    .border(
                        BorderStroke(ageRatingBorderWidth, colorResource(id = R.color.bg_hint)),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(ageRatingPadding),
                color = colorResource(id = R.color.white),
                fontSize = 12.sp,
                fontFamily = FontFamily.redHatDisplay
            )
        }

        // The when here is used as a value, so it must cover every ShowAvailability subtype to
        // compile. Adding a subtype means adding a label here.
        availability?.let {
            val contentPadding = 8.dp
            val borderWidth = 1.dp
            Text(
                text = buildAnnotatedString {
                    val availabilityLabel = when (availability) {
                        is ShowAvailability.Global -> stringResource(id = R.string.show_details_global_availability)
                        is ShowAvailability.Generic -> stringResource(id = R.string.show_details_local_availability)
                    }

                    append(availabilityLabel)

                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                        // A space separates the plain label from the bold value so the two spans
                        // do not run together.
                        append(" " + availability.value)
                    }
                },
                modifier = Modifier
                    .border(
                        BorderStroke(borderWidth, colorResource(id = R.color.bg_hint)),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(contentPadding),
                color = colorResource(id = R.color.white),
                fontSize = 12.sp,
                fontFamily = FontFamily.redHatDisplay
            )
        }

        // Only null hides the genres chip. A non-null string is shown as one chip exactly as
        // given, even if it is empty.
        genres?.let {
            val genresContentPadding = 8.dp
            val genresBorderWidth = 1.dp
            Text(
                text = genres,
                modifier = Modifier
                    .border(
                        BorderStroke(genresBorderWidth, colorResource(id = R.color.bg_hint)),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(genresContentPadding),
                color = colorResource(id = R.color.white),
                fontSize = 12.sp,
                fontFamily = FontFamily.redHatDisplay
            )
        }
    }
}

// endregion

// region Previews

@Preview("Inline Read More")
@Composable
private fun InlineReadMoreTextPreview() {
    // A null preview description becomes an empty string, which never overflows, so the preview
    // shows no "more" link in that case.
    ExpandableText(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp),
        text = previewShow.description ?: "",
    )
}

// endregion
