/*
 * A Widget subtype that carries a name and a list of channels.
 */
package ro.telnotor.common.models

data class ChannelsWidget(
    val name: String,
    val channels: List<Channel>
) : Widget()
