/*
 * Keeps the state of a screen that lists shows for one category or channel: a channel list built
 * from the explore widgets flow, the selected channel, and a paged list of shows. Each load starts
 * a coroutine that waits for the previous load and then appends the fetched page to what showsFlow
 * already holds. Callers set the page before loading: updateSelectedChannel resets it to 1, and
 * loadNextPageForEntity moves it forward by one. totalPages is taken from the most recent
 * response.
 */
package ro.telnotor.app.ui.explore

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.common.models.Channel
import ro.telnotor.common.models.ExpandChannelShowsWidget
import ro.telnotor.common.models.Widget
import ro.telnotor.common.models.WidgetEntityType
import ro.telnotor.common.services.ChannelType
import ro.telnotor.common.services.ExploreService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.loading
import ro.telnotor.common.utils.success

/**
 * Page size sent with both category and channel requests.
 */
const val CATEGORY_ITEMS_PER_PAGE = 14

class CategoryShowsViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val exploreService: ExploreService,
    userService: UserService
) : BaseViewModel<Unit>() {

    val showsFlow = DataFlow.uninitialized<List<ShowItemViewModel>>()
    val channelsFlow = DataFlow.uninitialized<List<ChannelItemViewModel>>()
    val selectedChannel: MutableState<ChannelItemViewModel?> = mutableStateOf(null)
    val loggedIn = userService.loggedIn

    /**
     * Stays 0 until the first category or channel response arrives.
     */
    var totalPages by mutableStateOf(0)
        private set
    /**
     * Read by loadShowsForEntity at call time, so it must already hold the wanted page.
     */
    var pageNumber by mutableStateOf(1)

    /**
     * Most recent load, which the next load joins so that pages are appended in order.
     */
    private var showsJob: Job? = null

    init {
        // Each emission replaces the whole channel list. launchIn(this) ties collection to this
        // view model's coroutine scope.
        exploreService.exploreShowsWidgetsFlow.onEach {
            channelsFlow.success(it.widgets.getChannels())
        }.launchIn(this)
    }

    /**
     * A matching channel is selected and its shows start again at page 1. An unknown id loads that
     * channel's shows with the current page, and selectedChannel stays as it was.
     */
    fun selectInitialChannel(channelId: Long, channels: List<ChannelItemViewModel>) {
        val selectedChannel = channels.find { it.channel.id == channelId }

        if (selectedChannel != null) {
            updateSelectedChannel(selectedChannel)
        } else {
            loadShowsForEntity(channelId, WidgetEntityType.CHANNEL)
        }
    }

    /**
     * Only ExpandChannelShowsWidget entries become channels. A widget with no widgetEntity makes
     * the !! throw and ends the mapping.
     */
    private fun List<Widget>.getChannels(): List<ChannelItemViewModel> {
        return mapNotNull { it as? ExpandChannelShowsWidget }.map { widget ->
            ChannelItemViewModel(
                Channel(
                    widget.widgetEntity?.id!!,
                    widget.channelName,
                    // the slug is the last segment of the widget URL
                    widget.url.split("/").last(),
                    widget.channelLogo,
                    widget.name,
                    true,
                    null,
                    null,
                    emptyList(),
                    ChannelType.OTHER,
                    null,
                    false,
                    null,
                    false
                )
            )
        }
    }

    private fun loadShowsForEntity(entityId: Long, entityType: WidgetEntityType) {
        val previousJob = showsJob
        // A first page cancels any running load and shows loading. Later pages queue behind the
        // previous job instead.
        if (pageNumber == 1) {
            previousJob?.cancel()
            showsFlow.loading()
        }

        val currentShows = mutableListOf<ShowItemViewModel>()

        // The request uses pageNumber as it is when this function is called.
        val page = pageNumber
        showsJob = launch {
            try {
                // Waiting here lets the previous page's shows be in showsFlow before this page
                // reads them. If this job is cancelled while waiting, it cancels the previous one
                // too and rethrows.
                previousJob?.join()
            } catch (e: CancellationException) {
                previousJob?.cancel()
                throw e
            }

            // The base list is read after the join. For example, page 1 gives 14 shows, and page 2
            // then publishes those 14 plus its own 14, for 28.
            val initialShows: List<ShowItemViewModel> = if (showsFlow.value.isSuccess) {
                showsFlow.value.success
            } else {
                emptyList()
            }

            when (entityType) {
                WidgetEntityType.CATEGORY -> {
                    val showsPagination = exploreService.getExploreShowsForCategory(
                        entityId, page,
                        CATEGORY_ITEMS_PER_PAGE
                    )
                    currentShows += showsPagination.shows.map { ShowItemViewModel(context, it) }
                    totalPages = showsPagination.totalPages
                    showsFlow.success(initialShows + currentShows)
                }

                WidgetEntityType.CHANNEL -> {
                    val showsPagination = exploreService.getExploreShowsForChannel(
                        entityId,
                        page,
                        CATEGORY_ITEMS_PER_PAGE
                    )
                    currentShows += showsPagination.shows.map { ShowItemViewModel(context, it) }
                    totalPages = showsPagination.totalPages
                    showsFlow.success(initialShows + currentShows)
                }

                else -> {
                    // Other entity types fetch nothing. They republish the current list, and a
                    // non-success state becomes an empty list.
                    showsFlow.success(initialShows + currentShows)
                }
            }
        }
    }

    fun updateSelectedChannel(channel: ChannelItemViewModel) {
        selectedChannel.value = channel
        // Resetting first makes the load cancel any running job and start from an empty list.
        pageNumber = 1
        loadShowsForEntity(channel.channel.id, WidgetEntityType.CHANNEL)
    }

    fun loadNextPageForEntity(entityId: Long, entityType: WidgetEntityType) {
        // The page is increased before the load reads it. No check against totalPages is made
        // here.
        pageNumber++
        loadShowsForEntity(entityId, entityType)
    }
}
