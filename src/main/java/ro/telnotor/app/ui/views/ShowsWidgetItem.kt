/*
 * Renders one show card in a lazy list by picking a composable from the widget type. The element
 * at index i is cast to ShowItemViewModel and passed, with the context, width and both click
 * callbacks, to the matching card. Any widget type without its own branch falls back to ShowItem.
 */
package ro.telnotor.app.ui.views

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.common.models.WidgetType

class ShowsWidgetItem (
    private val items: List<Any>,
    private val type: WidgetType,
    private val context: Context,
    private val widgetWidth: Dp,
    private val onClick: (String, String) -> Unit,
    val onLongClick: (String, String) -> Unit
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        // Throws ClassCastException if the element is not a ShowItemViewModel, and
        // IndexOutOfBoundsException if i is outside items.
        val item = items[i] as ShowItemViewModel
        when (type) {
            WidgetType.Recommendations ->  RecommendationItem(context, item, widgetWidth, onClick, onLongClick)
            WidgetType.RecentShows ->  RecentShowItem(context, item, widgetWidth, onClick, onLongClick)
            WidgetType.FavouriteShows ->  FavoriteItem(context, item, widgetWidth, onClick, onLongClick)
            // ExclusiveShowItem takes widgetWidth before item, unlike the other cards, and here
            // its flag is passed explicitly as false.
            WidgetType.StarShows ->  ExclusiveShowItem(context, widgetWidth, item, false, onClick, onLongClick)
            // the flag parameter is left at its default here
            WidgetType.ExclusiveShows ->  ExclusiveShowItem(context, widgetWidth, item, onClick = onClick, onLongClick = onLongClick)
            else ->  ShowItem(context, item, widgetWidth, onClick, onLongClick)
        }
    }
}
