package ro.telnotor.app.ui.showdetails

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.app.ui.theme.redHatDisplay

// This file holds part of the show details screen. It contains the tab row,
// with its click handler and tab labels, and the filters row, which draws the
// season and period selectors.

@Composable
fun ShowDetailsTabs(
    showDetailsItemViewModel: ShowDetailsItemViewModel,
    onSelectTab: (ShowDetailsTab) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(start = 8.dp, end = 16.dp)
            .fillMaxWidth()
            .height(48.dp)
    ) {
        // The selection lives only in this composable and starts at the first tab. onSelectTab
        // fires only on a click, so the initial tab is never reported.
        var selectedTabIndex by remember { mutableStateOf(0) }

        // Each tab is followed by a 6dp spacer, including the last one. Clicking a tab stores its
        // index and reports the tab at that same index.
        showDetailsItemViewModel.tabs.forEachIndexed { index: Int, tab: ShowDetailsTab ->

            Column(
                modifier = Modifier
                    .height(36.dp)
                    .padding(top = 12.dp)
                    .wrapContentHeight()
                    .selectable(
                        enabled = true,
                        selected = selectedTabIndex == index,
                        onClick = {
                            selectedTabIndex = index
                            onSelectTab(showDetailsItemViewModel.tabs[selectedTabIndex])
                        },
                        role = Role.Tab,
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val modifier = Modifier.padding(bottom = 6.dp)

                // The when covers every ShowDetailsTab value with no else branch, so adding a new
                // tab value will not compile until it gets a label here.
                val text = when (tab) {
                    ShowDetailsTab.EPISODES -> stringResource(ro.telnotor.app.R.string.show_details_first_tab)
                    ShowDetailsTab.EXCLUSIVE -> stringResource(ro.telnotor.app.R.string.show_details_second_tab)
                    ShowDetailsTab.TRAILERS -> stringResource(ro.telnotor.app.R.string.show_details_third_tab)
                    ShowDetailsTab.RECOMMENDATIONS -> stringResource(ro.telnotor.app.R.string.show_details_forth_tab)
                    ShowDetailsTab.DETAILS -> stringResource(ro.telnotor.app.R.string.show_details_fifth_tab)
                }

                // Only the font weight shows which tab is selected: Bold when selected, SemiBold
                // otherwise. maxLines = 1 keeps every label on one line within the 36dp column.
                androidx.compose.material.Text(
                    text = text,
                    modifier = modifier,
                    color = colorResource(id = R.color.white),
                    fontFamily = FontFamily.redHatDisplay,
                    fontWeight = if (selectedTabIndex == index) FontWeight.Bold else FontWeight.SemiBold,
                    fontSize = 14.sp,
                    letterSpacing = 0.sp,
                    maxLines = 1,
                )
                // This 2dp track is drawn for every tab, so all columns stay the same height
                // whether or not they are selected.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 6.dp)
                        .fillMaxWidth()
                        .height(2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The 80dp underline is centred in the track and drawn only under the selected
                    // tab.
                    if (selectedTabIndex == index) {
                        Box(
                            modifier = Modifier
                                .width(80.dp)
                                .height(2.dp)
                                .background(colorResource(id = R.color.white))
                        )
                    }

                }
            }

            Spacer(modifier = Modifier.width(6.dp))
        }

    }
}

@Composable
private fun ShowDetailsFilters(
    modifier: Modifier,
    showDetailsItemViewModel: ShowDetailsItemViewModel,
    filtersItemViewModel: FiltersItemViewModel,
    onClickFilterSeason: () -> Unit,
    onClickFilterPeriod: () -> Unit,
    episodes: List<VideoItemViewModel>
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The season chip appears only when there are seasons. The same flag decides whether the
        // period chip gets a start gap.
        val wrapContent = showDetailsItemViewModel.seasons.isNotEmpty()
        if (wrapContent) {
            // The season label's width is sized only when episodes are present. It uses
            // IntrinsicSize.Max on an extended window, or when there is no period chip. Otherwise
            // it uses IntrinsicSize.Min, which narrows the label to its longest word and lets it
            // wrap to the two-line limit beside the period chip.
            val columnModifier = if (episodes.isNotEmpty() == true) {
                Modifier
                    .width(if (LocalExtendedWindowSize.current || filtersItemViewModel.years.isEmpty()) IntrinsicSize.Max else IntrinsicSize.Min)
                    .wrapContentWidth(Alignment.Start)
            } else {
                Modifier
            }
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(colorResource(id = R.color.bg_show_details_filters))
                    .clickable(
                        onClick = onClickFilterSeason,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Long season names are cut after two lines with an ellipsis, and the chip stays
                // 40dp tall.
                Text(
                    text = showDetailsItemViewModel.selectedSeason,
                    modifier = columnModifier
                        .padding(start = 16.dp, end = 16.dp)
                        .align(Alignment.CenterVertically),
                    color = colorResource(id = R.color.white),
                    fontFamily = FontFamily.redHatDisplay,
                    fontSize = 14.sp,
                    maxLines = 2,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                )
                Image(
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(24.dp)
                        .align(Alignment.CenterVertically),
                    painter = painterResource(R.drawable.ic_filters_chevron_down),
                    contentDescription = stringResource(R.string.contentDescription),
                )
            }
        }
        // The period chip is shown only when years exist. Its 12dp start padding applies only when
        // the season chip comes before it.
        if (filtersItemViewModel.years.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .padding(start = if (wrapContent) 12.dp else 0.dp)
                    .height(40.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(colorResource(id = R.color.bg_show_details_filters))
                    .clickable(
                        onClick = onClickFilterPeriod,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = filtersItemViewModel.selectedPeriod,
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .align(Alignment.CenterVertically),
                    color = colorResource(id = R.color.white),
                    fontFamily = FontFamily.redHatDisplay,
                    fontSize = 14.sp,
                    maxLines = 2,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                )
                Image(
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(24.dp)
                        .align(Alignment.CenterVertically),
                    painter = painterResource(R.drawable.ic_filters_chevron_down),
                    contentDescription = stringResource(R.string.contentDescription),
                )
            }
        }
    }
}
