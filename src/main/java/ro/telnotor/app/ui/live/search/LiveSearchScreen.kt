/*
 * Renders a live-channel search screen with a query field in the top bar and one of three bodies
 * below it. With an empty query the body is the full channel list. With matches it is a grid of
 * matching channels. With no matches it is a no-results notice above the full list.
 * LiveSearchScreen creates a single FieldState and passes it to both the top bar, which edits and
 * clears it, and the content, which reads it to filter. Channel clicks are logged to analytics
 * before being forwarded to the caller.
 */
package ro.telnotor.app.ui.live.search

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.home.dashboard.ChannelCategoryItemViewModel
import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel
import ro.telnotor.app.ui.live.AllChannelsModal
import ro.telnotor.app.ui.views.ChannelItem
import ro.telnotor.app.ui.views.FieldState
import ro.telnotor.app.ui.views.SearchTextField
import ro.telnotor.app.ui.views.rememberFieldState

/**
 * Column counts for the results grid. The first applies whenever LocalExtendedWindowSize is false.
 * The other two are picked by orientation only when it is true.
 */
const val RESULTS_GRID_SIZE = 3
const val EXTENDED_PORTRAIT_GRID_SIZE = 5
const val EXTENDED_LANDSCAPE_GRID_SIZE = 7

/**
 * The caller owns navigation, the selected channel and the channel data; the only state this
 * screen keeps itself is the query text.
 */
@Composable
fun LiveSearchScreen(
    onBackClick: () -> Unit,
    onChannelClick: (channel: ChannelItemViewModel) -> Unit,
    selectedChannel: ChannelItemViewModel?,
    channels: List<ChannelCategoryItemViewModel>,
    favoriteCategory: ChannelCategoryItemViewModel?
) {
    val analytics = LocalAnalyticsService.current
    // The merge lambda drops the previous value and returns the new one, so the field holds
    // exactly what was last entered.
    val state = rememberFieldState(merge = { _, newValue -> newValue })
    // System back is always routed to onBackClick, whether or not a query is typed. This differs
    // from the close button, which clears a non-empty query first.
    BackHandler { onBackClick() }

    Scaffold(
        modifier = Modifier
            .statusBarsPadding()
            .imePadding(),
        topBar = { LiveSearchTopBar(onBackClick, state, onClearClick = { state.value = "" }) },
        backgroundColor = colorResource(id = R.color.bg_main),
        content = {
            LiveSearchView(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                selectedChannel = selectedChannel,
                state = state,
                channels = channels,
                favoriteCategory = favoriteCategory,
                onChannelClick = { channel ->
                    analytics.logEvent("${channel.name}_Channel_HP")
                    onChannelClick(channel)
                },
            )
        }
    )
}

/**
 * Lays out the query field and a close button in one row; focus is requested on the field when the
 * bar first appears.
 */
@Composable
private fun LiveSearchTopBar(
    onBackClick: () -> Unit,
    state: FieldState,
    onClearClick: () -> Unit = {}
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    // Created by remember without keys, so the derivation stays bound to the state object passed
    // on first composition. It only changes when the query switches between empty and non-empty.
    val isEmpty by remember { derivedStateOf { state.value.isEmpty() } }

    // Keyed on Unit, so focus is requested once when the bar enters composition. The effect runs
    // after composition, by which time the focusRequester modifier is attached to the field.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    Row(
        modifier = Modifier.padding(
            start = 0.dp,
            end = 16.dp,
            top = 16.dp,
            bottom = 10.dp
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the field all row width left after the 32dp button. The IME Search
        // action only hides the keyboard, because filtering already follows each text change.
        SearchTextField(
            textInput = state,
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp, end = 16.dp)
                .focusRequester(focusRequester),
            placeholderRes = R.string.live_search_hint,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { keyboardController?.hide() }),
            onResetSearchClicked = onClearClick
        )

        // With an empty query the close button leaves the screen, otherwise it clears the query
        IconButton(
            onClick = if (isEmpty) onBackClick else { onClearClick }, modifier = Modifier
                .align(Alignment.CenterVertically)
                .then(Modifier.size(32.dp))

        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_nav_close),
                contentDescription = stringResource(id = R.string.contentDescription),
                modifier = Modifier.align(Alignment.CenterVertically),
            )
        }
    }
}

/**
 * Chooses the body from the query: no query, a non-empty match list, or an empty match list.
 */
@Composable
private fun LiveSearchView(
    modifier: Modifier = Modifier,
    selectedChannel: ChannelItemViewModel?,
    state: FieldState,
    channels: List<ChannelCategoryItemViewModel>,
    favoriteCategory: ChannelCategoryItemViewModel?,
    onChannelClick: (channel: ChannelItemViewModel) -> Unit
) {
    val ctx = LocalContext.current
    val isExtendedWindowSize = LocalExtendedWindowSize.current
    val configuration = LocalConfiguration.current

    // Example: an extended window in landscape gets 7 columns, in portrait 5; a non-extended
    // window gets 3 in either orientation. Any orientation other than portrait, including
    // undefined, takes the landscape count.
    val gridSize =
        if (isExtendedWindowSize) {
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                EXTENDED_PORTRAIT_GRID_SIZE
            } else {
                EXTENDED_LANDSCAPE_GRID_SIZE
            }
        } else {
            RESULTS_GRID_SIZE
        }

    // Recomputed when the query text or the channel list changes. Matching is a case-insensitive
    // substring test on the trimmed query, so " news " matches "World News". A channel listed in
    // several categories appears once per category, because flatMap keeps duplicates.
    val searchChannels by remember(state.value, channels) {
        // A query made only of spaces trims to an empty string, and contains("") is true. Such a
        // query is therefore not empty for isEmpty, yet matches every channel in every category.
        derivedStateOf {
            channels.flatMap { it.channels }
                .filter { it.name.contains(state.value.trim(), ignoreCase = true) }
        }
    }

    // Tested on the untrimmed text, so "   " counts as a query and leads to the grid rather than
    // the full list.
    val isEmpty by remember { derivedStateOf { state.value.isEmpty() } }
    // No query means no filtering: the full categorized list is shown with the caller's modifier,
    // which carries the vertical scroll.
    if (isEmpty) {
        AllChannelsModal(
            modifier,
            ctx,
            channels,
            favoriteCategory,
            selectedChannel,
            onChannelClicked = { onChannelClick(it) },
        )
    } else {
        if (searchChannels.isNotEmpty()) {
            // The grid scrolls by itself and gets its own padding modifier instead of the one
            // passed in.
            LazyVerticalGrid(
                columns = GridCells.Fixed(gridSize),
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // Items are addressed by index with no key, so on recomposition they are
                // identified by position in searchChannels.
                items(searchChannels.size) { i ->
                    val channel = searchChannels[i]
                    ChannelItem(
                        context = ctx,
                        channel = channel,
                        isSelected = channel == selectedChannel,
                        onChannelClicked = { onChannelClick(channel) },
                        isTab = true,
                    )
                }
            }
        } else {
            // The no-results notice sits above the full channel list so the user can still pick a
            // channel.
            Column {
                EmptySearchState()

                AllChannelsModal(
                    modifier,
                    ctx,
                    channels,
                    favoriteCategory,
                    selectedChannel,
                    title = if (favoriteCategory != null)
                        stringResource(id = R.string.live_search_no_results_favorites)
                    else
                        stringResource(id = R.string.live_search_no_results_all_channels),
                    onChannelClicked = { onChannelClick(it) },
                )
            }
        }
    }
}

/**
 * Shows a circular-clipped icon beside a title and a smaller description, both taken from string
 * resources.
 */
@Composable
private fun EmptySearchState() {
    Row(
        modifier = Modifier.padding(start = 20.dp, top = 24.dp, bottom = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_search_no_results),
            contentDescription = stringResource(id = R.string.contentDescription),
            modifier = Modifier
                .clip(CircleShape)
        )
        Column(
            modifier = Modifier.padding(start = 16.dp)
        ) {
            Text(
                text = stringResource(id = R.string.live_search_no_results_title),
                style = MaterialTheme.typography.h2,
                fontSize = 16.sp
            )
            Text(
                text = stringResource(id = R.string.live_search_no_results_description),
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.body1,
                fontSize = 12.sp
            )
        }
    }
}
