/*
 * Builds the search screen: a top bar whose text field starts searches, and a body that shows a
 * loading grid, a full-screen "no recommendations" message, or the result lists. SearchScreen
 * collects the shows, videos and recommendations flows of SearchViewModel and picks a grid column
 * count from the window size and orientation. It turns each state into a plain list for
 * SearchView, which passes the lists to SearchWidgetList and either opens previews as in-screen
 * dialogs or hands them to navigation callbacks. Text edits go from SearchTopBar's field state
 * into searchAction, which calls model.search and records the query that SearchView later logs to
 * analytics. Favorite and play actions check model.loggedIn and send the user to authentication
 * otherwise.
 */
package ro.telnotor.app.ui.search

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.preview.EpisodePreviewDialog
import ro.telnotor.app.ui.preview.ShowPreviewDialog
import ro.telnotor.app.ui.utils.shareShow
import ro.telnotor.app.ui.views.GridLayoutLoader
import ro.telnotor.app.ui.views.SearchTextField
import ro.telnotor.app.ui.views.rememberFieldState
import ro.telnotor.common.utils.share
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.isUninitialized
import ro.telnotor.common.utils.success

@Composable
fun SearchScreen(
    model: SearchViewModel = hiltViewModel(),
    onBackClick: () -> Unit,
    onShowDetailsClicked: (String) -> Unit,
    navToAuth: () -> Unit,
    onPlayVideoClicked: (String) -> Unit,
    onDisplayShowPreview: (String) -> Unit,
    onDisplayEpisodePreview: (String) -> Unit,
) {
    val service = LocalAnalyticsService.current
    val showsState = model.showsFlow.collectAsState()
    val videosState = model.videosFlow.collectAsState()
    val recommendationsState = model.recommendationsFlow.collectAsState()
    val isExtended = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    // Extended windows get 3 columns in portrait and 4 in landscape; any other window gets 2
    // whatever the orientation.
    val columns =
        if (isExtended) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) 3 else 4
        } else {
            2
        }
    // Holds the last pattern that passed the length check, not the raw field text, so shorter
    // input never reaches SearchView or analytics; it starts empty so nothing is logged before the
    // first search.
    val query = remember { mutableStateOf("") }
    Scaffold(
        modifier = Modifier.statusBarsPadding(),
        topBar = {
            SearchTopBar(
                onBackClick = onBackClick,
                searchAction = remember(model) {
                    { pattern ->
                        // Only search once at least three non-blank characters were typed
                        if (pattern.trim().length >= 3) {
                            // The untrimmed pattern is sent: "  ab " trims to length 2 and is
                            // skipped, while " abc" passes and is searched with its leading space;
                            // a skipped pattern leaves query at its previous value.
                            model.search(pattern)
                            query.value = pattern
                        }
                    }
                },
                onResetSearchClicked = remember(model) {
                    { model.onResetSearchClicked() }
                },
            )
        },
        backgroundColor = colorResource(id = R.color.bg_main),
    ) {
        // If any one of the three flows is loading, the loader replaces the whole body, hiding
        // lists already loaded in the other two.
        if (showsState.value.isLoading ||
            videosState.value.isLoading ||
            recommendationsState.value.isLoading
        ) {
            // The loader is laid out with the same column count as the results and sits below the
            // Scaffold's inner padding plus 24dp.
            GridLayoutLoader(
                Modifier
                    .fillMaxSize()
                    .padding(it)
                    .padding(top = 24.dp),
                columns
            )
        } else {
            // The full-screen message appears only while no search has produced any state; once
            // shows or videos leave the uninitialized state, the results view is shown even if
            // recommendations failed.
            if (recommendationsState.value.isFailed &&
                showsState.value.isUninitialized && videosState.value.isUninitialized
            ) {
                EmptyRecommendationsState()
            } else {
                val modifier = Modifier
                    .fillMaxSize()
                    .padding(it)
                // Any state other than success, including failure, becomes an empty list, so
                // SearchView only ever receives lists.
                val shows = if (showsState.value.isSuccess) showsState.value.success else emptyList()
                val videos = if (videosState.value.isSuccess) videosState.value.success else emptyList()
                val recommendations =
                    if (recommendationsState.value.isSuccess) recommendationsState.value.success else emptyList()
                val pattern = query.value
                // True only while both search flows are uninitialized; SearchView uses it to keep
                // the no-results message hidden before the first search.
                val showUninitialized =
                    showsState.value.isUninitialized && videosState.value.isUninitialized
                SearchView(
                    modifier = modifier,
                    shows = shows,
                    videos = videos,
                    recommendations = recommendations,
                    query = pattern,
                    isUninitialized = showUninitialized,
                    onShowDetailsClicked = onShowDetailsClicked,
                    onFavoriteClicked = remember(model, navToAuth) {
                        {
                            // loggedIn is read when the click happens, not when the lambda is
                            // built, so a login made later is honored without recomposition.
                            if (model.loggedIn) {
                                model.updateFavorites(it)
                            } else {
                                navToAuth()
                            }
                        }
                    },
                    columns = columns,
                    onPlayVideoClicked = remember(model, onPlayVideoClicked, navToAuth) {
                        {
                            // Same login check as favorites: signed-out users go to authentication
                            // instead of playback.
                            if (model.loggedIn) {
                                onPlayVideoClicked(it)
                            } else {
                                navToAuth()
                            }
                        }
                    },
                    onDisplayShowPreview = onDisplayShowPreview,
                    onDisplayEpisodePreview = onDisplayEpisodePreview,
                )
            }
        }
    }
}

/**
 * Lays out the back button and the search field in one row; it does no length filtering itself and
 * passes each new field value to searchAction.
 */
@Composable
fun SearchTopBar(
    onBackClick: () -> Unit,
    searchAction: (String) -> Unit,
    onResetSearchClicked: () -> Unit,
) {
    val keyboard = LocalSoftwareKeyboardController.current
    // The merge lambda ignores its first argument, forwards the second to searchAction and returns
    // it unchanged; remembering it per searchAction keeps the field state from getting a new
    // lambda on every recomposition.
    val state = rememberFieldState(
        merge = remember(searchAction) {
            { _, newValue ->
                searchAction(newValue)
                newValue
            }
        }
    )
    Row(
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        IconButton(
            onClick = onBackClick,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(32.dp),
        ) {
            Image(
                painterResource(R.drawable.ic_nav_back),
                stringResource(R.string.contentDescription),
                modifier = Modifier.align(Alignment.CenterVertically),
            )
        }
        SearchTextField(
            state,
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            placeholderRes = R.string.search_hint,
            iconRes = R.drawable.ic_nav_close,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = remember(keyboard) {
                // The keyboard Search key only hides the keyboard, because searching already
                // happens through the merge callback; when no keyboard controller is available the
                // key does nothing.
                KeyboardActions(onSearch = { keyboard?.hide() })
            },
            onResetSearchClicked = onResetSearchClicked,
        )
    }
}

/**
 * Combines search results and recommendations into one widget list and owns the state of the
 * preview dialogs used on extended windows.
 */
@Composable
fun SearchView(
    modifier: Modifier = Modifier,
    shows: List<SearchItemViewModel>,
    videos: List<SearchItemViewModel>,
    recommendations: List<SearchItemViewModel>,
    query: String = "",
    isUninitialized: Boolean,
    onShowDetailsClicked: (String) -> Unit,
    onFavoriteClicked: (ShowItemViewModel) -> Unit,
    columns: Int,
    onPlayVideoClicked: (String) -> Unit,
    onDisplayShowPreview: (String) -> Unit,
    onDisplayEpisodePreview: (String) -> Unit,
) {
    val service = LocalAnalyticsService.current
    val context = LocalContext.current
    val isExtended = LocalExtendedWindowSize.current
    // A non-null, non-empty slug means that preview dialog is open; these are only set when the
    // window is extended.
    val showPreviewSlug = remember { mutableStateOf<String?>(null) }
    val episodePreviewSlug = remember { mutableStateOf<String?>(null) }
    // Recommendations are not counted: shows empty with one video gives false, and both empty
    // after a search gives true.
    val showEmpty = !isUninitialized && shows.isEmpty() && videos.isEmpty()
    Column(
        modifier = modifier.background(colorResource(id = R.color.bg_main)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (showEmpty) {
            EmptyState()
            // Keyed on query, so the empty event is sent once per distinct query while the
            // no-results row stays shown; if the row leaves and comes back with the same query,
            // the event is sent again.
            LaunchedEffect(query) {
                service.logEvent("Search_Empty")
            }
        }
        // Search shows go to showsLive and recommendations to shows; when nothing is found the
        // section title becomes search_empty_title.
        SearchWidgetList(
            modifier = Modifier.fillMaxSize(),
            showsLive = shows,
            videos = videos,
            shows = recommendations,
            gridColumns = columns,
            showNoLiveStreamsText = if (showEmpty) R.string.search_empty_title else R.string.search_title,
            onShowDetailsClicked = remember(onShowDetailsClicked) { { onShowDetailsClicked(it) } },
            onPreviewShowClicked = remember(isExtended, onDisplayShowPreview) {
                { displayShowPreview(isExtended, onDisplayShowPreview, showPreviewSlug, it) }
            },
            onPreviewVideoClicked = remember(isExtended, onDisplayEpisodePreview) {
                { displayEpisodePreview(isExtended, onDisplayEpisodePreview, episodePreviewSlug, it) }
            },
        )
        // Query is non-empty only after a pattern of three or more non-blank characters was
        // searched, so each distinct searched pattern is logged once as "Search_" followed by the
        // pattern.
        if (query.isNotEmpty()) {
            LaunchedEffect(query) {
                service.logEvent("Search_$query")
            }
        }
    }
    // On extended window sizes the previews are shown as dialogs instead of navigating
    if (isExtended) {
        // If the window stops being extended while a slug is set, the dialog is dropped but the
        // slug is kept, so it opens again when the window becomes extended again.
        val slug = showPreviewSlug.value
        if (!slug.isNullOrEmpty()) {
            // Closing clears the slug, which removes the dialog on the next recomposition.
            ShowPreviewDialog(
                slug = slug,
                onCloseClicked = remember { { showPreviewSlug.value = null } },
                onShareClicked = remember(context) { { slug, name -> context.shareShow(slug, name) } },
                onShowDetailsClicked = remember(onShowDetailsClicked) { { onShowDetailsClicked(it) } },
                onFavoriteClicked = remember(onFavoriteClicked) { { onFavoriteClicked(it) } },
                onVideoClicked = remember(onPlayVideoClicked) { { onPlayVideoClicked(it) } },
            )
        }
        val eslug = episodePreviewSlug.value
        if (!eslug.isNullOrEmpty()) {
            // The episode slug is passed as the dialog's videoGuid.
            EpisodePreviewDialog(
                videoGuid = eslug,
                onCloseClicked = remember { { episodePreviewSlug.value = null } },
                onShareClicked = remember(context) { { url -> context.share(url) } },
                onDetailsClicked = remember(onShowDetailsClicked) { { onShowDetailsClicked(it) } },
                onWatchClicked = onPlayVideoClicked,
            )
        }
    }
}

/**
 * Stores the slug to open the in-screen dialog on extended windows; otherwise it calls the
 * callback so the caller can navigate to the preview.
 */
private fun displayShowPreview(
    isExtended: Boolean,
    onDisplayShowPreview: (String) -> Unit,
    previewSlug: MutableState<String?>,
    slug: String,
) {
    if (isExtended) {
        previewSlug.value = slug
    } else {
        onDisplayShowPreview(slug)
    }
}

/**
 * Same routing as displayShowPreview, but it writes the episode preview state and calls the
 * episode callback.
 */
private fun displayEpisodePreview(
    isExtended: Boolean,
    onDisplayEpisodePreview: (String) -> Unit,
    previewSlug: MutableState<String?>,
    slug: String,
) {
    if (isExtended) {
        previewSlug.value = slug
    } else {
        onDisplayEpisodePreview(slug)
    }
}

/**
 * A no-results row shown above the widget list, not in place of it, so recommendations stay
 * visible below the message.
 */
@Composable
fun EmptyState() {
    Row(
        modifier = Modifier.padding(start = 20.dp, top = 24.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painterResource(R.drawable.ic_search_no_results),
            stringResource(R.string.contentDescription)
        )
        Column(
            modifier = Modifier.padding(start = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.search_empty_state_title),
                fontSize = 16.sp,
                style = MaterialTheme.typography.h2,
            )
            Text(
                text = stringResource(R.string.search_empty_state_msg),
                modifier = Modifier.padding(top = 4.dp),
                fontSize = 12.sp,
                style = MaterialTheme.typography.body1,
            )
        }
    }
}

/**
 * Fills the whole body and is used only when recommendations failed before any search was made.
 */
@Composable
fun EmptyRecommendationsState() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(R.drawable.ic_search_empty),
            stringResource(R.string.contentDescription),
        )
        Text(
            text = stringResource(R.string.search_no_recommendations_title),
            modifier = Modifier.padding(top = 24.dp),
            fontSize = 18.sp,
            style = MaterialTheme.typography.h1
        )
        Text(
            text = stringResource(R.string.search_no_recommendations_msg),
            modifier = Modifier.padding(top = 12.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )
    }
}

@Preview
@Composable
fun SearchPreview() {
    // Only no-op callbacks are passed; the model comes from the default hiltViewModel() parameter.
    SearchScreen(
        onBackClick = {},
        onShowDetailsClicked = {},
        navToAuth = {},
        onPlayVideoClicked = {},
        onDisplayShowPreview = {},
        onDisplayEpisodePreview = {},
    )
}
