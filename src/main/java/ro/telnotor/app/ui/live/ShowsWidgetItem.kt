/*
 * Renders one row of a lazy dashboard list as a shows widget. The row's view model is taken by
 * index from the shared items list, and a row with no shows draws nothing. Taps on a show go to
 * the details callback. Preview requests go to displayShowPreview with the window flag, preview
 * callback and dialog state, so that helper decides how the preview is shown.
 */
package ro.telnotor.app.ui.live

import android.content.Context

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.components.displayShowPreview
import ro.telnotor.app.ui.views.HomeShowsWidget

@Suppress("ktlint:compose:lambda-param-in-last-position-check", "LongParameterList")
@Composable
private fun LazyItemScope.ShowsWidgetItem(
    index: Int,
    items: List<ShowsWidgetViewModel>,
    context: Context,
    cardWidth: Dp,
    onShowDetailsClick: (String) -> Unit,
    extendedWindowSize: Boolean,
    onDisplayShowPreview: (String?) -> Unit,
    displayShowPreviewDialog: MutableState<String?>,
) {
    // Indexing throws if index is outside items, so the caller must pass an index that belongs to
    // this same list.
    val item = items[index]
    if (item.shows.isNotEmpty()) {
        HomeShowsWidget(
            context,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .animateItem(),
            headerModifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp),
            lazyListModifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, bottom = 32.dp),
            cardWidth = cardWidth,
            type = item.type,
            title = item.name,
            shows = item.shows,
            onShowClicked = { slug, _ ->
                onShowDetailsClick(slug)
            },
            onDisplayShowPreview = { href, _ ->
                displayShowPreview(
                    extendedWindowSize,
                    onDisplayShowPreview,
                    displayShowPreviewDialog,
                    href,
                )
            },
        )
    }
}
