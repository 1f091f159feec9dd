/*
 * Forwards a chosen channel slug to the live view model.
 */
package ro.telnotor.app.ui.live

private suspend fun selectChannel(viewModel: LiveViewModel, selectedChannelSlug: String) {
    viewModel.updateSelectedChannel(selectedChannelSlug)
}
