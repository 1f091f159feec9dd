/*
 * Renders a screen of shows for one category or channel: an optional row of channel tabs sits
 * above a paginated grid of show tiles. CategoryShowsScreen collects the view model's shows and
 * channels flows. Once channels load, it either loads shows for the category or selects a starting
 * channel. Tapping a tab retitles the bar and switches the channel in the view model. The shows
 * state then chooses between a loader, the grid and an empty state whose button calls the back
 * callback. The grid hands the view model's page counters to PaginationEffect, which requests
 * further pages through loadNextPageForEntity.
 */
package ro.telnotor.app.ui.home.explore.category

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
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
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

/**
 * viewModel has a default but comes before parameters without one, so callers must pass the other
 * arguments by name unless they also pass the view model. Navigation supplies entityId, entityType
 * and title, and all three are used again when loading later pages.
 */
@Composable
fun CategoryShowsScreen(
    viewModel: CategoryShowsViewModel = hiltViewModel(),
    entityId: Long,
    entityType: WidgetEntityType,
    title: String,
    onBackClicked: () -> Unit,
    onShowClicked: (slug: String) -> Unit,
) {
    val showsState = viewModel.showsFlow.collectAsState()
    val channelsState = viewModel.channelsFlow.collectAsState()

    // remember has no key, so the bar keeps the first title it was given even if the caller
    // recomposes with a new one. Only a tab tap changes it after that.
    val titleState = remember { mutableStateOf(title) }
    // Only the holder is taken here. Its value is read where the tab row is built, so the
    // highlighted tab follows the view model's selection.
    val selectedChannel = viewModel.selectedChannel

    Column(
        modifier = Modifier
            .statusBarsPadding()
            .background(colorResource(R.color.bg_main))
    ) {
        CategoryShowsTopBar(
            title = titleState.value,
            modifier = Modifier.fillMaxWidth(),
            onBackClicked = onBackClicked,
        )

        // Any other channels state, such as a failure, shows no tab row. The effect below, which
        // starts the first shows load, also does not run then.
        if (channelsState.value.isUninitializedOrLoading) {
            ChannelTabsLoader(
                modifier = Modifier
                    .padding(bottom = 8.dp),
            )
        } else if (channelsState.value.isSuccess) {
            // Runs once each time the success branch enters composition, with the channel list as
            // it is at launch. If channels reload and succeed again, the branch re-enters and the
            // initial selection runs again. A category selects no channel tab.
            LaunchedEffect(Unit) {
                if (entityType == WidgetEntityType.CATEGORY) {
                    // Categories load their shows straight away. Every other entity type reaches
                    // shows only through channel selection.
                    viewModel.loadShowsForEntity(entityId, entityType)
                } else {
                    // The view model receives the entity id together with the loaded channel list.
                    // That lets it pick the starting channel without another request.
                    viewModel.selectInitialChannel(entityId, channelsState.value.getSuccess())
                }
            }

            val context = LocalContext.current
            ChannelTabs(
                modifier = Modifier
                    .padding(bottom = 8.dp),
                context = context,
                title = "",
                tabs = channelsState.value.getSuccess(),
                selectedChannel = selectedChannel.value,
            ) {
                // The bar title is the tab's description, a space, then its name. For example,
                // description "A" and name "B" give "A B".
                titleState.value = it.description + " " + it.name
                viewModel.updateSelectedChannel(it)
            }
        }

        // A successful but empty list and a failed load both fall through to the empty view at the
        // end.
        if (showsState.value.isUninitializedOrLoading) {
            CategoryShowsLoader(
                modifier = Modifier
                    .fillMaxSize(),
            )
        } else if (showsState.value.isSuccess && showsState.value.getSuccess().isNotEmpty()) {
            // The view model's page counters are read on each recomposition. This lets the
            // pagination effect see updated values after each page arrives.
            CategoryShowsView(
                modifier = Modifier
                    .fillMaxSize(),
                shows = showsState.value.getSuccess(),
                onShowClicked = onShowClicked,
                onBackClicked = onBackClicked,
                pageNumber = viewModel.pageNumber,
                totalPages = viewModel.totalPages,
                loadNextPage = {
                    viewModel.loadNextPageForEntity(entityId, entityType)
                },
            )
        } else {
            CategoryShowsEmptyView(
                onBackClicked = onBackClicked
            )
        }
    }
}

@Composable
private fun CategoryShowsTopBar(
    modifier: Modifier,
    title: String,
    onBackClicked: () -> Unit
) {
    // The end padding keeps the ellipsized title away from the bar's right edge.
    TopAppBar(
        modifier = modifier
            .padding(end = 20.dp),
        backgroundColor = colorResource(R.color.bg_main),
        elevation = 0.dp
    ) {
        IconButton(
            onClick = onBackClicked
        ) {
            backIcon()
        }
        Text(
            modifier = Modifier.padding(start = 24.dp, end = 20.dp),
            text = title,
            color = colorResource(R.color.white),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily.redHatDisplay,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Lays out show tiles in a fixed-column grid and asks for more pages as the user scrolls. For
 * example, ten shows on an extended window in portrait give three columns. That makes four rows,
 * and the last row holds one tile.
 */
@Composable
private fun CategoryShowsView(
    modifier: Modifier,
    shows: List<ShowItemViewModel>,
    onShowClicked: (slug: String) -> Unit,
    onBackClicked: () -> Unit,
    pageNumber: Int,
    totalPages: Int,
    loadNextPage: suspend () -> Unit,
) {
    val size = shows.size
    val extended = LocalExtendedWindowSize.current
    val landscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // A single column holds the empty state; wide windows get more columns
    val columns = when {
        size == 0 -> 1
        extended -> if (landscape) 4 else 3
        else -> 2
    }

    // The grid state is remembered, so the scroll position survives recomposition while new pages
    // are appended. PaginationEffect observes this same state object.
    val state = rememberLazyGridState()
    PaginationEffect(state, pageNumber, totalPages, loadNextPage, 0)

    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 40.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        if (shows.isNotEmpty()) {
            // Items have no explicit key, so the grid tracks them by position in the list.
            items(shows) {
                CategoryShowItem(
                    modifier = Modifier.fillMaxWidth(),
                    show = it,
                    onShowClicked = onShowClicked
                )
            }
        } else {
            item {
                CategoryShowsEmptyView(onBackClicked = onBackClicked)
            }
        }
    }
}

/**
 * Draws one clickable 4:3 tile. The image is weighted to take whatever height is left after the
 * one-line name and its 8dp top padding. For example, a tile 160dp wide is 120dp tall, and the
 * image gets 120dp minus the text row.
 */
@Composable
internal fun CategoryShowItem(
    modifier: Modifier,
    show: ShowItemViewModel,
    onShowClicked: (slug: String) -> Unit,
) {
    Column(
        modifier = modifier
            .testTag("category_show_item")
            .aspectRatio(4f / 3f)
            .clickable(
                onClick = { onShowClicked(show.slug) },
            ),
    ) {
        Image(
            painter = rememberAsyncImagePainter(
                model = show.image,
                fallback = painterResource(id = R.drawable.ph_widget_listing),
                placeholder = painterResource(id = R.drawable.ph_widget_listing),
            ),
            contentDescription = stringResource(id = R.string.contentDescription),
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp))
                .weight(1f),
            contentScale = ContentScale.Crop,
        )

        Text(
            modifier = Modifier
                .padding(top = 8.dp),
            text = show.name,
            color = colorResource(R.color.white),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily.redHatDisplay,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Shows the empty-state artwork, a title, a message and a button that leads back. It is used both
 * by the screen and by the grid when it receives an empty list.
 */
@Composable
private fun CategoryShowsEmptyView(
    onBackClicked: () -> Unit,
) {
    val extended = LocalExtendedWindowSize.current
    // Anything other than portrait, including landscape, counts as not portrait here. On an
    // extended window that selects the wider 334dp side padding.
    val portrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

    // This padding applies only to the inner text-and-button column, so the artwork above still
    // spans the full width. Extended windows get 200dp in portrait and 334dp otherwise; other
    // windows get 32dp.
    val modifier = if (extended) {
        Modifier
            .padding(horizontal = if (portrait) 200.dp else 334.dp)
    } else {
        Modifier
            .padding(horizontal = 32.dp)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 16.dp),
    ) {
        // FillBounds stretches the artwork to the full width without keeping its aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.ph_more_empty_state_top),
            contentDescription = stringResource(id = R.string.contentDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            contentScale = ContentScale.FillBounds,
        )
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.explore_category_empty_title),
                fontSize = 22.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1,
            )
            Text(
                modifier = Modifier
                    .padding(top = 16.dp),
                text = stringResource(id = R.string.explore_category_empty_message),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1,
            )
            // The action button reuses the back callback, so it leaves the screen the same way the
            // top bar's back arrow does.
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                text = stringResource(
                    id = R.string.explore_category_empty_action,
                ),
                onClick = onBackClicked,
            )
        }
    }
}

/**
 * Draws the back arrow inside the top bar's IconButton. The button handles the click and this
 * image only draws the icon.
 */
@Composable
private fun backIcon() = Image(
    painter = painterResource(R.drawable.ic_nav_back),
    contentDescription = stringResource(R.string.contentDescription),
)
