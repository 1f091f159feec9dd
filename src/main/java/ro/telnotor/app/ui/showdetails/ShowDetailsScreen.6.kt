package ro.telnotor.app.ui.showdetails

import android.content.res.Configuration
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R
import ro.telnotor.app.ui.preview.EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_LANDSCAPE
import ro.telnotor.app.ui.preview.EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_PORTRAIT
import ro.telnotor.app.ui.preview.PreviewDialog
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.views.Border
import ro.telnotor.app.ui.views.customBorder

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SeasonSelectModal(
    modifier: Modifier,
    sheetState: ModalBottomSheetState,
    listState: LazyListState,
    onSeasonSelected: (Long) -> Unit,
    model: ShowDetailsItemViewModel,
) {
    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    // The main content is empty, so this layout shows only the bottom sheet, with its top corners
    // rounded by the shape above.
    ModalBottomSheetLayout(
        sheetContent = { SeasonSelectContent(listState, onSeasonSelected, model) },
        modifier = modifier,
        sheetState = sheetState,
        sheetShape = shape,
    ) {}
}

@Composable
private fun SeasonSelectDialog(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    onSeasonSelected: (Long) -> Unit,
    model: ShowDetailsItemViewModel,
    onDismiss: () -> Unit = {},
) {
    // Horizontal padding follows the current orientation, so rotating the device recomposes the
    // dialog with the other padding.
    PreviewDialog(
        modifier = modifier.padding(horizontal = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_LANDSCAPE else EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_PORTRAIT),
        verticalArrangement = Arrangement.Center,
        backgroundColor = colorResource(R.color.bg_show_details_filters),
        content = { SeasonSelectContent(listState, onSeasonSelected, model) },
        onDismiss = onDismiss,
    )
}

/**
 * Shared by the bottom sheet and the dialog, so both show the same title and season list.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun SeasonSelectContent(
    listState: LazyListState,
    onSeasonSelected: (Long) -> Unit,
    model: ShowDetailsItemViewModel,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.bg_show_details_seasons))
            .customBorder(top = Border(1.dp, colorResource(R.color.bg_preview_border))),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 52.dp),
                text = stringResource(R.string.show_details_seasons_picker_title),
                color = colorResource(R.color.white),
                fontSize = 20.sp,
                fontFamily = FontFamily.redHatDisplay,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // Disables the overscroll effect on the season list
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                // Collected as state, so a change in seasons or the current season redraws the
                // list and its height.
                val seasonsWrapper: SeasonsWrapper? by model.seasons.collectAsState()
                val currentSeasonId: Long by model.currentSeasonId.collectAsState()
                val listHeight = seasonsWrapper?.seasons?.run {
                    // Height grows 32dp per season and stops at 144dp, so 3 seasons give 96dp,
                    // while 6 seasons (192dp) are capped at 144dp and the rest scroll. Null
                    // seasons give 0dp.
                    min(144.dp, this.size.toFloat() * 32.dp)
                } ?: 0.dp
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().height(listHeight).padding(vertical = 32.dp, horizontal = 10.dp),
                    state = listState,
                ) {
                    // A null wrapper or null season list shows no rows instead of failing.
                    val seasons = seasonsWrapper?.seasons.orEmpty()
                    // Items are keyed by season id, so ids must be unique within the list; Compose
                    // rejects duplicate keys in a lazy list.
                    itemsIndexed(
                        items = seasons,
                        key = { index, it -> it.id },
                    ) { index, it ->
                        Text(
                            modifier = Modifier.padding(bottom = if (index == seasons.lastIndex) 0.dp else 16.dp)
                                .fillMaxWidth()
                                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                                    // Reports the season id, not its list index.
                                    onSeasonSelected(it.id)
                                },
                            text = it.title,
                            color = colorResource(id = if (it.id == currentSeasonId) R.color.text_in_control_active else R.color.white),
                            fontSize = 16.sp,
                            fontFamily = FontFamily.redHatDisplay,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}
