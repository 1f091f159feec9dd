/*
 * Back callback that reads selectedChannel when invoked, not when built, and passes that channel's
 * slug, or null if no channel is selected.
 */
package ro.telnotor.app.ui.live

import androidx.compose.runtime.MutableState
import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel

internal class ScheduleScreenBackAction(
    private val onBackClick: (String?) -> Unit,
    private val selectedChannel: MutableState<ChannelItemViewModel?>
) : () -> Unit {
    override fun invoke() {
        onBackClick(selectedChannel.value?.slug)
    }
}
