/*
 * Renders one show row for a lazy list index. It hands the shared click and long-click callbacks
 * to the row unchanged, with no per-item wrapping.
 */
package ro.telnotor.app.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel

internal class Top10Content(
    private val items: List<ShowItemViewModel>,
    private val context: Context,
    private val onClick: (String, String) -> Unit,
    private val onLongClick: (String, String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    public override fun invoke(itemScope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val item = items[index]
        Top10Item(
            context = context,
            show = item,
            onClick = onClick,
            onLongClick = onLongClick,
        )
    }
}
