/*
 * Backs a live-TV schedule screen: it loads channel categories into channelsFlow, builds a
 * favorites category whenever the favorite channel ids change, and turns the selected channel's
 * schedule into display rows. A listener on user state rebuilds notificationsOn from schedule
 * items that carry a reminderId and updates the notification flag on the rows currently shown.
 * updateSelectedChannel reads notificationsOn to mark new rows. onNotificationClicked sets or
 * deletes a reminder and updates that same list and row state. Both the favorites builder and the
 * reminder listener read the loaded channel list through channelsFlow.
 */
package ro.telnotor.app.ui.live.schedule

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import ro.telnotor.app.R
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.app.ui.home.dashboard.ChannelCategoryItemViewModel
import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel
import ro.telnotor.app.ui.live.FullScheduleItemViewModel
import ro.telnotor.app.ui.live.ScheduleItemViewModel
import ro.telnotor.common.models.ChannelCategory
import ro.telnotor.common.models.Schedule
import ro.telnotor.common.services.ChannelType
import ro.telnotor.common.services.ChannelsService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.awaitResult
import ro.telnotor.common.utils.awaitSuccess
import ro.telnotor.common.utils.success

class ScheduleViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val channelsService: ChannelsService,
    userService: UserService,
) : BaseViewModel<Unit>() {

    val channelsFlow = DataFlow.uninitialized<List<ChannelCategoryItemViewModel>>()

    val favoriteChannelsFlow = DataFlow.uninitialized<ChannelCategoryItemViewModel?>()

    val scheduleReminderFlow = DataFlow.uninitialized<Unit>()

    var selectedChannel: MutableState<ChannelItemViewModel?> = mutableStateOf(null)
    var schedule: MutableState<FullScheduleItemViewModel?> = mutableStateOf(null)
    /**
     * Schedules that have a reminder set. It is cleared and refilled on each user-state emission
     * and edited by onNotificationClicked, and it is matched against rows by Schedule equality.
     */
    private val notificationsOn = mutableListOf<Schedule>()
    /**
     * Copied once at construction, so later login changes do not affect how rows are marked in
     * updateSelectedChannel.
     */
    var loggedIn = userService.loggedIn

    init {

        // Clearing before refilling keeps repeated user-state emissions from piling up entries in
        // notificationsOn.
        userService.userState.onEach {
            channelsFlow.awaitResult().onSuccess { list ->
                notificationsOn.clear()
                val channels = mutableListOf<ChannelItemViewModel>()
                for (channelCategoryItem in list) {
                    channels.addAll(channelCategoryItem.channels)
                }
                for (channelItem in channels) {
                    for (scheduleItem in channelItem.fullSchedule) {
                        if (scheduleItem.reminderId != null) {
                            notificationsOn.add(scheduleItem)
                        }
                        // Only rows of the channel currently on screen are matched, by id, so
                        // other channels pick up the new state when they are next selected.
                        val scheduleListItem =
                            schedule.value?.schedule?.findLast { it.id == scheduleItem.id }
                        if (scheduleListItem != null) {
                            scheduleListItem.hasNotificationOn.value =
                                scheduleItem.reminderId != null
                        }
                    }
                }
            }
        }.launchIn(this)

        getChannels()
        getFavoriteChannels()

        // Restores the channel the service already has selected, so its schedule is built without
        // waiting for user input.
        val selectedChannel = channelsService.selectedChannelFlow.value
        if (selectedChannel != null) {
            updateSelectedChannel(ChannelItemViewModel(selectedChannel))
        }
    }

    private fun getChannels() {
        executeManaged(channelsFlow) { channelsService.getChannels().map { ChannelCategoryItemViewModel(it) } }
    }

    private fun getFavoriteChannels() {
        launch {
            // Null id sets are skipped, and every emission rebuilds the whole favorites category.
            channelsService.favoriteChannelIdsFlow.filterNotNull().collect { favoriteChannelIds ->
                val channels = channelsFlow.awaitSuccess()
                    .filter { it.channelType != ChannelType.FAVORITE }.flatMap { it.channels }
                    .distinctBy { it.id }
                // Sets the flag on the shared item view models, so items already shown in
                // channelsFlow change as well.
                channels.forEach { it.favorite = favoriteChannelIds.contains(it.id) }
                val favoriteChannelItems = channels.filter { favoriteChannelIds.contains(it.id) }
                // Example: ids {3, 7} with loaded channels 3 and 5 give a category holding channel
                // 3 only; no match gives null instead of an empty category.
                val favoriteChannels = if (favoriteChannelItems.isEmpty()) {
                    null
                } else {
                    ChannelCategoryItemViewModel(
                        ChannelCategory(
                            name = context.getString(R.string.favorites),
                            channelType = ChannelType.FAVORITE,
                            channels = favoriteChannelItems.map { it.channel }
                        )
                    )
                }
                favoriteChannelsFlow.success(favoriteChannels)
            }
        }
    }

    fun updateSelectedChannel(channelItem: ChannelItemViewModel) {
        selectedChannel.value = channelItem
        schedule.value = channelItem.let { channel ->
            val fullSchedule = channel.fullSchedule
            // With no current show the schedule becomes null; otherwise fullSchedule must be
            // non-empty for index 0 to exist.
            channel.currentShow?.let { currentScheduleItem ->
                val weekStartDate = fullSchedule[0].date
                FullScheduleItemViewModel(
                    context,
                    fullSchedule.map { schedule ->
                        val isCurrentShow = schedule.id == currentScheduleItem.id
                        // Dated shows outside the range from the first listed show to the current one
                        val unavailable =
                            schedule.date != null && !(schedule.date!! <= currentScheduleItem.date && schedule.date!! >= weekStartDate)
                        // Example: week starting Monday with the current show on Wednesday marks a
                        // Thursday show unavailable, while undated shows stay available.
                        ScheduleItemViewModel(
                            schedule = schedule,
                            isCurrentShow,
                            unavailable,
                            loggedIn && notificationsOn.contains(schedule)
                        )
                    }
                )
            }
        }
    }

    fun onNotificationClicked(schedule: ScheduleItemViewModel) {
        executeManaged(scheduleReminderFlow) {
            // Turning a reminder off deletes it only when an id is known; turning one on stores
            // the id the service returns on the row.
            if (schedule.hasNotificationOn.value) {
                schedule.reminderId?.let { channelsService.deleteScheduleReminder(it) }
                notificationsOn.remove(element = schedule.schedule)
            } else {
                schedule.reminderId = channelsService.setScheduleReminder(schedule.id)
                notificationsOn.add(element = schedule.schedule)
            }
            // The flag flips only after the service call returns, so a call that throws leaves the
            // row unchanged.
            schedule.hasNotificationOn.value = !schedule.hasNotificationOn.value
        }
    }
}
