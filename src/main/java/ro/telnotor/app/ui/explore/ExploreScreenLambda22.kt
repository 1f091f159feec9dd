/*
 * Stores the view model, the navigation and refresh callbacks, and three flag ints, then replays
 * them into exploreView whenever it is invoked with a Composer and a changed value. Nothing is
 * computed or cached between calls.
 */
package ro.telnotor.app.ui.explore

import androidx.compose.runtime.Composer

/**
 * Here onBackClicked and onSearchClicked take no arguments, unlike the String-taking versions held
 * for exploreScreen, so the two holders' callbacks cannot be swapped for each other.
 */
class ExploreScreenLambda22(
    private val viewModel: ExploreViewModel,
    private val onBackClicked: () -> Unit,
    private val onShowDetailsClicked: (String) -> Unit,
    private val onPlayVideoClicked: (String) -> Unit,
    private val onCategoryShowsClicked: (Long, Boolean, String) -> Unit,
    private val onChannelClicked: (String) -> Unit,
    private val onVideoEntityClicked: (Long) -> Unit,
    private val onSearchClicked: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onDisplayShowPreview: (String) -> Unit,
    private val onShowEntityClicked: (Long) -> Unit,
    private val onCategoryWebViewClicked: (String) -> Unit,
    private val changedFlags: Int,
    private val changedFlags1: Int,
    private val defaultFlags: Int
) : Function2<Composer?, Int?, Unit> {
    override operator fun invoke(composer: Composer?, changed1: Int?) {
        // Both changedFlags and changedFlags1 pass through in this order, ahead of defaultFlags.
        // Reordering them would compile but would hand exploreView the wrong bitmasks.
        exploreView(viewModel, onBackClicked, onShowDetailsClicked, onPlayVideoClicked, onCategoryShowsClicked, onChannelClicked, onVideoEntityClicked, onSearchClicked, onRefresh, onDisplayShowPreview, onShowEntityClicked, onCategoryWebViewClicked, changedFlags, changedFlags1, defaultFlags, composer, changed1)
    }
}
