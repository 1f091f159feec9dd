/*
 * Groups named channels; id and channelType are optional and default to null.
 */
package ro.telnotor.common.models

import ro.telnotor.common.services.ChannelType

data class ChannelCategory(
    val id: Long? = null,
    val name: String,
    val channelType: ChannelType? = null,
    val channels: List<Channel>
)
