/*
 * Loads channels, channel categories, favorites and stream links, and sets or removes schedule
 * reminders. Every channel list goes through toChannel, which fills schedule fields with
 * toSchedule; toChannelCategory applies toChannel to each category's channels. Each endpoint call
 * passes the reply to its parse lambda, which calls these mappers. getChannelStream also runs
 * checkError before parse, turning two server error codes into exceptions.
 */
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
import net.zenvevik.json.FluidJson
import ro.telnotor.common.models.Schedule
import ro.telnotor.common.models.VideoAdDetails
import ro.telnotor.common.services.ChannelType
import ro.telnotor.common.utils.toBool
import ro.telnotor.common.utils.toLocalDateTime

@Singleton
class ChannelsApi @Inject constructor(
    private val apiClient: TelnoTorApiClient,
) {

  /**
   * Requests a single page of at most 100 active channels, so any beyond the first 100 are not
   * returned. The includes fill the current-show and full-schedule fields in toChannel.
   */
  suspend fun getChannels(): List<Channel> = apiClient.get(
      path = "channels",
      params = mapOf(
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
   * The schedule id travels as a query parameter. The returned value is the id of the new
   * reminder.
   */
  suspend fun setScheduleReminder(scheduleId: Long): Long = apiClient.post(
      path = "schedule-reminder",
      params = mapOf(
          "schedule_id" to scheduleId,
      ),
      parse = {
        it["data"]["id"].getLong()
      },
  )

  /**
   * Deletes by schedule id in the path, not by the reminder id that setScheduleReminder returns.
   */
  suspend fun deleteScheduleReminder(scheduleId: Long) = apiClient.delete(
      path = "schedule-reminder/$scheduleId",
      parse = {}
  )

  /**
   * The query string source=mobile is part of the path, and free is always sent as Y.
   */
  suspend fun getChannelStream(channelId: Long, deviceId: String, deviceName: String, deviceType: String): ChannelStream {
    return apiClient.post(
        path = "channels/play?source=mobile",
        body = formBody {
          value("id", channelId)
          value("device_id", deviceId)
          value("device_name", deviceName)
          value("device_type", deviceType)
          value("free", "Y")
        },
        checkError = {
          when (it["error"].getStringOrNull()) {
            "no_more_free_seconds" -> throw PlaybackLimitReachedException()
            "geo_blocked_content" -> throw PlaybackGeoBlockedException()
          }
        },
        parse = {
          ChannelStream(
              url = it["data"]["link"].getString(),
              drmUrl = it["data"]["drmLink"].getStringOrNull(),
              drmProxy = it["data"]["proxyLink"].getStringOrNull(),
              daiAssetKey = it["data"]["daiAssetID"].getStringOrNull(),
          )
        },
    )
  }

  /**
   * Each favorite entry wraps its channel under channel.data.
   */
  suspend fun getFavoriteChannels(): List<Channel> = apiClient.get(
    path = "favorite-channels",
    parse = {
      it["data"].getArray().map { it["channel"]["data"].toChannel() }
    },
  )

  /**
   * The same call both adds and removes a favorite, depending on its current state on the server.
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
   * Differs from getChannelCategories only in the path; both parse categories the same way.
   */
  suspend fun getChannelCategoriesHomepage(): List<ChannelCategory> = apiClient.get(
    path = "channel-categories-hp",
    parse = {
      it["data"]["categories"].getArray().map { it.toChannelCategory() }
    },
  )
}

/**
 * Empty drm and free-label strings become null. isSport is checked before must_carry, so a channel
 * flagged as both becomes SPORT. A banner is built only when an image is present. The current show
 * is the first entry of current_show.data, and a missing full_schedule gives an empty list.
 */
fun FluidJson.toChannel() = Channel(
        id = get("id").long,
        name = get("channel_name").string,
        slug = get("slug").string,
        logo = get("logoV2").stringOrNull,
        description = get("description").string,
        free = get("free").string.toBool(),
        drmGuid = get("encrypted_xml_url").stringOrNull?.takeIf(String::isNotEmpty),
        currentScheduleShow = get("_includes")["current_show"]["data"].arrayOrNull?.firstOrNull()?.toSchedule(),
        fullSchedule = get("_includes")["full_schedule"]["data"].arrayOrNull?.map { it.toSchedule() } ?: emptyList(),
        channelType = when {
            get("isSport").int.toBool() -> ChannelType.SPORT
            get("must_carry").int.toBool() -> ChannelType.TV
            else -> ChannelType.OTHER
        },
        adBanner = get("player_bottom_banner").stringOrNull?.let { image ->
            VideoAdDetails(
                    imageUrl = image,
                    destinationUrl = get("url_player_bottom_banner")["url"].stringOrNull,
                    entityType = get("url_player_bottom_banner")["url_entity_type"].stringOrNull,
                    slug = get("url_player_bottom_banner")["slug"].stringOrNull
            )
        },
        live = get("is_live").intOrNull.toBool(),
        freeLabel = get("is_fast_label").stringOrNull?.takeIf { it.isNotEmpty() },
        favorite = get("is_favorite").intOrNull.toBool()
)

/**
 * Uses array rather than arrayOrNull, so each category must carry a channels array.
 */
fun FluidJson.toChannelCategory(): ChannelCategory {
    val id = get("channel_category_id").long
    val title = get("category_title").string
    val channels = get("channels").array.map { it.toChannel() }

    return ChannelCategory(id, title, channels = channels)
}

/**
 * Joins day and start_time with a space before parsing. reminderId is null when the show has no
 * reminder.
 */
fun FluidJson.toSchedule(): Schedule = Schedule(
        id = get("id").long,
        name = get("title").string,
        date = "${get("day").string} ${get("start_time").string}".toLocalDateTime(showDateFormatter),
        reminderId = get("schedule_reminder")["data"]["id"].longOrNull
)
