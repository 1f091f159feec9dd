package ro.telnotor.app.ui.showdetails

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import ro.telnotor.app.R
import java.util.Locale

/**
 * Small label above a bold value, with 8dp between them.
 */
@Composable
private fun ShowDetailsRestrictionsSection(
    label: String,
    value: String
) {
    Column {
        Text(
            text = label,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 16.sp
        )
        Text(
            text = value,
            modifier = Modifier.padding(top = 8.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 18.sp
        )
    }
}

@Composable
private fun ShowDetailsTopBar(
    modifier: Modifier,
    onBackClick: () -> Unit,
    onShareClick: () -> Unit,
    title: String,
    isTitleVisible: Boolean
) {
    // Transparent with zero elevation, so the bar draws no background or shadow of its own.
    TopAppBar(
        modifier = modifier.fillMaxWidth(),
        backgroundColor = colorResource(R.color.transparent),
        elevation = 0.dp
    ) {
        IconButton(onClick = { onBackClick() }) {
            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null, tint = Color.White)
        }
        // The title is kept in the layout and only faded in, so the action buttons don't move
        Text(
            text = title,
            modifier = Modifier
                .alpha(if (isTitleVisible) 1f else 0f)
                .weight(1f)
                .padding(start = 24.dp),
            color = colorResource(R.color.white),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        IconButton(onClick = { onShareClick() }) {
            Icon(imageVector = Icons.Filled.Share, contentDescription = null, tint = Color.White)
        }
    }
}

@Composable
private fun ShowDetailsTabs(
    modifier: Modifier,
    model: ShowDetailsItemViewModel,
    selectedTab: ShowDetailsTab,
    onSelectTab: (ShowDetailsTab) -> Unit
) {
    // Remembered once with no keys, so later changes to selectedTab or model.tabs don't reset it.
    // Only a tab click updates it. selectedTab is expected to be one of model.tabs.
    val selectedIndex = remember { mutableStateOf(model.tabs.indexOf(selectedTab)) }

    // The Box lets the divider sit at the bottom of the tab row across the full width. The row's
    // built-in divider is disabled, and edgePadding is 0 so tabs start flush.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The indicator spans the selected tab's width minus 20dp on each side, with rounded 2dp
        // corners.
        ScrollableTabRow(
            selectedTabIndex = selectedIndex.value,
            modifier = modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            edgePadding = 0.dp,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier
                        .tabIndicatorOffset(tabPositions[selectedIndex.value])
                        .padding(horizontal = 20.dp)
                        .clip(RoundedCornerShape(2.dp)),
                    height = 4.dp,
                    color = colorResource(R.color.bg_tab_selected)
                )
            },
            divider = {} // Remove divider here
        ) {
            // In the click handler, tracking runs before the local index and the caller's
            // onSelectTab are updated.
            model.tabs.forEachIndexed { pos, item ->
                Tab(
                    selected = selectedIndex.value == pos,
                    onClick = {
                        val clickedTab = model.tabs[pos]
                        when {
                            // Comments and Season tabs go to their own handlers. Every other tab
                            // is tracked with a 1-based position, so the third tab reports 3.
                            clickedTab is ShowDetailsTab.Comments -> model.onCommentsClicked()
                            clickedTab is ShowDetailsTab.Season -> model.onSeasonTabClicked()
                            else -> model.trackCarouselTabClick(pos + 1, clickedTab.id())
                        }
                        selectedIndex.value = pos
                        onSelectTab(clickedTab)
                    },
                    enabled = true,
                    text = {
                        Text(
                            modifier = Modifier
                                .padding(horizontal = 4.dp),
                            fontSize = 18.sp,
                            fontWeight = if (selectedIndex.value == pos) FontWeight.Bold else FontWeight.Normal,
                            color = Color.White,
                            lineHeight = 18.sp,
                            text = when (item) {
                                is ShowDetailsTab.Season -> when (item.seasonNumber) {
                                    // seasonNumber has special meanings: null gives the generic
                                    // season label, -1 the specials label and 0 the all-seasons
                                    // label. Any other value is formatted into the numbered label,
                                    // e.g. 2 fills the number slot with 2.
                                    null -> stringResource(R.string.show_details_season)

                                    -1 -> stringResource(R.string.generic_specials)

                                    0 -> stringResource(R.string.generic_all_seasons)

                                    else -> String.format(
                                        Locale.getDefault(),
                                        stringResource(R.string.show_details_season_number),
                                        item.seasonNumber
                                    )
                                }

                                is ShowDetailsTab.Comments -> stringResource(R.string.generic_comments)

                                // For moreLikeThis, use the tab name if available, otherwise use default text
                                is ShowDetailsTab.MoreLikeThis -> item.tabName
                                    ?: stringResource(R.string.generic_recommended)

                                else -> stringResource(R.string.generic_recommended)
                            }
                        )
                    },
                    interactionSource = object : MutableInteractionSource {
                        // Nothing is ever emitted, so tabs show no pressed, ripple or focus
                        // indication. tryEmit still reports every interaction as accepted.
                        override val interactions: Flow<Interaction> = emptyFlow()
                        override suspend fun emit(interaction: Interaction) {}
                        override fun tryEmit(interaction: Interaction): Boolean = true
                    }
                )
            }
        }

        // Full-width divider line below the tabs
        Divider(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(), color = colorResource(R.color.bg_tab_divider), thickness = 1.dp)
    }
}
