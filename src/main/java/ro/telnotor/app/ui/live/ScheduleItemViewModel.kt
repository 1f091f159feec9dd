/*
 * Wraps a Schedule as row state for the live schedule, copying its fields and deriving a display
 * time and reminder flags.
 */
package ro.telnotor.app.ui.live

import androidx.compose.runtime.mutableStateOf

import ro.telnotor.common.models.Schedule

data class ScheduleItemViewModel(
    val schedule: Schedule,
    val isCurrentShow: Boolean = false,
    val showNotificationReminder: Boolean,
    val reminderOn: Boolean = schedule.reminderId != null,
) {
    val id = schedule.id
    val isLive = isCurrentShow
    val name = schedule.name
    val time = schedule.date?.format(timeFormatter)
    val date = schedule.date
    var reminderId: Long? = schedule.reminderId
    val showNotification = showNotificationReminder
    /**
     * Observable Compose state seeded from reminderOn, which by default is true when the schedule
     * has a reminder id.
     */
    var hasNotificationOn = mutableStateOf(reminderOn)
}
