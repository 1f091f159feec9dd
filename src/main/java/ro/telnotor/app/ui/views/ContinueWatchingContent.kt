/*
 * Renders one continue-watching video for a lazy list index, passing the shared click callback
 * straight through without wrapping it per item.
 */
package ro.telnotor.app.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel

internal class ContinueWatchingContent(
    private val items: List<VideoItemViewModel>,
    private val onVideoClicked: (String, String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    public override fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        ContinueWatchingVideo(
            video = items[index],
            onVideoClicked = onVideoClicked,
        )
    }
}
