/*
 * Shows a paged grid of shows for one entity, with a row of channel tabs above it that can switch
 * the listing. CategoryShowsScreen collects the view model's shows and channels flows and picks a
 * loader, the content or an empty state for each from its status. It sends tab clicks, the first
 * channel choice and next-page requests back to the view model. CategoryShowsView lays the shows
 * out in a fixed-column grid sized by window class and orientation, and hands its scroll state to
 * PaginationEffect. Each tile reports its show's slug on click, and the empty state's button calls
 * the back callback.
 */
package ro.telnotor.app.ui.explore

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.live.ChannelTabs
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.views.CategoryShowsLoader
import ro.telnotor.app.ui.views.ChannelTabsLoader
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.utils.PaginationEffect
import ro.telnotor.common.models.WidgetEntityType
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.isUninitializedOrLoading

@Composable
fun CategoryShowsScreen(
    viewModel: CategoryShowsViewModel = hiltViewModel(),
    entityId: Long,
    entityType: WidgetEntityType,
    title: String,
    onBackClicked: () -> Unit,
    onShowClicked: (String) -> Unit
) {
    val showsFlow = viewModel.showsFlow.collectAsState()
    val channelsFlow = viewModel.channelsFlow.collectAsState()
    // Remembered with no key, so after the first composition a new title argument is ignored; only
    // tab clicks change the header text from then on.
    val currentTitle = remember {
        mutableStateOf(title)
    }
    // Read through .value when the tabs are built, so the highlighted tab follows whatever the
    // view model holds rather than local state.
    val selectedChannel = viewModel.selectedChannel

    Column(
        modifier = Modifier
            .statusBarsPadding()
            .background(colorResource(R.color.bg_main))
    ) {
        CategoryShowsTopBar(
            modifier = Modifier
                .fillMaxWidth(),
            title = currentTitle.value,
            onBackClicked = onBackClicked
        )
        // There is no else branch, so any other channels status, such as a failure, shows no tab
        // row while the shows section below still renders.
        when {
            isUninitializedOrLoading(channelsFlow.value) -> {
                ChannelTabsLoader(Modifier.padding(bottom = 8.dp))
            }
            isSuccess(channelsFlow.value) -> {
                // Keyed on Unit, so it runs once each time this branch enters composition, and
                // again if the channels flow drops back to loading and then succeeds. It passes
                // the list read when it launches.
                LaunchedEffect(Unit) {
                    viewModel.selectInitialChannel(entityId, channelsFlow.value.getSuccess())
                }
                ChannelTabs(
                    modifier = Modifier.padding(bottom = 8.dp),
                    context = LocalContext.current,
                    title = "",
                    tabs = channelsFlow.value.getSuccess(),
                    selectedChannel = selectedChannel.value,
                    onChannelClicked = {
                        currentTitle.value = "${it.description} ${it.name}"
                        viewModel.updateSelectedChannel(it)
                    }
                )
            }
        }

        when {
            // A successful but empty list does not match the next branch and falls through to the
            // empty view, as does any non-success status.
            isUninitializedOrLoading(showsFlow.value) -> CategoryShowsLoader(Modifier.fillMaxSize())
            isSuccess(showsFlow.value) && showsFlow.value.getSuccess().isNotEmpty() -> {
                CategoryShowsView(
                    modifier = Modifier.fillMaxSize(),
                    shows = showsFlow.value.getSuccess(),
                    onShowClicked = onShowClicked,
                    onBackClicked = onBackClicked,
                    pageNumber = viewModel.pageNumber,
                    totalPages = viewModel.totalPages,
                    loadNextPage = {
                        viewModel.loadNextPageForEntity(entityId, entityType)
                    }
                )
            }
            else -> CategoryShowsEmptyView(onBackClicked)
        }
    }
}

@Composable
private fun CategoryShowsTopBar(
    modifier: Modifier,
    title: String,
    onBackClicked: () -> Unit
) {
    // Zero elevation and the screen's background colour make the bar blend into the page. The end
    // padding keeps a long title off the edge.
    TopAppBar(
        modifier = modifier.padding(end = 20.dp),
        backgroundColor = colorResource(R.color.bg_main),
        elevation = 0.dp
    ) {
        IconButton(
            onClick = onBackClicked,
            content = {
                Icon(
                    painter = painterResource(R.drawable.ic_nav_back),
                    contentDescription = stringResource(R.string.contentDescription),
                    tint = Color.Unspecified
                )
            }
        )

        Text(
            text = title,
            modifier = Modifier.padding(start = 24.dp, end = 20.dp),
            color = colorResource(R.color.white),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily.redHatDisplay,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
private fun CategoryShowsView(
    modifier: Modifier,
    shows: List<ShowItemViewModel>,
    onShowClicked: (String) -> Unit,
    onBackClicked: () -> Unit,
    pageNumber: Int,
    totalPages: Int,
    loadNextPage: suspend () -> Unit
) {
    val isExtendedWindowSize = LocalExtendedWindowSize.current
    val configuration = LocalConfiguration.current
    // Wide windows get more columns, most of all in landscape
    val columnCount = if (shows.isEmpty()) 1 else if (isExtendedWindowSize)
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 4 else 3
    else 2
    // This grid state is shared with PaginationEffect, which reads the scroll position from it.
    val state = rememberLazyGridState()
    // The page counters are plain Ints read from the view model at each recomposition, so they
    // only reach this effect after the parent recomposes.
    PaginationEffect(
        scrollState = state,
        pageNumber = pageNumber,
        totalPages = totalPages,
        loadNextPage = loadNextPage,
        itemsOnScreen = 0
    )
    LazyVerticalGrid(
        columns = GridCells.Fixed(columnCount),
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(
            start = 20.dp,
            top = 24.dp,
            end = 20.dp,
            bottom = 40.dp
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        if (shows.isNotEmpty()) {
            items(shows) { show ->
                CategoryShowItem(
                    modifier = Modifier.fillMaxWidth(),
                    show = show,
                    onShowClicked = onShowClicked
                )
            }
        } else {
            // The empty state goes in as a single grid item. Because columnCount is 1 whenever
            // shows is empty, that item spans the whole width.
            item {
                CategoryShowsEmptyView(onBackClicked)
            }
        }
    }
}

@Composable
private fun CategoryShowItem(
    modifier: Modifier,
    show: ShowItemViewModel,
    onShowClicked: (String) -> Unit
) {
    // Every tile has a 16:12 (4:3) box. For example, a 160dp-wide cell is 120dp tall. The title
    // takes its own height and the weighted image fills the rest.
    Column(
        modifier = modifier
            .aspectRatio(16f / 12f)
            .clickable {
                onShowClicked(show.slug)
            }
    ) {
        // While the image loads, Coil draws the placeholder. If show.image is null it draws the
        // fallback, which here is the same drawable.
        Image(
            painter = rememberAsyncImagePainter(
                model = show.image,
                placeholder = painterResource(R.drawable.ph_widget_listing),
                fallback = painterResource(R.drawable.ph_widget_listing)
            ),
            contentDescription = stringResource(R.string.contentDescription),
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp))
                .weight(1f),
            contentScale = ContentScale.Crop
        )
        // Limited to one line with an ellipsis so the text keeps a steady height and the image
        // keeps its share of the tile.
        Text(
            text = show.name,
            modifier = Modifier.padding(top = 8.dp),
            color = colorResource(R.color.white),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily.redHatDisplay,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
private fun CategoryShowsEmptyView(
    onBackClicked: () -> Unit
) {
    val isExtendedWindowSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    // The side padding narrows the message column on large screens. A wide window uses 200dp per
    // side in portrait and 334dp in any other orientation, and a compact window uses 32dp.
    val padding = if (isExtendedWindowSize) {
        val horizontalPadding = when(orientation) {
            Configuration.ORIENTATION_PORTRAIT -> 200
            else -> 334
        }
        Modifier.padding(start = horizontalPadding.dp, end = horizontalPadding.dp)
    } else Modifier.padding(start = 32.dp, end = 32.dp)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 16.dp)
    ) {
        // FillBounds stretches the illustration to the full width and ignores its aspect ratio.
        Image(
            painter = painterResource(R.drawable.ph_more_empty_state_top),
            contentDescription = stringResource(R.string.contentDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            contentScale = ContentScale.FillBounds
        )
        // The padding comes before fillMaxWidth in the chain, so the column fills the width left
        // inside that padding.
        Column(
            modifier = padding.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.explore_category_empty_title),
                fontSize = 22.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1
            )
            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(R.string.explore_category_empty_message),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
            // The action uses the same back callback as the top bar, so pressing it leaves this
            // screen rather than reloading it.
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                text = stringResource(R.string.explore_category_empty_action),
                onClick = onBackClicked
            )
        }
    }
}
