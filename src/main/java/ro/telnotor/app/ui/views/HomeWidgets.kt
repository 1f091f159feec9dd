/*
 * Builds the home feed's widgets from dashboard view models. Most rows remember an item-content
 * lambda from a WidgetItems helper such as ShowsWidgetItem or Top10Content, keyed on every value
 * it captures, and a LazyRow calls that lambda with its item scope and index. Header widgets stack
 * SimpleHeader, EndTextHeader or StartIconHeader over such a row. The highlighted, banner,
 * preferences and background widgets lay text and buttons over an image, or, for the highlighted
 * widget, over a trailer player once its stream has loaded.
 */
package ro.telnotor.app.ui.views

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.dashboard.BannerItemViewModel
import ro.telnotor.app.ui.home.dashboard.ChannelCategoryItemViewModel
import ro.telnotor.app.ui.home.dashboard.EventItemViewModel
import ro.telnotor.app.ui.home.dashboard.FeaturedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.PreferencesBannerItemViewModel
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.app.ui.player.BannerPlayerView
import ro.telnotor.app.ui.utils.withGradient
import ro.telnotor.common.models.WidgetType
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.isSuccess

/*
 * The widget rows of the home feed and of the explore and live lists: a header over a row of the
 * cards in WidgetItems.kt. Show callbacks get (slug, name) and video callbacks (guid, title). Each
 * card keeps 8dp after it, so the rows pad 16dp before the first card and 8dp after the last.
 */

private val RowPadding = PaddingValues(start = 16.dp, end = 8.dp)

/**
 * A row of show cards drawn as the widget type asks (see ShowsWidgetItem).
 */
@Composable
fun ShowsWidget(
    context: Context,
    modifier: Modifier = Modifier,
    cardWidth: Dp,
    widgetType: WidgetType,
    shows: List<ShowItemViewModel>,
    onShowClicked: (String, String) -> Unit,
    onPreviewClicked: (String, String) -> Unit,
) {
    // The lambda is rebuilt only when a key changes; a caller that passes new callback instances
    // on each recomposition causes a rebuild every time.
    val itemContent = remember(shows, widgetType, context, cardWidth, onShowClicked, onPreviewClicked) {
        ShowsWidgetItem(shows, widgetType, context, cardWidth, onShowClicked, onPreviewClicked)
    }
    LazyRow(modifier, contentPadding = RowPadding) {
        // Items are addressed by index; the remembered lambda gets the row's item scope and that
        // index.
        items(shows.size) { itemContent(this, it) }
    }
}

/**
 * A titled row of show cards in the given widget type; onDisplayShowPreview is passed on as the
 * row's preview callback.
 */
@Composable
fun HomeShowsWidget(
    context: Context,
    modifier: Modifier,
    headerModifier: Modifier,
    lazyListModifier: Modifier,
    cardWidth: Dp,
    type: WidgetType,
    title: String,
    shows: List<ShowItemViewModel>,
    onShowClicked: (String, String) -> Unit,
    onDisplayShowPreview: (String, String) -> Unit,
) {
    Column(modifier) {
        SimpleHeader(headerModifier, title)
        ShowsWidget(context, lazyListModifier, cardWidth, type, shows, onShowClicked, onDisplayShowPreview)
    }
}

/**
 * A titled row of show cards built by Top10Content, which takes no card width.
 */
@Composable
fun HomeTop10Widget(
    context: Context,
    modifier: Modifier,
    headerModifier: Modifier,
    lazyListModifier: Modifier,
    title: String,
    shows: List<ShowItemViewModel>,
    onShowClicked: (String, String) -> Unit,
    onDisplayShowPreview: (String, String) -> Unit,
) {
    // The keys match every value Top10Content captures, so the lambda changes only when one of
    // them does.
    val itemContent = remember(shows, context, onShowClicked, onDisplayShowPreview) {
        Top10Content(shows, context, onShowClicked, onDisplayShowPreview)
    }
    Column(modifier) {
        SimpleHeader(headerModifier, title)
        LazyRow(lazyListModifier, contentPadding = RowPadding) {
            items(shows.size) { itemContent(this, it) }
        }
    }
}

/**
 * The user's favourite shows; "see all" in the header hands the title to navToFavorites.
 */
@Composable
fun FavouriteShowsWidget(
    context: Context,
    modifier: Modifier,
    headerModifier: Modifier,
    lazyListModifier: Modifier,
    cardWidth: Dp,
    title: String,
    shows: List<ShowItemViewModel>,
    onShowClicked: (String, String) -> Unit,
    onDisplayShowPreview: (String, String) -> Unit,
    navToFavorites: (String) -> Unit,
) {
    Column(modifier) {
        EndTextHeader(headerModifier, title, stringResource(R.string.dashboard_widget_action_more), navToFavorites)
        // The card style is fixed to WidgetType.FavouriteShows here.
        ShowsWidget(context, lazyListModifier, cardWidth, WidgetType.FavouriteShows, shows, onShowClicked, onDisplayShowPreview)
    }
}

/**
 * A titled row of video cards built by ContinueWatchingContent, which needs neither a context nor
 * a card width.
 */
@Composable
fun HomeContinueWatchingWidget(
    modifier: Modifier,
    headerModifier: Modifier,
    lazyListModifier: Modifier,
    title: String,
    videos: List<VideoItemViewModel>,
    onPlayVideoClicked: (String, String) -> Unit,
) {
    // Keyed on the list and the callback, the only values the content lambda captures.
    val itemContent = remember(videos, onPlayVideoClicked) { ContinueWatchingContent(videos, onPlayVideoClicked) }
    Column(modifier) {
        SimpleHeader(headerModifier, title)
        LazyRow(lazyListModifier, contentPadding = RowPadding) {
            items(videos.size) { itemContent(this, it) }
        }
    }
}

/**
 * One row of channel tiles per category; a tile hands the channel's slug to onChannelClicked.
 */
@Composable
fun HomeChannelsWidget(
    context: Context,
    modifier: Modifier,
    channels: List<ChannelCategoryItemViewModel>,
    onChannelClicked: (String) -> Unit,
) {
    // Turns the tiles' two-argument callback into one that passes only the slug. Remembering it
    // keeps the same instance, and so keeps each row's remembered lambda, while onChannelClicked
    // stays the same.
    val onTileClicked: (String, String) -> Unit = remember(onChannelClicked) { { slug, _ -> onChannelClicked(slug) } }
    Column(modifier) {
        // Categories without channels are skipped, so no header sits over an empty row. An empty
        // category name shows the placeholder title instead.
        channels.filter { it.channels.isNotEmpty() }.forEach { category ->
            StartIconHeader(
                Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
                category.name.ifEmpty { stringResource(R.string.dashboard_widget_channels_title_placeholder) },
                R.drawable.ic_header_live
            )
            // Called once per category in this loop. Keying on the category makes a reordered or
            // changed list rebuild the lambda instead of reusing one made for another category.
            val itemContent = remember(category, context, onTileClicked) {
                ChannelItemsContent(category.channels, context, onTileClicked)
            }
            // Unlike the other rows, spacing here comes from spacedBy 8dp with 16dp padding at
            // both ends rather than from RowPadding.
            LazyRow(
                Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 32.dp),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(category.channels.size) { itemContent(this, it) }
            }
        }
    }
}

/**
 * A show, channel or video over the whole width: the trailer plays muted in place of the image once
 * its stream has loaded.
 */
@Composable
fun HighlightedShowWidget(
    context: Context,
    modifier: Modifier,
    imageUrl: String?,
    logoUrl: String?,
    showName: String,
    trailerGuid: String?,
    actionText: String,
    onActionClicked: () -> Unit,
    streamDataState: DataState<VideoPlaybackStream>,
    localPlayer: LocalStreamPlayer,
    channelImage: String?,
) {
    // Every child uses matchParentSize, which does not take part in sizing a Box, so modifier
    // alone sets the widget's size.
    Box(modifier) {
        // The trailer replaces the image only when there is a guid and the stream state is a
        // success. With a guid but a stream still loading or failed, the image stays.
        if (!trailerGuid.isNullOrEmpty() && isSuccess(streamDataState)) {
            BannerPlayerView(
                Modifier.matchParentSize().withGradient(trailerGradient),
                streamDataState,
                localPlayer,
                channelImage
            )
        } else {
            WidgetImage(
                context, imageUrl, R.drawable.ph_hero_square,
                Modifier.matchParentSize().withGradient(highlightGradient)
            )
        }
        // The column fills the widget and stacks from the bottom, so the name or logo and the
        // button sit over the lower part of the picture.
        Column(
            Modifier.matchParentSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With no logo, the show name is written out in up to two lines at 24sp.
            if (logoUrl.isNullOrEmpty()) {
                WidgetText(showName, Modifier.padding(horizontal = 16.dp, vertical = 12.dp), fontSize = 24.sp, fontWeight = FontWeight.Bold, maxLines = 2)
            } else {
                // The logo takes a fifth of the widget's height and is narrowed by 80dp on each
                // side.
                AsyncImage(
                    model = logoUrl,
                    contentDescription = showName,
                    modifier = Modifier
                        .fillMaxHeight(0.2f)
                        .padding(start = 80.dp, end = 80.dp, bottom = 12.dp),
                    contentScale = ContentScale.Fit
                )
            }
            // An empty action text falls back to the default action string.
            SecondaryIconButton(
                modifier = Modifier.padding(start = 90.dp, end = 90.dp),
                text = actionText.ifEmpty { stringResource(R.string.dashboard_highlighted_widget_action) },
                icon = R.drawable.ic_logo_app,
                fontWeight = FontWeight.Bold,
                backgroundRes = R.color.bg_primary_btn,
                onClick = onActionClicked
            )
        }
    }
}

/**
 * A show with a row of its episodes: a tap on the show opens it, a tap on an episode plays it and a
 * long press previews it.
 */
@Composable
fun FeaturedShowWidget(
    modifier: Modifier,
    cardWidth: Dp,
    show: FeaturedShowWidgetViewModel,
    onEpisodeClicked: (String, String) -> Unit,
    onEpisodeLongPressed: (String, String) -> Unit,
    onShowClicked: (String, String) -> Unit,
    hasActiveSubscription: Boolean,
) {
    val item = show.show
    // show is the key for show.videos, which the lambda captures; show.show is read separately for
    // the header row.
    val itemContent = remember(show, cardWidth, hasActiveSubscription, onEpisodeClicked, onEpisodeLongPressed) {
        FeaturedShowContent(show.videos, cardWidth, hasActiveSubscription, onEpisodeClicked, onEpisodeLongPressed)
    }
    Column(modifier.background(colorResource(R.color.bg_widget_featured))) {
        // Only the header row opens the show; its 16dp padding lies inside the clickable area.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { onShowClicked(item.slug, item.name) }
                .padding(16.dp)
        ) {
            WidgetImage(
                item.context, item.imageShort ?: item.image, R.drawable.ph_widget_short,
                Modifier.width(cardWidth).aspectRatio(16f / 9f)
            )
            Column(Modifier.padding(start = 12.dp)) {
                // The text uses the widget's name and description, while the click sends the inner
                // item's slug and name.
                WidgetText(show.name, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 2)
                WidgetText(show.description, Modifier.padding(top = 4.dp), fontWeight = FontWeight.Normal, maxLines = 3)
            }
        }
        LazyRow(Modifier.fillMaxWidth().padding(bottom = 16.dp), contentPadding = RowPadding) {
            items(show.videos.size) { itemContent(this, it) }
        }
    }
}

/**
 * A full-width 16:9 banner cropped into 4dp rounded corners; the image and the optional button
 * both call onClick.
 */
@Composable
fun BannerWidget(
    modifier: Modifier,
    banner: BannerItemViewModel,
    onClick: () -> Unit,
) {
    Column(modifier.padding(horizontal = 16.dp)) {
        AsyncImageWrapper(
            banner.image,
            Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clip(RoundedCornerShape(4.dp))
                .clickable(onClick = onClick),
            painterResource(R.drawable.ph_widget_short),
            ContentScale.Crop
        )
        // Without action text there is no button, and only the image is clickable.
        if (banner.action.isNotEmpty()) {
            PrimaryButton(Modifier.fillMaxWidth().padding(top = 12.dp), text = banner.action, onClick = onClick)
        }
    }
}

/**
 * Invites the user to set their preferences.
 */
@Composable
fun PreferencesWidget(
    context: Context,
    modifier: Modifier,
    banner: PreferencesBannerItemViewModel,
    onSetPreferencesClicked: () -> Unit,
) {
    // Clipping before clickable keeps the touch ripple inside the rounded corners.
    Box(
        modifier
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onSetPreferencesClicked)
    ) {
        // The background image fills the box without sizing it, so the column's content sets the
        // height.
        WidgetImage(context, banner.image, R.drawable.bg_widget_select_preferences, Modifier.matchParentSize())
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            WidgetImage(context, banner.icon, R.drawable.ic_widget_preferences, Modifier.size(40.dp))
            // A null heading is left out, and the description then sits directly under the icon.
            banner.heading?.let { WidgetText(it, Modifier.padding(top = 12.dp), fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 2) }
            WidgetText(banner.name, Modifier.padding(top = 4.dp), fontWeight = FontWeight.Normal, maxLines = 3)
            // The button and the whole card both call onSetPreferencesClicked.
            PrimaryButton(Modifier.padding(top = 12.dp), text = banner.action, onClick = onSetPreferencesClicked)
        }
    }
}

/**
 * Events over the widget's background image, each with its time and a badge while it is live.
 */
@Composable
fun HomeEventsWidget(
    modifier: Modifier,
    title: String,
    backgroundImage: String?,
    logoImage: String?,
    events: List<EventItemViewModel>,
    onEventClicked: (EventItemViewModel) -> Unit,
) {
    // Uses a fixed 16dp padding and 8dp spacing. On a phone 360dp wide, two cards with one gap
    // give (360 - 32 - 8) / 2 = 160dp.
    val cardWidth = rememberConditionalCardItemWidth(horizontalPadding = 16, itemSpacing = 8)
    Box(modifier) {
        // Without a background image, the events sit on whatever is behind the widget; the image
        // never sizes the box.
        if (!backgroundImage.isNullOrEmpty()) {
            AsyncImage(
                model = backgroundImage,
                contentDescription = stringResource(R.string.contentDescription),
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )
        }
        Column(Modifier.padding(vertical = 16.dp)) {
            Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                if (!logoImage.isNullOrEmpty()) {
                    AsyncImage(
                        model = logoImage,
                        contentDescription = title,
                        modifier = Modifier.height(32.dp).padding(end = 8.dp),
                        contentScale = ContentScale.Fit
                    )
                }
                SimpleHeader(Modifier, title)
            }
            LazyRow(Modifier.fillMaxWidth().padding(top = 12.dp), contentPadding = RowPadding) {
                items(events) { event ->
                    Column(
                        Modifier
                            .padding(end = 8.dp)
                            .width(cardWidth)
                            .clickable { onEventClicked(event) }
                    ) {
                        Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f)) {
                            // The context comes from the composition here, as this widget takes no
                            // context parameter.
                            WidgetImage(LocalContext.current, event.image, R.drawable.ph_widget_thumbnail, Modifier.matchParentSize())
                            // The live badge is drawn at the card's top-left corner, over the
                            // image.
                            if (event.live) {
                                Row(
                                    Modifier
                                        .align(Alignment.TopStart)
                                        .padding(6.dp)
                                        .background(colorResource(R.color.accent), RoundedCornerShape(2.dp))
                                        .padding(horizontal = 4.dp, vertical = 2.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Image(painterResource(R.drawable.ic_dot_live), null, Modifier.size(6.dp))
                                    WidgetText(stringResource(R.string.label_live), Modifier.padding(start = 4.dp), fontSize = 10.sp)
                                }
                            }
                        }
                        WidgetText(event.timeLabel, Modifier.padding(top = 8.dp), fontSize = 10.sp, fontWeight = FontWeight.Medium)
                        WidgetText(event.title, Modifier.padding(top = 2.dp), maxLines = 2)
                    }
                }
            }
        }
    }
}

/**
 * A row of show cards over the widget's background image.
 */
@Composable
fun HomeShowsOverBackgroundWidget(
    context: Context,
    modifier: Modifier,
    cardWidth: Dp,
    title: String,
    backgroundImage: String?,
    shows: List<ShowItemViewModel>,
    onShowClicked: (String, String) -> Unit,
    onDisplayShowPreview: (String, String) -> Unit,
) {
    // As in HomeEventsWidget, a null or empty background leaves the cards on whatever lies behind,
    // and the image never sizes the box.
    Box(modifier) {
        if (!backgroundImage.isNullOrEmpty()) {
            AsyncImage(
                model = backgroundImage,
                contentDescription = stringResource(R.string.contentDescription),
                modifier = Modifier.matchParentSize().withGradient(highlightGradient),
                contentScale = ContentScale.Crop
            )
        }
        Column(Modifier.padding(vertical = 24.dp)) {
            SimpleHeader(Modifier.fillMaxWidth().padding(horizontal = 16.dp), title)
            // Cards are always drawn in the WidgetType.Recommendations style, at the card width
            // the caller gave.
            ShowsWidget(
                context, Modifier.fillMaxWidth().padding(top = 12.dp), cardWidth,
                WidgetType.Recommendations, shows, onShowClicked, onDisplayShowPreview
            )
        }
    }
}
