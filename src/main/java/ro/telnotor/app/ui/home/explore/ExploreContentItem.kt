/*
 * Turns one entry of a widget list into the matching Compose widget for a lazy list, and connects
 * that widget's taps, long presses and header clicks to navigation callbacks and analytics passed
 * in from outside. ExploreContentItem keeps every callback, the player, the stream state and the
 * two preview dialog MutableStates as constructor fields, and its invoke operator reads
 * items[index] for each list position it is asked to draw. For each widget kind, invoke builds
 * small action objects (detail clicks, preview long taps, header clicks, log actions) from those
 * same fields, so every widget drawn by one instance shares the same lambdas, analytics tag and
 * dialog states. The carousel, highlight, banner and preferences branches draw without any
 * emptiness check; every other branch first checks its content list.
 */
package ro.telnotor.app.ui.home.explore

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.ui.home.dashboard.BannerWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.CarouselHighlightedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.EventsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.ExpandChannelShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.ExpandShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.FavouriteShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.FeaturedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.HighlightedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.PreferencesBannerWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.ShowsOverBackgroundWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.app.ui.home.explore.components.ExploreChannelShowsWidget
import ro.telnotor.app.ui.home.explore.components.ExploreHighlight
import ro.telnotor.app.ui.home.explore.components.ExploreShowsWidget
import ro.telnotor.app.ui.views.FavouriteShowsWidget
import ro.telnotor.app.ui.views.FeaturedShowWidget
import ro.telnotor.app.ui.views.HomeEventsWidget
import ro.telnotor.app.ui.views.HomeShowsOverBackgroundWidget
import ro.telnotor.app.ui.views.HomeShowsWidget
import ro.telnotor.app.ui.views.HomeTop10Widget
import ro.telnotor.app.ui.views.BannerWidget
import ro.telnotor.app.ui.views.PreferencesWidget
import ro.telnotor.common.models.WidgetType
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.utils.DataState
import unnamed.CarouselVideoPager

/**
 * Renders one explore list item, picking the widget composable by the item's view model type.
 * Widgets whose content list is empty are not shown.
 */
@Suppress("FunctionName")
class ExploreContentItem(
    private val items: List<WidgetViewModel>,
    private val onShowDetailsClicked: (String) -> Unit,
    private val onChannelClicked: (String) -> Unit,
    private val onPlayVideoGated: (String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val player: LocalStreamPlayer,
    private val context: Context,
    private val cardWidth: Dp,
    private val extendedWindowSize: Boolean,
    private val onDisplayShowPreview: (String) -> Unit,
    private val onVideoEntityClicked: (Long) -> Unit,
    private val onShowEntityClicked: (Long) -> Unit,
    private val onCategoryShowsClicked: (Long, Boolean, String) -> Unit,
    private val onCategoryWebViewClicked: (String) -> Unit,
    private val viewModel: ExploreViewModel,
    private val onDisplayEpisodePreview: (String) -> Unit,
    private val hasActiveSubscription: Boolean,
    private val onSetPreferencesClicked: () -> Unit,
    private val streamState: State<DataState<VideoPlaybackStream>>,
    private val displayShowPreviewDialog: MutableState<String?>,
    private val displayEpisodePreviewDialog: MutableState<String?>,
) {
    /**
     * The index must lie inside items, or items[index] throws IndexOutOfBoundsException before any
     * branch runs. Each call builds new action objects inline with no remember, so every
     * recomposition of this item creates new instances. The highlight branch reads
     * streamState.value during composition, so a change to that State recomposes the item that
     * read it.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Branches are tested top to bottom and the first matching type wins, so if one view model
        // type ever extended another, the earlier branch would take it. A WidgetViewModel of any other
        // type falls to the empty else branch and emits nothing, leaving an empty slot in the list.
        when (val item = items[index]) {
            is CarouselHighlightedShowWidgetViewModel -> CarouselVideoPager(
                modifier = Modifier.fillMaxWidth(),
                carouselWidgets = item.highlightedShows,
                onShowDetailsClicked = onShowDetailsClicked,
                onChannelClicked = onChannelClicked,
                onPlayVideoClicked = onPlayVideoGated,
            )
            is HighlightedShowWidgetViewModel -> ExploreHighlight(
                modifier = Modifier.fillMaxWidth(),
                trailerUrl = item.trailerGuid,
                highlightedShow = item,
                onWatchClicked = ExploreWidgetClickAction(
                    widget = item,
                    onShowDetailsClicked = onShowDetailsClicked,
                    analyticsService = analyticsService,
                    analyticsTag = analyticsTag,
                    onChannelClicked = onChannelClicked,
                    onPlayVideoGated = onPlayVideoGated,
                ),
                streamState = streamState.value,
                player = player,
                contentId = item.thumbnail,
            )
            is ExpandShowsWidgetViewModel -> {
                // An empty shows list makes this branch emit nothing. The item still takes its
                // place in the lazy list, but with no content and none of the 32 dp bottom spacing
                // the widget would add.
                if (item.shows.isNotEmpty()) {
                    // Card taps and long taps go through separate action objects. The tap action
                    // gets the details callback and the analytics pair. The long tap action also
                    // gets extendedWindowSize and the shared show preview dialog state. The header
                    // action gets the widget itself plus all four entity and category callbacks
                    // rather than a single chosen destination. Side padding of 16 dp sits on the
                    // header only, while the card row gets 12 dp above and 32 dp below.
                    ExploreShowsWidget(
                        context = context,
                        modifier = Modifier.fillMaxWidth(),
                        headerModifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 16.dp,
                                end = 16.dp,
                            ),
                        contentModifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp, bottom = 32.dp),
                        cardWidth = cardWidth,
                        title = item.name,
                        widget = item,
                        onShowClick = ExploreShowDetailsClickAction2(
                            onShowDetailsClicked = onShowDetailsClicked,
                            analyticsService = analyticsService,
                            analyticsTag = analyticsTag,
                        ),
                        onShowLongClick = ShowPreviewLongTapAction(
                            analyticsService = analyticsService,
                            analyticsTag = analyticsTag,
                            extendedWindowSize = extendedWindowSize,
                            onDisplayShowPreview = onDisplayShowPreview,
                            displayShowPreviewDialog = displayShowPreviewDialog,
                        ),
                        onHeaderClick = ExpandShowsClickAction(
                            widget = item,
                            onCategoryWebViewClicked = onCategoryWebViewClicked,
                            onVideoEntityClicked = onVideoEntityClicked,
                            onShowEntityClicked = onShowEntityClicked,
                            onCategoryShowsClicked = onCategoryShowsClicked,
                        ),
                    )
                }
            }
            is ExpandChannelShowsWidgetViewModel -> {
                // As in the expand shows branch, an empty shows list draws nothing for this item.
                if (item.shows.isNotEmpty()) {
                    // Item taps are wired to ShowDetailsClickAction with the analytics service and
                    // tag. The header action follows the same pattern as the expand shows header:
                    // it receives the widget and all four navigation callbacks. The onChannelClick
                    // slot gets an action built from exactly the preview inputs (analytics,
                    // extendedWindowSize, onDisplayShowPreview and the show preview dialog state),
                    // and onChannelClicked is not passed to it.
                    ExploreChannelShowsWidget(
                        context = context,
                        modifier = Modifier.fillMaxWidth(),
                        headerModifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 16.dp,
                                end = 16.dp,
                            ),
                        contentModifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp, bottom = 32.dp),
                        cardWidth = cardWidth,
                        widget = item,
                        onItemClick = ShowDetailsClickAction(
                            onShowDetailsClicked = onShowDetailsClicked,
                            analyticsService = analyticsService,
                            analyticsTag = analyticsTag,
                        ),
                        onChannelClick = ShowPreviewLongTapCopyAction(
                            analyticsService = analyticsService,
                            analyticsTag = analyticsTag,
                            extendedWindowSize = extendedWindowSize,
                            onDisplayShowPreview = onDisplayShowPreview,
                            displayShowPreviewDialog = displayShowPreviewDialog,
                        ),
                        onHeaderClick = ExpandChannelShowsClickAction(
                            widget = item,
                            onCategoryWebViewClicked = onCategoryWebViewClicked,
                            onVideoEntityClicked = onVideoEntityClicked,
                            onShowEntityClicked = onShowEntityClicked,
                            onCategoryShowsClicked = onCategoryShowsClicked,
                        ),
                    )
                }
            }
            is ShowsWidgetViewModel -> {
                // The emptiness check runs before the type check. A Top10 widget with no shows
                // therefore draws nothing too, instead of an empty ranked row.
                if (item.shows.isNotEmpty()) {
                    // Only WidgetType.Top10 takes the ranked layout. Every other type value
                    // reaching this branch goes to HomeShowsWidget, which is also given item.type.
                    if (item.type == WidgetType.Top10) {
                        // Unlike the other show rows, HomeTop10Widget is not given cardWidth, and
                        // its spacing is split differently. The outer modifier carries 32 dp of
                        // bottom padding, the header adds 24 dp on top, and the list gets 12 dp
                        // above and 24 dp below. In the plain shows row, by contrast, the full 32
                        // dp sits on the list's bottom.
                        HomeTop10Widget(
                            context = context,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 32.dp),
                            headerModifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 16.dp,
                                    top = 24.dp,
                                    end = 16.dp,
                                ),
                            lazyListModifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 12.dp, bottom = 24.dp),
                            title = item.name,
                            shows = item.shows,
                            onShowClicked = ShowDetailsClickExtraAction(
                                onShowDetailsClicked = onShowDetailsClicked,
                                analyticsService = analyticsService,
                                analyticsTag = analyticsTag,
                            ),
                            onDisplayShowPreview = ShowPreviewLongTapExtraAction(
                                analyticsService = analyticsService,
                                analyticsTag = analyticsTag,
                                extendedWindowSize = extendedWindowSize,
                                onDisplayShowPreview = onDisplayShowPreview,
                                displayShowPreviewDialog = displayShowPreviewDialog,
                            ),
                        )
                    } else {
                        // item.type is forwarded here even though this branch already knows it is
                        // not Top10, so the widget itself receives the concrete WidgetType. Taps
                        // and long taps use their own action instances built from the same
                        // details, analytics and preview arguments as the Top10 branch.
                        HomeShowsWidget(
                            context = context,
                            modifier = Modifier.fillMaxWidth(),
                            headerModifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 16.dp,
                                    end = 16.dp,
                                ),
                            lazyListModifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 12.dp, bottom = 32.dp),
                            cardWidth = cardWidth,
                            type = item.type,
                            title = item.name,
                            shows = item.shows,
                            onShowClicked = ExploreShowDetailsClickAction10(
                                onShowDetailsClicked = onShowDetailsClicked,
                                analyticsService = analyticsService,
                                analyticsTag = analyticsTag,
                            ),
                            onDisplayShowPreview = ExploreShowPreviewLongTapAction11(
                                analyticsService = analyticsService,
                                analyticsTag = analyticsTag,
                                extendedWindowSize = extendedWindowSize,
                                onDisplayShowPreview = onDisplayShowPreview,
                                displayShowPreviewDialog = displayShowPreviewDialog,
                            ),
                        )
                    }
                }
            }
            is FavouriteShowsWidgetViewModel -> {
                // A favourites row with no shows draws nothing.
                if (item.shows.isNotEmpty()) {
                    // Show taps and preview long taps follow the same pattern as the other show
                    // rows. navToFavorites receives only a log action built from the analytics
                    // service and the widget. No navigation callback from this class reaches that
                    // action.
                    FavouriteShowsWidget(
                        context = context,
                        modifier = Modifier.fillMaxWidth(),
                        headerModifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 16.dp,
                                end = 16.dp,
                            ),
                        lazyListModifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp, bottom = 32.dp),
                        cardWidth = cardWidth,
                        title = item.name,
                        shows = item.shows,
                        onShowClicked = ExploreShowDetailsClickAction12(
                            onShowDetailsClicked = onShowDetailsClicked,
                            analyticsService = analyticsService,
                            analyticsTag = analyticsTag,
                        ),
                        onDisplayShowPreview = ExploreShowPreviewLongTapAction13(
                            analyticsService = analyticsService,
                            analyticsTag = analyticsTag,
                            extendedWindowSize = extendedWindowSize,
                            onDisplayShowPreview = onDisplayShowPreview,
                            displayShowPreviewDialog = displayShowPreviewDialog,
                        ),
                        navToFavorites = FavouriteWidgetLogAction(
                            analyticsService = analyticsService,
                            widget = item,
                        ),
                    )
                }
            }
            is EventsWidgetViewModel -> {
                // Events widgets keep their entries in item.items rather than shows, so that is
                // the list checked here. An empty list draws nothing.
                if (item.items.isNotEmpty()) {
                    // Event taps go through EventItemClickAction, which receives the
                    // ExploreViewModel along with the video entity, show entity and web view
                    // callbacks. Unlike the show rows, no analytics service or tag is passed for
                    // event taps. The widget also gets the background and logo images straight
                    // from the view model.
                    HomeEventsWidget(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 32.dp),
                        title = item.name,
                        backgroundImage = item.backgroundImage,
                        logoImage = item.logoImage,
                        events = item.items,
                        onEventClicked = EventItemClickAction(
                            onVideoEntityClicked = onVideoEntityClicked,
                            onShowEntityClicked = onShowEntityClicked,
                            viewModel = viewModel,
                            onCategoryWebViewClicked = onCategoryWebViewClicked,
                        ),
                    )
                }
            }
            is ShowsOverBackgroundWidgetViewModel -> {
                // A row with a background image but no shows draws nothing, so the background
                // alone is never shown.
                if (item.shows.isNotEmpty()) {
                    // There are no separate header or list modifiers here. Spacing is only the 32
                    // dp bottom padding on the outer modifier, and the background image comes from
                    // the view model alongside the shows. Taps and preview long taps use the same
                    // details and preview arguments as the other show rows.
                    HomeShowsOverBackgroundWidget(
                        context = context,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 32.dp),
                        cardWidth = cardWidth,
                        title = item.name,
                        backgroundImage = item.backgroundImage,
                        shows = item.shows,
                        onShowClicked = ExploreShowDetailsClickAction16(
                            onShowDetailsClicked = onShowDetailsClicked,
                            analyticsService = analyticsService,
                            analyticsTag = analyticsTag,
                        ),
                        onDisplayShowPreview = ExploreShowPreviewLongTapAction17(
                            analyticsService = analyticsService,
                            analyticsTag = analyticsTag,
                            extendedWindowSize = extendedWindowSize,
                            onDisplayShowPreview = onDisplayShowPreview,
                            displayShowPreviewDialog = displayShowPreviewDialog,
                        ),
                    )
                }
            }
            is FeaturedShowWidgetViewModel -> {
                // Featured widgets are checked on item.videos, not on shows, because the episodes
                // listed in this widget come from that list.
                if (item.videos.isNotEmpty()) {
                    // This is the only branch that uses onPlayVideoGated, onDisplayEpisodePreview,
                    // displayEpisodePreviewDialog and hasActiveSubscription. Episode taps go
                    // through a play action that receives the gated play callback, the analytics
                    // pair and the widget. Episode long presses use the episode preview dialog
                    // rather than the show preview dialog, with no analytics arguments. Taps on
                    // the show itself get a log action that also holds the details callback.
                    FeaturedShowWidget(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 32.dp),
                        cardWidth = cardWidth,
                        show = item,
                        onEpisodeClicked = FeaturedShowPlayAction18(
                            onPlayVideoGated = onPlayVideoGated,
                            analyticsService = analyticsService,
                            analyticsTag = analyticsTag,
                            widget = item,
                        ),
                        onEpisodeLongPressed = EpisodePreviewAction19(
                            extendedWindowSize = extendedWindowSize,
                            onDisplayEpisodePreview = onDisplayEpisodePreview,
                            displayEpisodePreviewDialog = displayEpisodePreviewDialog,
                        ),
                        onShowClicked = FeaturedShowLogAction20(
                            onShowDetailsClicked = onShowDetailsClicked,
                            analyticsService = analyticsService,
                            analyticsTag = analyticsTag,
                            widget = item,
                        ),
                        hasActiveSubscription = hasActiveSubscription,
                    )
                }
            }
            is BannerWidgetViewModel ->
                BannerWidget(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 32.dp),
                    banner = item.banner,
                    onClick = BannerClickAction(
                        widget = item,
                        onVideoEntityClicked = onVideoEntityClicked,
                        onShowEntityClicked = onShowEntityClicked,
                        viewModel = viewModel,
                        onCategoryWebViewClicked = onCategoryWebViewClicked,
                    ),
                )
            is PreferencesBannerWidgetViewModel ->
                PreferencesWidget(
                    context = context,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 32.dp),
                    banner = item.banner,
                    onSetPreferencesClicked = onSetPreferencesClicked,
                )
            else -> Unit
        }
    }
}
