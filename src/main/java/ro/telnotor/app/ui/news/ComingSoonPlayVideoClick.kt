/*
 * Forwards each video string unchanged to the wrapped play-video callback.
 */
package ro.telnotor.app.ui.news

internal class ComingSoonPlayVideoClick(
    private val onPlayVideoClicked: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(videoGuid: String) {
        onPlayVideoClicked(videoGuid)
    }
}
