package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.delete
import net.zenvevik.apiclient.get
import net.zenvevik.apiclient.post
import net.zenvevik.apiclient.formBody

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.Channel
import ro.telnotor.common.models.ChannelCategory
import ro.telnotor.common.models.ChannelStream

@Singleton
class ChannelsApi @Inject constructor(
    private val apiClient: TelnoTorApiClient,
) {

  /**
   * Only page 1 is fetched, with at most 100 active channels, so any beyond 100 are never loaded.
   */
  suspend fun getChannels(): List<Channel> = apiClient.get(
      path = "channels",
      query = mapOf(
          "_sort" to "order_id",
          "_ch_sort" to "custom",
          "active" to "Y",
          "_page" to 1,
          "_per_page" to 100,
          "_includes" to "current_show,full_schedule",
      ),
      parse = { it["data"].getArray().map { it.toChannel() } },
  )

  /**
   * schedule_id goes in the query, not the body. Returns the id of the reminder the server
   * created.
   */
  suspend fun setScheduleReminder(scheduleId: Long): Long = apiClient.post(
      path = "schedule-reminder",
      query = mapOf(
          "schedule_id" to scheduleId,
      ),
      parse = {
        it["data"]["id"].getLong()
      },
  )

  /**
   * The path uses the schedule id, not the reminder id returned by setScheduleReminder.
   */
  suspend fun deleteScheduleReminder(scheduleId: Long) = apiClient.delete(
      path = "schedule-reminder/$scheduleId",
      parse = {}
  )

  suspend fun getChannelStream(channelId: Long, deviceId: String, deviceName: String, deviceType: String): ChannelStream {
    // verify turns the two known error codes into exceptions before parsing. Any other error value
    // is not mapped here.
    return apiClient.post(
        path = "channels/play?source=mobile",
        body = formBody {
          value("id", channelId)
          value("device_id", deviceId)
          value("device_name", deviceName)
          value("device_type", deviceType)
          // Always asks for free playback.
          value("free", "Y")
        },
        verify = {
          when (it["error"].getStringOrNull()) {
            "no_more_free_seconds" -> throw PlaybackLimitReachedException()
            "geo_blocked_content" -> throw PlaybackGeoBlockedException()
          }
        },
        parse = {
          ChannelStream(
              link = it["data"]["link"].getString(),
              drmLink = it["data"]["drmLink"].getStringOrNull(),
              proxyLink = it["data"]["proxyLink"].getStringOrNull(),
              daiAssetId = it["data"]["daiAssetID"].getStringOrNull(),
          )
        },
    )
  }

  /**
   * Each favorite wraps its channel under channel.data.
   */
  suspend fun getFavoriteChannels(): List<Channel> = apiClient.get(
    path = "favorite-channels",
    parse = {
      it["data"].getArray().map { it["channel"]["data"].toChannel() }
    },
  )

  /**
   * The same request adds or removes the favorite, depending on its current state on the server.
   */
  suspend fun toggleFavoriteChannel(channelId: Long, userId: Long) = apiClient.post(
    path = "favorite-channels/toggle",
    body = formBody {
      value("channel_id", channelId)
      value("user_id", userId)
    },
    parse = {},
  )

  suspend fun getChannelCategories(): List<ChannelCategory> = apiClient.get(
    path = "channel-categories",
    parse = {
      it["data"]["categories"].getArray().map { it.toChannelCategory() }
    },
  )

  /**
   * Parsed the same way as getChannelCategories, but from the homepage path.
   */
  suspend fun getChannelCategoriesHomepage(): List<ChannelCategory> = apiClient.get(
    path = "channel-categories-hp",
    parse = {
      it["data"]["categories"].getArray().map { it.toChannelCategory() }
    },
  )
}
