/*
 * Adapts a two-argument channel callback into a no-argument action that passes the channel's slug,
 * then its name.
 */
package ro.telnotor.app.ui.views

import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel

class ChannelClickAction(
    private val onChannelClicked: (String, String) -> Unit,
    private val channel: ChannelItemViewModel,
) : () -> Unit {
    override fun invoke() {
        onChannelClicked(channel.channel.slug, channel.channel.name)
    }
}
