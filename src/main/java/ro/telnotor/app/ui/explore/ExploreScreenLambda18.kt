/*
 * Stores every argument that exploreScreen takes, including the changed and default bitmask ints,
 * so the same call can be made again later. When invoked with a Composer and a changed value, it
 * hands all stored values plus those two to exploreScreen unchanged. It keeps no other state and
 * adds no logic of its own.
 */
package ro.telnotor.app.ui.explore

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.common.utils.DataState

/**
 * state1 and state2 are star-projected, so this holder does not care what payload either DataState
 * carries.
 */
class ExploreScreenLambda18(
    private val modifier: Modifier,
    private val listState: LazyListState,
    private val state1: DataState<*>,
    private val state2: DataState<*>,
    private val player: LocalStreamPlayer,
    private val tab: ExploreTab,
    private val onShowDetailsClicked: (String) -> Unit,
    private val onChannelClicked: (String) -> Unit,
    private val onCategoryShowsClicked: (Long, Boolean, String) -> Unit,
    private val onVideoEntityClicked: (Long) -> Unit,
    private val onRefresh: () -> Unit,
    private val onDisplayShowPreview: (String) -> Unit,
    private val onPlayVideoClicked: (String) -> Unit,
    private val onCategoryWebViewClicked: (String) -> Unit,
    private val onShowEntityClicked: (Long) -> Unit,
    private val onSearchClicked: (String) -> Unit,
    private val onFavouriteClicked: (String) -> Unit,
    private val onBackClicked: (String) -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : Function2<Composer?, Int?, Unit> {
    override operator fun invoke(composer: Composer?, changed1: Int?) {
        // The argument order must match exploreScreen's parameter list exactly. Many callbacks
        // share the (String) -> Unit type, such as onShowDetailsClicked, onChannelClicked and
        // onFavouriteClicked. Swapping two of them would still compile but would send taps to the
        // wrong handler.
        exploreScreen(modifier, listState, state1, state2, player, tab, onShowDetailsClicked, onChannelClicked, onCategoryShowsClicked, onVideoEntityClicked, onRefresh, onDisplayShowPreview, onPlayVideoClicked, onCategoryWebViewClicked, onShowEntityClicked, onSearchClicked, onFavouriteClicked, onBackClicked, changedFlags, defaultFlags, composer, changed1)
    }
}
