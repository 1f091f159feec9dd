/*
 * Holds one channel's identity, access flags, type and schedule data.
 */
package ro.telnotor.common.models

import ro.telnotor.common.services.ChannelType

/**
 * currentScheduleShow and adBanner default to null and fullSchedule to an empty list, so
 * constructor calls may leave them out.
 */
data class Channel(
    val id: Long,
    val name: String,
    val slug: String,
    val logo: String?,
    val description: String?,
    val free: Boolean,
    val drmGuid: String?,
    val currentScheduleShow: Schedule? = null,
    val fullSchedule: List<Schedule> = emptyList(),
    val channelType: ChannelType,
    val adBanner: VideoAdDetails? = null,
    val live: Boolean,
    val freeLabel: String?,
    val favorite: Boolean
)
