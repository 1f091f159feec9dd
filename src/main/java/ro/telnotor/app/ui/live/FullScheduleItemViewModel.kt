package ro.telnotor.app.ui.live

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate

/**
 * Holds the whole schedule plus a selected day as Compose states; the load methods step the day by
 * one and recompute every derived state.
 */
data class FullScheduleItemViewModel(
    @ApplicationContext private val context: Context,
    val schedule: List<ScheduleItemViewModel>,
) {
    /**
     * Starts on the first live item's day; with none live it is null, so both neighbour flags
     * start false and stepping does nothing.
     */
    var currentDay =
        mutableStateOf(schedule.firstOrNull { scheduleItem -> scheduleItem.isLive }?.date?.toLocalDate())
    /**
     * These initializers read currentDay, so they must stay declared after it.
     */
    var displayDay = mutableStateOf(formatCurrentScheduleDay(context, currentDay.value))
    var hasPreviewDay =
        mutableStateOf(schedule.any { scheduleItem -> scheduleItem.date?.let { it.toLocalDate() == currentDay.value?.minusDays(1) } == true })
    val hasNextDay =
        mutableStateOf(schedule.any { scheduleItem -> scheduleItem.date?.let { it.toLocalDate() == currentDay.value?.plusDays(1) } == true })
    /**
     * With a null day this equality also matches items without a date.
     */
    var currentSchedule =
        mutableStateOf(schedule.filter { scheduleItem -> scheduleItem.date?.toLocalDate() == currentDay.value })

    /**
     * Stepping only toward a day with dated items keeps currentSchedule non-empty.
     */
    fun loadScheduleForPreviousDay() {
        if (hasPreviewDay.value) {
            updateSchedule(currentDay.value?.minusDays(1))
        }
    }

    fun loadScheduleForNextDay() {
        if (hasNextDay.value) {
            updateSchedule(currentDay.value?.plusDays(1))
        }
    }

    // Items without a date never match here, even when the selected day is null.
    private fun updateSchedule(date: LocalDate?) {
        // Example: stepping forward from day D selects D+1 and sets hasPreviewDay true, since D
        // had items.
        displayDay.value = formatCurrentScheduleDay(context, date)
        currentDay.value = date
        currentSchedule.value =
            schedule.filter { scheduleItem -> scheduleItem.date?.let { it.toLocalDate() == date } == true }
        hasPreviewDay.value =
            schedule.any { scheduleItem -> scheduleItem.date?.let { it.toLocalDate() == date?.minusDays(1) } == true }
        hasNextDay.value =
            schedule.any { scheduleItem -> scheduleItem.date?.let { it.toLocalDate() == date?.plusDays(1) } == true }
    }
}
