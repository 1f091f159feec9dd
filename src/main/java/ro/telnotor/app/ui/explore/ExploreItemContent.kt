/*
 * Maps one entry of a list of widget view models to its composable. The invoke operator looks the
 * item up by index, checks its runtime type and hands it to the matching widget, along with the
 * shared callbacks, player, stream state and analytics objects held by the constructor. Click,
 * preview, show-more and remove handlers are built per item from those shared callbacks, so every
 * widget routes navigation and analytics through the same functions. The two MutableState fields
 * belong to the caller, so the handlers here and the owning screen see the same analytics tag and
 * preview-dialog flag. Item types without a branch render nothing, and so do list-style widgets
 * whose shows list is empty.
 */
package ro.telnotor.app.ui.explore

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.ui.dashboard.CarouselHighlightedShowWidgetViewModel
import ro.telnotor.app.ui.dashboard.ExpandChannelShowsWidgetViewModel
import ro.telnotor.app.ui.dashboard.ExpandShowsWidgetViewModel
import ro.telnotor.app.ui.dashboard.FavouriteShowsWidgetViewModel
import ro.telnotor.app.ui.dashboard.HighlightedShowWidgetViewModel
import ro.telnotor.app.ui.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.dashboard.WidgetViewModel
import ro.telnotor.app.ui.views.FavouriteShowsWidget
import ro.telnotor.app.ui.views.HomeShowsWidget
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.utils.DataState
import unnamed.CarouselVideoPager

/**
 * Item content of the explore list: renders the widget at the given index
 * according to its view model type.
 */
class ExploreItemContent(
    val items: List<WidgetViewModel>,
    val onShowDetailsClicked: (String) -> Unit,
    val onChannelClicked: (String) -> Unit,
    val onPlayVideoClicked: (String) -> Unit,
    val streamState: DataState<VideoPlaybackStream>,
    val player: LocalStreamPlayer,
    val context: Context,
    val cardWidth: Float,
    val onVideoEntityClicked: (String) -> Unit,
    val onShowEntityClicked: (String) -> Unit,
    val onCategoryShowsClicked: (String, String, String) -> Unit,
    val onCategoryWebViewClicked: (String) -> Unit,
    val analyticsService: AnalyticsService,
    val analyticsTag: MutableState<String>,
    val extendedWindowSize: Boolean,
    val onDisplayShowPreview: (String) -> Unit,
    val displayShowPreviewDialog: MutableState<Boolean>
) {
    /**
     * Composes the widget for position index. The index must lie in 0 until items.size, otherwise
     * the list lookup throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Branches are tested from top to bottom and the first matching type wins. If one view
        // model type extends another, the subtype's branch must stay above the supertype's. The
        // smart cast then gives each branch typed access to fields such as highlightedShows,
        // trailerGuid or shows.
        when (item) {

            is CarouselHighlightedShowWidgetViewModel -> {
                // The carousel takes the three navigation callbacks directly, with no handler
                // object and no analytics service, unlike the single highlight below.
                CarouselVideoPager(
                    modifier = Modifier.fillMaxWidth(),
                    shows = item.highlightedShows,
                    onClick = onShowDetailsClicked,
                    onChannelClick = onChannelClicked,
                    onPlayClick = onPlayVideoClicked
                )
            }

            is HighlightedShowWidgetViewModel -> {
                // HighlightClick receives the item together with the navigation callbacks, the
                // analytics service and the shared analyticsTag state. The streamState and player
                // are the same instances for every highlight in the list, while guid and thumbnail
                // come from this item.
                ExploreHighlight(
                    modifier = Modifier.fillMaxWidth(),
                    guid = item.trailerGuid,
                    show = item,
                    onClick = HighlightClick(
                        item = item,
                        onShowDetailsClicked = onShowDetailsClicked,
                        analyticsService = analyticsService,
                        onChannelClicked = onChannelClicked,
                        onPlayVideoClicked = onPlayVideoClicked,
                        analyticsTag = analyticsTag,
                    ),
                    streamState = streamState,
                    player = player,
                    thumbnail = item.thumbnail
                )
            }

            is ExpandShowsWidgetViewModel -> {
                // An empty shows list skips the widget call altogether, leaving this list entry
                // with no content.
                if(item.shows.isNotEmpty()) {
                    // Arguments are positional. The three modifiers are, in order, full width,
                    // full width with 16dp start and end padding, and full width with 12dp top and
                    // 32dp bottom padding. The same trio is repeated for every list widget below.
                    ExploreShowsWidget(
                        context, Modifier.fillMaxWidth(),
                        Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp, bottom = 32.dp),
                        cardWidth, item.name, item,
                        ShowClickHandler(
                            onShowDetailsClicked,
                            analyticsService,
                            analyticsTag
                        ),
                        ShowPreviewHandler(
                            analyticsService = analyticsService,
                            extendedWindowSize = extendedWindowSize,
                            onDisplayShowPreview = onDisplayShowPreview,
                            displayShowPreviewDialog = displayShowPreviewDialog,
                            analyticsTag = analyticsTag
                        ),
                        remember(
                            item,
                            onVideoEntityClicked,
                            onShowEntityClicked,
                            onCategoryShowsClicked,
                            onCategoryWebViewClicked
                        ) {
                            // Remembered with the item and the four callbacks as keys, so the same
                            // handler instance survives recompositions until one of those keys
                            // changes. The click and preview handlers above are instead
                            // constructed anew on every recomposition.
                            ShowMoreHandler(
                                item = item,
                                onCategoryWebViewClicked = onCategoryWebViewClicked,
                                onVideoEntityClicked = onVideoEntityClicked,
                                onShowEntityClicked = onShowEntityClicked,
                                onCategoryShowsClicked = onCategoryShowsClicked
                            )
                        }
                    )
                }
            }

            is ExpandChannelShowsWidgetViewModel -> {
                // Same empty-list guard as for expanded shows.
                if(item.shows.isNotEmpty()) {
                    // Unlike the expand-shows branch, no separate name argument is passed, only
                    // the whole item. It comes with channel-specific click and preview handlers
                    // built from the same shared callbacks and analytics state.
                    ExploreChannelShowsWidget(
                        context, Modifier.fillMaxWidth(),
                        Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp, bottom = 32.dp),
                        cardWidth, item,
                        ChannelShowClickHandler(
                            onShowDetailsClicked,
                            analyticsService,
                            analyticsTag
                        ),
                        ChannelShowPreviewHandler(
                            analyticsService = analyticsService,
                            extendedWindowSize = extendedWindowSize,
                            onDisplayShowPreview = onDisplayShowPreview,
                            displayShowPreviewDialog = displayShowPreviewDialog,
                            analyticsTag = analyticsTag
                        ),
                        remember(
                            item,
                            onVideoEntityClicked,
                            onShowEntityClicked,
                            onCategoryShowsClicked,
                            onCategoryWebViewClicked
                        ) {
                            // Keyed on the same five values as the show-more handler in the
                            // expand-shows branch, so a new channel handler is built only when the
                            // item or a callback changes.
                            ChannelShowMoreHandler(
                                item = item,
                                onCategoryWebViewClicked = onCategoryWebViewClicked,
                                onVideoEntityClicked = onVideoEntityClicked,
                                onShowEntityClicked = onShowEntityClicked,
                                onCategoryShowsClicked = onCategoryShowsClicked
                            )
                        }
                    )
                }
            }

            is ShowsWidgetViewModel -> {
                // Same empty-list guard; an empty list renders nothing.
                if(item.shows.isNotEmpty()) {
                    // Receives item.type, item.name and the shows list rather than the whole view
                    // model. It gets no show-more handler, so the category and entity callbacks
                    // never reach this widget.
                    HomeShowsWidget(
                        context,
                        Modifier.fillMaxWidth(),
                        Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp, bottom = 32.dp),
                        cardWidth,
                        item.type,
                        item.name,
                        item.shows,
                        ShowsClickHandler(
                            onShowDetailsClicked,
                            analyticsService,
                            analyticsTag
                        ),
                        ShowsPreviewHandler(
                            analyticsService = analyticsService,
                            extendedWindowSize = extendedWindowSize,
                            onDisplayShowPreview = onDisplayShowPreview,
                            displayShowPreviewDialog = displayShowPreviewDialog,
                            analyticsTag = analyticsTag
                        ),
                    )
                }
            }

            is FavouriteShowsWidgetViewModel -> {
                // Same empty-list guard as the other list widgets.
                if(item.shows.isNotEmpty()) {
                    // The only branch with a remove handler. FavouriteRemoveHandler is built from
                    // the item and the analytics service alone, with no navigation callback.
                    FavouriteShowsWidget(
                        context,
                        Modifier.fillMaxWidth(),
                        Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp, bottom = 32.dp),
                        cardWidth,
                        item.name,
                        item.shows,
                        FavouriteShowClickHandler(
                            onShowDetailsClicked,
                            analyticsService,
                            analyticsTag
                        ),
                        FavouriteShowPreviewHandler(
                            analyticsService = analyticsService,
                            extendedWindowSize = extendedWindowSize,
                            onDisplayShowPreview = onDisplayShowPreview,
                            displayShowPreviewDialog = displayShowPreviewDialog,
                            analyticsTag = analyticsTag
                        ),
                        FavouriteRemoveHandler(
                            item = item,
                            analyticsService = analyticsService
                        )
                    )
                }
            }

            else -> {

            }
        }
    }
}
