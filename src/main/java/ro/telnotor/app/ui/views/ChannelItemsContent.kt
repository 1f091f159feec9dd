/*
 * Renders one channel row for a lazy list index. It looks up the item and builds that row's click
 * action.
 */
package ro.telnotor.app.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel

internal class ChannelItemsContent(
    private val items: List<ChannelItemViewModel>,
    private val context: Context,
    private val onChannelClicked: (String, String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    public override fun invoke(itemScope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val item = items[index]
        // The click wrapper is remembered with the callback and item as keys, so it is rebuilt
        // only when either of them changes.
        ChannelItem(
            context = context,
            channel = item,
            onChannelClicked = remember(onChannelClicked, item) { ChannelClickAction(onChannelClicked, item) },
        )
    }
}
