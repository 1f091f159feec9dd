/*
 * Lazy-list item renderer that casts items[index] to ScheduleItemViewModel. Any other entry type
 * throws a ClassCastException, and an index outside items throws too. Each row gets its own
 * ScheduleItemNotificationAction bound to that row's item, so the shared onNotificationClicked
 * handler receives the model of the row that was clicked.
 */
package ro.telnotor.app.ui.live

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ScheduleViewItemContent(
    private val items: List<Any?>,
    private val scheduleModifier: Modifier,
    private val onNotificationClicked: (ScheduleItemViewModel) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        (items[index] as ScheduleItemViewModel).also { scheduleItem ->
            ScheduleWidget(
                modifier = scheduleModifier,
                programItem = scheduleItem,
                onNotificationClicked = ScheduleItemNotificationAction(
                    onNotificationClicked,
                    scheduleItem
                )
            )
        }
    }
}
