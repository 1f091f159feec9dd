/*
 * Same delegation as carouselAutoScrollOne: suspends in autoScroll for the given pager state.
 */
package unnamed

import androidx.compose.foundation.pager.PagerState

internal suspend fun carouselAutoScrollTwo(pagerState: PagerState) {
    autoScroll(pagerState)
}
