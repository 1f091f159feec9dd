/*
 * Runs the live TV screen. It loads channel categories and the recommended and recent shows
 * widgets, and builds a favorites category from the favorite channel ids. It tracks the selected
 * channel, with its five-item schedule preview and full schedule, and sends reminder and favorite
 * toggles to the services. Channel selection comes from the channels service, a deeplink slug or a
 * first-channel default. Loading the favorites category and syncing reminder flags both wait for
 * channelsFlow to load. The notificationsOn list is written by the user-state handler and by
 * reminder clicks, and read whenever schedule items are built.
 */
package ro.telnotor.app.ui.live

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.dashboard.ChannelCategoryItemViewModel
import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.player.PlaybackMetadata
import ro.telnotor.app.ui.player.PlayerViewModel
import ro.telnotor.common.models.ChannelCategory
import ro.telnotor.common.models.Schedule
import ro.telnotor.common.models.ShowsWidget
import ro.telnotor.common.models.WidgetType
import ro.telnotor.common.player.AntenaPlayer
import ro.telnotor.common.player.PlayerEvent
import ro.telnotor.common.services.ChannelType
import ro.telnotor.common.services.ChannelsService
import ro.telnotor.common.services.DashboardService
import ro.telnotor.common.services.FavoritesService
import ro.telnotor.common.services.PlaybackAccessService
import ro.telnotor.common.services.PlaybackAccessSourceType
import ro.telnotor.common.services.SubscriptionStatusService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserState
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.awaitResult
import ro.telnotor.common.utils.awaitSuccess
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.reset
import ro.telnotor.common.utils.success

/**
 * The player, streamFlow and startPlayback used below are not declared here and come from the
 * PlayerViewModel base this class passes its services and player to.
 */
class LiveViewModel @Inject constructor(
   @ApplicationContext private val context: Context,
   dashboardService: DashboardService,
   private val channelsService: ChannelsService,
   private val userService: UserService,
   private val favoritesService: FavoritesService,
   playbackAccessService: PlaybackAccessService,
   subscriptionStatusService: SubscriptionStatusService,
   player: AntenaPlayer,
) : PlayerViewModel(userService, playbackAccessService, subscriptionStatusService, player) {

   val showsFlow = DataFlow.uninitialized<List<ShowsWidgetViewModel>>()
   val channelsFlow = DataFlow.uninitialized<List<ChannelCategoryItemViewModel>>()
   /**
    * Succeeds with null when no loaded channel is a favorite, so no empty favorites category is
    * produced.
    */
   val favoriteChannelsFlow = DataFlow.uninitialized<ChannelCategoryItemViewModel?>()
   val scheduleReminderFlow = DataFlow.uninitialized<Unit>()
   val favoriteShowFlow = DataFlow.uninitialized<Unit>()
   /**
    * Starts from the service's current value and is kept up to date by the userState collector in
    * init.
    */
   var loggedIn: Boolean = userService.loggedIn
   var preview = mutableStateOf(listOf<ScheduleItemViewModel>())
   var selectedChannel: MutableState<ChannelItemViewModel?> = mutableStateOf(null)
   var schedule = mutableStateOf<FullScheduleItemViewModel?>(null)
   private var favoriteChannelJob: Job? = null

   /**
    * Once a slug has been handled, channels pushed by selectedChannelFlow no longer replace the
    * selection.
    */
   private var deeplinkApplied = false
   /**
    * Schedules that have a reminder set, matched by Schedule equality when schedule items are
    * built.
    */
   private val notificationsOn = mutableListOf<Schedule>()

   init {
      // On each user state, a logout clears the reminder flags in the preview, while a login waits
      // for the channels and copies each schedule's reminder state into the preview and full
      // schedule items.
      userService.userState.onEach { userState ->
         loggedIn = userState is UserState.UserInfo

         if (!loggedIn) {
            // Only preview items are cleared here, and notificationsOn keeps its entries.
            preview.value.forEach { it.hasNotificationOn.value = false }

            return@onEach
         }

         channelsFlow.awaitResult().onSuccess {
            it
               .flatMap { it.channels }
               .forEach {
                  it.fullSchedule.forEach { schedule ->
                     if (schedule.reminderId != null && !notificationsOn.contains(schedule)) {
                        notificationsOn.add(schedule)
                     }
                     preview.value.lastOrNull { it.id == schedule.id }?.hasNotificationOn?.value =
                        schedule.reminderId != null
                     this.schedule.value?.schedule?.lastOrNull { it.id == schedule.id }
                        ?.hasNotificationOn?.value = schedule.reminderId != null
                  }
               }
         }
      }.launchIn(this)

      this.getChannels()
      this.getFavoriteChannels()

      showsFlow.executeManaged { _, _ ->
         dashboardService.getDashboardWidgets().filterIsInstance<ShowsWidget>()
            .filter { it.type == WidgetType.Recommendations || it.type == WidgetType.RecentShows }
            .map { ShowsWidgetViewModel(it.id, it.name, it.type, it.shows.map { ShowItemViewModel(context, it) }) }
      }

      channelsService.selectedChannelFlow.onEach {
         if (it != null) {
            // Skipping the already selected channel avoids rebuilding its schedule and possibly
            // stopping the stream.
            if (selectedChannel.value?.id == it.id) return@onEach
            // Favorite ids may not have loaded yet, in which case the channel is treated as not
            // favorite.
            val isFavorite = channelsService.favoriteChannelIdsFlow.value?.contains(it.id)
            if (!deeplinkApplied) {
               updateSelectedChannel(
                  ChannelItemViewModel(it, isFavorite ?: false),
               )
            }

         }
      }.launchIn(this)

      this.launch {
         player.events.collect {
            // A cleared stream resets streamFlow so no stale stream state is left for this screen.
            if (it is PlayerEvent.StreamCleared) {
               streamFlow.reset()
            }
         }
      }
   }

   private fun getChannels() {
      channelsFlow.executeManaged { _, _ ->
         channelsService.getChannels().map {
            ChannelCategoryItemViewModel(it)
         }
      }
   }

   private fun getFavoriteChannels() {
      this.launch {
         channelsService.favoriteChannelIdsFlow.filterNotNull()
            .collect { favoriteChannelIds ->
               val channelCategories = channelsFlow.awaitSuccess()
               // The FAVORITE category is left out so favorites are rebuilt from the real
               // categories, and distinctBy handles a channel listed in several categories.
               val channels = channelCategories.filter { it.channelType != ChannelType.FAVORITE }
                  .flatMap { it.channels }.distinctBy { it.id }
               // Flags are set on the shared item view models, so every category showing a channel
               // reflects the change.
               channels.forEach { it.favorite = favoriteChannelIds.contains(it.id) }
               // The selected channel can be an instance built outside channelsFlow, such as one
               // from findChannelBySlug, so it is updated separately.
               selectedChannel.value?.let {
                  it.favorite = favoriteChannelIds.contains(it.id)
               }
               val favoriteChannels = channels.filter { favoriteChannelIds.contains(it.id) }
               favoriteChannelsFlow.success(
                  if (favoriteChannels.isNotEmpty()) ChannelCategoryItemViewModel(
                     ChannelCategory(
                        name = context.getString(R.string.favorites),
                        channelType = ChannelType.FAVORITE,
                        channels = favoriteChannels.map { it.channel },
                     )
                  ) else null,
               )
            }
      }
   }

   /**
    * Acts only when a slug is given or nothing is selected yet, and does nothing until
    * channelsFlow holds a non-empty success. For example, a slug missing from the loaded channels
    * triggers a lookup by slug, falling back to the first loaded channel if none is found.
    */
   fun updateSelectedChannel(selectedChannelSlug: String?) {
      if (selectedChannelSlug != null || selectedChannel.value == null) {
         if (channelsFlow.value.getSuccess().isNotEmpty()) {
            val channels = channelsFlow.value.getSuccess().flatMap { it.channels }

            if (selectedChannelSlug != null) {
               // Set before the lookup, so even an unknown slug blocks later service-driven
               // selection.
               deeplinkApplied = true

               val deeplinkChannel = channels.firstOrNull { it.channel.slug == selectedChannelSlug }
               if (deeplinkChannel != null) {
                  updateSelectedChannel(deeplinkChannel)
               } else {
                  this.launch {
                     val channel = channelsService.findChannelBySlug(selectedChannelSlug)

                     updateSelectedChannel(if (channel != null) ChannelItemViewModel(channel) else channels.first())
                  }
               }
            } else {
               updateSelectedChannel(channels.first())
            }
         }
      }
   }

   fun updateSelectedChannel(channel: ChannelItemViewModel) {
      selectedChannel.value = channel
      // The service update can echo back through selectedChannelFlow, where the id check drops it
      // because selectedChannel is already set.
      channelsService.updateSelectedChannel(channel.channel)

      // Stays null when the channel has no current show or the current show is not in its
      // schedule.
      schedule.value = channel.fullSchedule
         .let { fullSchedule ->
            channel
               .currentShow
               ?.let { currentShow ->
                  val firstShowDate = fullSchedule[0].date

                  fullSchedule
                     .map {
                        var isUpcoming = false

                        // A show is upcoming when its date lies outside the range from the first
                        // show's date to the current show's date. With a first show at 10:00 and a
                        // current one at 12:00, a 14:00 show is upcoming and an 11:00 show is not.
                        // Shows without a date stay false.
                        it.date?.let { date -> isUpcoming = !(date <= currentShow.date && date >= firstShowDate) }
                        // A reminder is shown only for a logged-in user and a schedule found in
                        // notificationsOn.
                        val reminderOn = loggedIn && notificationsOn.contains(it)

                        ScheduleItemViewModel(
                           it,
                           it.id == currentShow.id,
                           isUpcoming,
                           reminderOn,
                        )
                     }
                     .let { scheduleItemViewModels ->
                        val currentShowIndex = scheduleItemViewModels.indexOfFirst { it.isCurrentShow }

                        if (currentShowIndex != -1) {
                           // subList throws when fewer than five items remain from the current
                           // show, so the rest of the list is used instead. With 8 items and the
                           // current show at index 5, the range 5 to 10 fails and 5 to 8 gives
                           // three items.
                           val schedule = runCatching { scheduleItemViewModels.subList(currentShowIndex, currentShowIndex + 5) }
                              .getOrElse { runCatching { scheduleItemViewModels.subList(currentShowIndex, scheduleItemViewModels.size) }.getOrElse { emptyList() } }

                           // Only assigned when the current show is found, so otherwise the
                           // previous preview stays.
                           preview.value = schedule

                           FullScheduleItemViewModel(context, scheduleItemViewModels)
                        } else {
                           null
                        }
                     }
               }
         }

      // Playback is stopped only when the loaded stream is not this channel's live stream, so
      // reselecting the playing channel keeps it running.
      if (!isLiveStreamLoaded(channel)) {
         streamFlow.reset()

         if (!player.isStopped) {
            player.stop()
         }
      }
   }

   fun playSelectedChannel() {
      startPlayback()
   }

   private fun isLiveStreamLoaded(channel: ChannelItemViewModel): Boolean {
      val stream = player.stream.value ?: return false
      return stream.sourceType == PlaybackAccessSourceType.LIVE && stream.videoId == channel.id
   }

   fun onNotificationClicked(schedule: ScheduleItemViewModel) {
      // The flag flips only after the service call returns. If a call throws, the flag and
      // notificationsOn keep their state. A missing reminderId skips the server delete but still
      // drops the local entry.
      scheduleReminderFlow.executeManaged { _, _ ->
         if (schedule.hasNotificationOn.value) {
            schedule.reminderId?.let { channelsService.deleteScheduleReminder(it) }
            notificationsOn.remove(schedule.schedule)
         } else {
            schedule.reminderId = channelsService.setScheduleReminder(schedule.id)
            notificationsOn.add(schedule.schedule)
         }

         schedule.hasNotificationOn.value = !schedule.hasNotificationOn.value
      }
   }

   fun toggleFavoriteShow(show: ShowItemViewModel) {
      // Removal uses the stored favorite id, while adding passes the id returned by the service to
      // toggleFavourite.
      if (show.favourite) {
         favoriteShowFlow.executeManaged { _, _ ->
            favoritesService.deleteFavorites(show.favoriteId.toString())
            show.toggleFavourite()
         }
      } else {
         favoriteShowFlow.executeManaged { _, _ ->
            val newFavouriteId = favoritesService.addFavorite(show.id)
            show.toggleFavourite(newFavouriteId)
         }
      }
   }

   fun toggleFavoriteChannel(channel: ChannelItemViewModel, newFavouriteValue: Boolean) {
      // Local favorite ids change at once, and the server call follows only after the delay.
      channelsService.setFavoriteChannelId(channel.id, newFavouriteValue)

      favoriteChannelJob?.cancel()
      // Using NonCancellable as the parent detaches the job from this scope's cancellation. The
      // stored job can still be cancelled during the delay, and that cancellation is thrown before
      // the try, so no revert happens.
      favoriteChannelJob = this.launch(NonCancellable) {
         // Wait briefly so that a newer toggle can cancel this one before it reaches the server
         delay(300)
         try {
            // With no logged-in user, no server call is made and the local change stays.
            val user = userService.userState.firstOrNull().let { (it as? UserState.UserInfo)?.user } ?: return@launch
            channelsService.toggleFavoriteChannel(channel.id, user.id)
         } catch (e: Throwable) {
            // A failed server call restores the previous local favorite value.
            channelsService.setFavoriteChannelId(channel.id, !newFavouriteValue)

            Log.d("LiveViewModel", "Failed to toggle favorite: ${e.message}")
         }
      }
   }

   override suspend fun getPlaybackMetadata(): PlaybackMetadata {
      // Throws when no channel is selected. The channel id serves both as the string identifier
      // and as the numeric video id, matching the check in isLiveStreamLoaded.
      val channel = selectedChannel.value ?: error("No channel")
      return PlaybackMetadata(
         channel.name,
         channel.id.toString(),
         channel.id,
         channel.isFree,
         PlaybackAccessSourceType.LIVE,
         channel.drmGuid,
      )
   }
}
