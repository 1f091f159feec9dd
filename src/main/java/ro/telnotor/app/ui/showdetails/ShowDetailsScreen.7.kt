package ro.telnotor.app.ui.showdetails

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import ro.telnotor.app.R
import ro.telnotor.app.ui.preview.EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_LANDSCAPE
import ro.telnotor.app.ui.preview.EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_PORTRAIT
import ro.telnotor.app.ui.preview.PreviewDialog

@Suppress("LongMethod", "LongParameterList")
@Composable
@ExperimentalMaterialApi
private fun SeasonSelectContent(
    state: LazyListState,
    episodes: ShowDetailsItemViewModel,
    onSeasonSelected: (SeasonItemViewModel) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .heightIn(max = 380.dp)
            .padding(top = 20.dp),
        state = state,
        contentPadding = PaddingValues(bottom = 40.dp)
    ) {
        // An empty filter list renders no rows, leaving only the padding.
        val seasons = episodes.seasonsFilter
        items(seasons) { season ->
            SeasonSelectListItem(season, episodes, onSeasonSelected)
        }
    }
}

@Suppress("LongMethod")
@Composable
@ExperimentalMaterialApi
private fun PeriodSelectModal(
    modifier: Modifier,
    state: ModalBottomSheetState,
    model: FiltersItemViewModel,
    onPeriodSelected: (year: YearItemViewModel, month: MonthItemViewModel) -> Unit,
    onFiltersRemoved: () -> Unit
) {
    // Only the top corners are rounded because the sheet rises from the bottom edge.
    val sheetShape = RoundedCornerShape(
        topStart = 16.dp,
        topEnd = 16.dp
    )

    // Only the sheet is drawn here, and the layout's own content slot is empty, so whether
    // anything shows depends entirely on the caller-owned state.
    ModalBottomSheetLayout(
        modifier = modifier,
        sheetState = state,
        sheetShape = sheetShape,
        sheetContent = {
            PeriodSelectContent(
                model = model,
                onPeriodSelected = onPeriodSelected,
                onFiltersRemoved = onFiltersRemoved
            )
        }
    ) {
    }
}

@Composable
fun PeriodSelectDialog(
    modifier: Modifier = Modifier,
    filtersDetails: FiltersItemViewModel,
    onPeriodSelected: (year: YearItemViewModel, month: MonthItemViewModel) -> Unit,
    onFiltersRemoved: () -> Unit,
    onDismiss: () -> Unit = {}
) {
    // Read from LocalConfiguration, so a rotation recomposes the dialog with the padding for the
    // new orientation.
    val windowHorizontalPadding =
        if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_LANDSCAPE
        } else {
            EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_PORTRAIT
        }

    PreviewDialog(
        modifier = modifier.padding(
            start = windowHorizontalPadding,
            end = windowHorizontalPadding
        ),
        verticalArrangement = Arrangement.Center,
        windowBackgroundColor = colorResource(id = R.color.bg_show_details_filters),
        content = {
            PeriodSelectContent(
                model = filtersDetails,
                onPeriodSelected = onPeriodSelected,
                onFiltersRemoved = onFiltersRemoved
            )
        },
        onDismiss = onDismiss
    )
}
