package ro.telnotor.common.api.endpoints

import java.time.format.DateTimeFormatter

import net.zenvevik.json.FluidJson

import ro.telnotor.common.models.Channel
import ro.telnotor.common.models.ChannelCategory
import ro.telnotor.common.models.Schedule
import ro.telnotor.common.models.VideoAdDetails
import ro.telnotor.common.services.ChannelType
import ro.telnotor.common.utils.toBool
import ro.telnotor.common.utils.toLocalDateTime

/**
 * Matches "day" and "start_time" joined by one space in toSchedule, so both fields must keep these
 * formats or parsing fails.
 */
private val showDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/**
 * isSport is checked before must_carry, so a channel flagged as both becomes SPORT. An empty
 * encrypted URL or fast label is stored as null. Missing schedule data gives a null current show
 * and an empty full schedule.
 */
fun FluidJson.toChannel() = Channel(
        id = get("id").long,
        title = get("channel_name").string,
        slug = get("slug").string,
        image = get("logoV2").stringOrNull,
        description = get("description").string,
        free = get("free").string.toBool(),
        url = get("encrypted_xml_url").stringOrNull?.takeIf(String::isNotEmpty),
        schedule = get("_includes")["current_show"]["data"].arrayOrNull?.firstOrNull()?.toSchedule(),
        fullSchedule = get("_includes")["full_schedule"]["data"].arrayOrNull?.map { it.toSchedule() } ?: emptyList(),
        type = when {
            get("isSport").int.toBool() -> ChannelType.SPORT
            get("must_carry").int.toBool() -> ChannelType.TV
            else -> ChannelType.OTHER
        },
        videoAdDetails = get("player_bottom_banner").stringOrNull?.let { image ->
            VideoAdDetails(
                    image = image,
                    url = get("url_player_bottom_banner")["url"].stringOrNull,
                    type = get("url_player_bottom_banner")["url_entity_type"].stringOrNull,
                    slug = get("url_player_bottom_banner")["slug"].stringOrNull
            )
        },
        isLive = get("is_live").intOrNull.toBool(),
        labelAdAlignText = get("is_fast_label").stringOrNull?.takeIf { it.isNotEmpty() },
        isFavorite = get("is_favorite").intOrNull.toBool()
)

fun FluidJson.toChannelCategory(): ChannelCategory {
    val id = get("channel_category_id").long
    val title = get("category_title").string
    val channels = get("channels").array.map { it.toChannel() }

    return ChannelCategory(id, title, channels = channels)
}

/**
 * The start time comes from two separate fields, the date and the time of day.
 */
fun FluidJson.toSchedule(): Schedule = Schedule(
        id = get("id").long,
        title = get("title").string,
        time = toLocalDateTime("${get("day").string} ${get("start_time").string}", format = showDateFormatter),
        reminderId = get("schedule_reminder")["data"]["id"].longOrNull
)
