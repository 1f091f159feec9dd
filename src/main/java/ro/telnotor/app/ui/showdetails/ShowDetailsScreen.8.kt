package ro.telnotor.app.ui.showdetails

import androidx.compose.ui.unit.dp
import kotlin.math.ceil

private val EPISODE_ITEM_HEIGHT = 80.dp
private val RECOMMENDATION_ITEM_HEIGHT = 148.dp

// Estimated height, in dp, of the selected tab's content plus the recommendations grid.
private fun calculateContentHeight(
    item: ShowDetailsItemViewModel,
    videoCount: Int,
    selectedTab: ShowDetailsTab,
): Float {
    // Two recommendations per row, rounded up: 5 items give 3 rows, so 3 × 188dp = 564dp; none
    // gives 0.
    val gridRows = ceil(item.recommendations.size / 2.0).toInt()
    val gridHeight =
        gridRows * (RECOMMENDATION_ITEM_HEIGHT + 20.dp + 20.dp)
    val recommendationGridHeight =
        gridHeight + 36.dp
    val spacer = 42.dp

    return when (selectedTab) {
        ShowDetailsTab.EPISODES -> {
            // Only the episodes tab adds this fixed 64dp.
            64.dp +
                ((EPISODE_ITEM_HEIGHT * videoCount) + 20.dp) +
                spacer +
                recommendationGridHeight +
                spacer
        }

        ShowDetailsTab.EXCLUSIVE -> {
            ((EPISODE_ITEM_HEIGHT * item.exclusiveVideos.size) + 20.dp) +
                spacer +
                recommendationGridHeight +
                spacer
        }

        ShowDetailsTab.TRAILERS -> {
            ((EPISODE_ITEM_HEIGHT * item.trailers.size) + 20.dp) +
                spacer +
                recommendationGridHeight +
                spacer
        }

        // The grid is counted here without the extra 36dp the list tabs add.
        ShowDetailsTab.RECOMMENDATIONS -> {
            20.dp + gridHeight + spacer
        }

        ShowDetailsTab.DETAILS -> {
            20.dp + gridHeight + spacer
        }
    }.value
}

// Passes the chosen year on together with its currently selected month, if any.
private fun selectYearWithMonth(
    recompute: (YearItemViewModel?, MonthItemViewModel?) -> Unit,
    year: YearItemViewModel?,
) {
    // A null year passes a null month; otherwise the first selected date, or null if none is
    // selected.
    recompute(
        year,
        year?.dates?.firstOrNull { date -> date.selected },
    )
}
