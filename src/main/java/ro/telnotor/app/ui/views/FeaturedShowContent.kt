/*
 * Renders one featured show video for a lazy list index. The free flag is taken from each item,
 * while one subscription flag and one widget width are shared by every row.
 */
package ro.telnotor.app.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel

internal class FeaturedShowContent(
    private val items: List<VideoItemViewModel>,
    private val widgetWidth: Dp,
    private val hasActiveSubscription: Boolean,
    private val onClick: (String, String) -> Unit,
    private val onLongClick: (String, String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    public override fun invoke(itemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // Both click wrappers are remembered with their callback and item as keys, so a new
        // wrapper is built only when either changes. Each wrapper sends the guid, then the title.
        ShowVideo(
            video = item,
            widgetWidth = widgetWidth,
            isFree = item.isFree,
            hasActiveSubscription = hasActiveSubscription,
            onClick = remember(onClick, item) { FeaturedShowClickAction(onClick, item) },
            onLongClick = remember(onLongClick, item) { FeaturedShowLongClickAction(onLongClick, item) },
        )
    }
}
