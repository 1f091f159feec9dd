/*
 * Fetches channels, categories and favorites from ChannelsApi and keeps them in shared flows.
 * Channel lists and categories sit in cached holders read with get() and cleared together by
 * invalidateChannels, with categories rebuilt from the cached full channel list. Favorites follow
 * login state, and a second collector copies loaded favorites into favoriteChannelIdsFlow. API
 * failures are reported to Crashlytics and become empty lists or null instead of being thrown.
 */
package ro.telnotor.common.services

import android.content.Context
import android.os.Build

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

import ro.telnotor.common.R
import ro.telnotor.common.api.endpoints.ChannelsApi
import ro.telnotor.common.models.Channel
import ro.telnotor.common.models.ChannelCategory
import ro.telnotor.common.utils.cachedIn
import ro.telnotor.common.utils.androidDeviceId
import ro.telnotor.common.utils.reactive

@Singleton
class ChannelsService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val channelsApi: ChannelsApi,
    private val userService: UserService
) {

    /**
     * Full channel list read by both category building and slug lookup; on failure only the
     * exception message is logged and an empty list is kept.
     */
    private val allChannelsFlow = cachedIn(GlobalScope) {
        try {
            channelsApi.getChannels()
        } catch (t: Throwable) {
            Firebase.crashlytics.log(t.message.toString())
            listOf()
        }
    }

    private val channelCategoriesFlow = cachedIn(GlobalScope) {
        try {
            // Replace each category's channels with the full channel objects, dropping unknown ids
            val channelMap = allChannelsFlow.get().associateBy { it.id }
            // Example: a category listing ids 1 and 9, where only 1 is known, keeps just channel
            // 1. A category left with none is filtered out, so a failed channel fetch yields no
            // categories.
            channelsApi.getChannelCategories().map { category ->
                category.copy(
                    channels = category.channels.mapNotNull { channelMap[it.id] }
                )
            }.filter { it.channels.isNotEmpty() }
        } catch (t: Throwable) {
            Firebase.crashlytics.recordException(t)
            listOf()
        }
    }

    private val channelCategoriesHomepageFlow = cachedIn(GlobalScope) {
        try {
            channelsApi.getChannelCategoriesHomepage()
        } catch (t: Throwable) {
            Firebase.crashlytics.recordException(t)
            listOf()
        }
    }

    val selectedChannelFlow = MutableStateFlow<Channel?>(null)
    /**
     * Null means favorites were never loaded. Logout sets an empty set instead, and
     * setFavoriteChannelId ignores calls while the value is null.
     */
    val favoriteChannelIdsFlow = MutableStateFlow<Set<Long>?>(null)

    private val favoriteChannelsFlow = GlobalScope.reactive {
        try {
            ChannelCategory(
                name = context.getString(R.string.category_channel_favorite),
                channelType = ChannelType.FAVORITE,
                channels = channelsApi.getFavoriteChannels()
            )
        } catch (t: Throwable) {
            Firebase.crashlytics.recordException(t)
            null
        }
    }

    init {
        GlobalScope.launch {
            userService.loginState().collect { loginState ->
                if (loginState) {
                    // A fetch error here emits null, which the collector below skips, so the id
                    // set keeps its previous value.
                    favoriteChannelsFlow.reload()
                } else {
                    favoriteChannelsFlow.update(null)
                    favoriteChannelIdsFlow.value = emptySet()
                }
            }
        }

        GlobalScope.launch {
            favoriteChannels.collect { category ->
                category?.let {
                    favoriteChannelIdsFlow.value = it.channels.map { it.id }.toSet()
                }
            }
        }
    }

    suspend fun setScheduleReminder(scheduleId: Long) = channelsApi.setScheduleReminder(scheduleId)

    suspend fun deleteScheduleReminder(scheduleId: Long) {
        channelsApi.deleteScheduleReminder(scheduleId)
    }

    suspend fun getChannelStream(channelId: Long) = channelsApi.getChannelStream(
        channelId,
        context.androidDeviceId,
        Build.MODEL,
        Build.MODEL
    )

    suspend fun getChannels(): List<ChannelCategory> = channelCategoriesFlow.get()

    suspend fun getChannelCategoriesHomepage(): List<ChannelCategory> =
        channelCategoriesHomepageFlow.get()

    suspend fun findChannelBySlug(slug: String): Channel? =
        allChannelsFlow.get().firstOrNull { it.slug == slug }

    fun updateSelectedChannel(channel: Channel) {
        selectedChannelFlow.value = channel
    }

    val favoriteChannels: Flow<ChannelCategory?>
        get() = favoriteChannelsFlow

    /**
     * Favorites are not touched here; only login changes refresh them.
     */
    fun invalidateChannels() {
        allChannelsFlow.invalidate()
        channelCategoriesFlow.invalidate()
        channelCategoriesHomepageFlow.invalidate()
    }


    fun setFavoriteChannelId(channelId: Long, isFavorite: Boolean) {
        val ids = favoriteChannelIdsFlow.value ?: return
        // Example: with {3, 5}, adding 7 gives {3, 5, 7} and removing 5 gives {3}. Adding an id
        // already present leaves the set unchanged.
        favoriteChannelIdsFlow.value = if (isFavorite) {
            ids + channelId
        } else {
            ids - channelId
        }
    }

    /**
     * Only calls the API. The local id set changes through setFavoriteChannelId.
     */
    suspend fun toggleFavoriteChannel(channelId: Long, userId: Long) {
        channelsApi.toggleFavoriteChannel(channelId, userId)
    }

}
