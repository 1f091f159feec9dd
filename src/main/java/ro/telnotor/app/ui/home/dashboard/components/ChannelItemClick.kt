/*
 * Adapts a callback that takes a channel slug into a handler that takes a channel item and passes
 * on its channel's slug.
 */
package ro.telnotor.app.ui.home.dashboard.components

import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel

class ChannelItemClick(
    private val onChannelClicked: (String) -> Unit,
) : (ChannelItemViewModel) -> Unit {
    override fun invoke(channel: ChannelItemViewModel) {
        onChannelClicked(channel.channel.slug)
    }
}
