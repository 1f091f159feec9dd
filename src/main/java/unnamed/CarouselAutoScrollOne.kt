/*
 * Delegates to autoScroll with the given pager state, suspending until it returns.
 */
package unnamed

import androidx.compose.foundation.pager.PagerState

internal suspend fun carouselAutoScrollOne(pagerState: PagerState) {
    autoScroll(pagerState)
}
