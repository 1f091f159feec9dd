/*
 * Binds one schedule item to a shared per-item handler, giving a no-argument callback that passes
 * that item on when invoked.
 */
package ro.telnotor.app.ui.live

internal class ScheduleItemNotificationAction(
    private val onNotificationClicked: (ScheduleItemViewModel) -> Unit,
    private val scheduleItem: ScheduleItemViewModel
) : () -> Unit {

    override fun invoke() {
        onNotificationClicked(scheduleItem)
    }
}
