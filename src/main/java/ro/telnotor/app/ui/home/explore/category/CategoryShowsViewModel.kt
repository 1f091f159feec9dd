/*
 * Backs a screen that lists shows for a channel or category, page by page. Channels come from the
 * explore service's widget stream, which is collected from construction and turned into channel
 * items on channelsFlow. Choosing a channel resets the page to 1 and loads its first page into
 * showsFlow. loadNextPageForEntity raises the page and adds the next page after the shows already
 * shown. Each page-1 load cancels requests still running, so only the newest entity's results are
 * posted.
 */
package ro.telnotor.app.ui.home.explore.category

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.common.models.Channel
import ro.telnotor.common.models.ExpandChannelShowsWidget
import ro.telnotor.common.models.ExploreWidgetsPage
import ro.telnotor.common.models.Widget
import ro.telnotor.common.models.WidgetEntityType
import ro.telnotor.common.services.ChannelType
import ro.telnotor.common.services.ExploreService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.loading
import ro.telnotor.common.utils.success

class CategoryShowsViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val exploreService: ExploreService,
    private val userService: UserService
) : BaseViewModel<Unit>() {

    /**
     * Holds the shows from every page loaded so far, and is set to loading on each page-1 request.
     */
    val showsFlow: DataFlow<List<ShowItemViewModel>> = DataFlow.uninitialized()

    val channelsFlow: DataFlow<List<ChannelItemViewModel>> = DataFlow.uninitialized()
    /**
     * Compose state for the UI, written only by updateSelectedChannel.
     */
    val selectedChannel = mutableStateOf<ChannelItemViewModel?>(null)

    val loggedIn = userService.loggedIn

    /**
     * Page count from the most recent response, and 0 until one arrives.
     */
    var totalPages: Int by mutableStateOf(0)
        private set

    /**
     * The 1-based page to request next. loadShowsForEntity treats 1 as a fresh load and any higher
     * value as an append, so it must be reset to 1 before a different entity is loaded.
     */
    var pageNumber by mutableStateOf(1)

    /**
     * Jobs started since the last page-1 load; the next page-1 load cancels and clears them.
     */
    private val showsJobs = mutableListOf<Job>()

    init {
        // Collected in the view model's own scope for its whole lifetime, and each new widget page
        // replaces the whole channel list.
        exploreService.exploreShowsWidgetsFlow.onEach { exploreWidgetsPage: ExploreWidgetsPage ->
            val channels = getChannels(exploreWidgetsPage.widgets)
            channelsFlow.success(channels)
        }.launchIn(this)
    }

    /**
     * When the id is not among the given channels, the shows are still fetched as a channel, but
     * nothing is selected and pageNumber is left unchanged.
     */
    fun selectInitialChannel(channelId: Long, channels: List<ChannelItemViewModel>) {
        val channel = channels.firstOrNull { it.channel.id == channelId }
        if (channel != null) {
            updateSelectedChannel(channel)
        } else {
            loadShowsForEntity(channelId, WidgetEntityType.CHANNEL)
        }
    }

    /**
     * Only expandable channel widgets that have an entity id become channels, and the other fields
     * get fixed placeholder values. The slug is the last path segment of the widget url, so
     * "/channels/news" gives "news".
     */
    private fun getChannels(widgets: List<Widget>) = widgets
        .filterIsInstance<ExpandChannelShowsWidget>()
        .mapNotNull { widget ->
            widget.widgetEntity?.id?.let { id ->
                ChannelItemViewModel(
                    channel = Channel(
                        id = id,
                        name = widget.channelName,
                        slug = widget.url.split("/").last(),
                        logo = widget.channelLogo,
                        description = widget.name,
                        free = true,
                        drmGuid = null,
                        currentScheduleShow = null,
                        fullSchedule = emptyList(),
                        channelType = ChannelType.OTHER,
                        live = false,
                        freeLabel = null,
                        favorite = false
                    )
                )
            }
        }

    fun loadShowsForEntity(
        entityId: Long,
        entityType: WidgetEntityType
    ) {
        // Page 1 means a new list. Running requests are cancelled so that a slow answer for a
        // previous entity cannot replace or extend the new list.
        if (pageNumber == 1) {
            showsJobs.forEach { it.cancel() }
            showsJobs.clear()
            showsFlow.loading()
        }

        // This is read when the response arrives. On page 1 loading() has replaced the value, so
        // this is empty and the new page replaces the old list. On later pages the shows already
        // loaded are kept, and the new page is added after them.
        fun currentContent() = if (showsFlow.value.isSuccess) {
            showsFlow.value.success
        } else emptyList()
        // Stays empty for unsupported entity types, so that branch only posts the current list
        // again.
        var newShows: List<ShowItemViewModel> = emptyList()

        showsJobs += launch {
            val showsPagination = when (entityType) {
                WidgetEntityType.CATEGORY -> exploreService.getExploreShowsForCategory(entityId, pageNumber, CATEGORY_ITEMS_PER_PAGE)
                WidgetEntityType.CHANNEL -> exploreService.getExploreShowsForChannel(entityId, pageNumber, CATEGORY_ITEMS_PER_PAGE)
                else -> {
                    // Other entity types have no shows to load
                    showsFlow.success(currentContent() + newShows)
                    return@launch
                }
            }

            newShows = showsPagination.shows.map {
                ShowItemViewModel(
                    context = context,
                    show = it
                )
            }
            totalPages = showsPagination.totalPages
            // For example, if page 1 gave 14 shows and page 2 returns 14 more, a list of 28 items
            // is posted.
            showsFlow.success(currentContent() + newShows)
        }


    }

    fun updateSelectedChannel(channel: ChannelItemViewModel) {
        selectedChannel.value = channel
        // Reset before loading, so the request is treated as a fresh first page.
        pageNumber = 1

        loadShowsForEntity(channel.channel.id, WidgetEntityType.CHANNEL)
    }

    fun loadNextPageForEntity(entityId: Long, entityType: WidgetEntityType) {
        // Raised first, so the load sees a page above 1 and appends instead of replacing.
        pageNumber += 1
        loadShowsForEntity(entityId, entityType)
    }
}
