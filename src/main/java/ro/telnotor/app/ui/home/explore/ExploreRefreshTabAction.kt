/*
 * Suspending action that asks the view model to refresh the selected tab fixed at construction;
 * the given scope is unused.
 */
package ro.telnotor.app.ui.home.explore

import kotlinx.coroutines.CoroutineScope

class ExploreRefreshTabAction(
    private val viewModel: ExploreViewModel,
    private val selectedTab: ExploreTab,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refreshTab(selectedTab)
    }
}
