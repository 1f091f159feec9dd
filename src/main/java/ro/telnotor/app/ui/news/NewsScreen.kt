/*
 * Draws the news screen: a top bar with two tabs and a search button, then a scrolling list of
 * new-show cards, a shimmer placeholder, an empty state, or the coming-soon screen. NewsScreen
 * collects the view model's new-shows flow and picks what to draw from the flow's current value
 * and from model.selectedTab. Each time the lifecycle resumes, it asks the model to reload. Card
 * taps, long presses and button clicks travel up as callbacks, and NewsScreen sends favorite and
 * trailer actions to the auth screen when the model reports no login. Layouts branch on
 * LocalExtendedWindowSize and on the device orientation.
 */
package ro.telnotor.app.ui.news

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil.compose.rememberAsyncImagePainter
import kotlinx.coroutines.launch
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.utils.withGradient
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.SecondaryIconButton
import ro.telnotor.app.ui.views.TabItem
import ro.telnotor.app.ui.views.animatedShimmer
import ro.telnotor.app.ui.views.trailerGradient
import ro.telnotor.common.utils.anyLoadingOrUninitialized
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.isUninitializedOrLoading

/**
 * Hosts the news feed and the coming-soon tab. The caller handles navigation through the lambda
 * parameters. The view model, supplied by Hilt unless one is passed in, owns the data, the login
 * flag and the selected tab.
 */
@Composable
fun NewsScreen(
    model: NewsViewModel = hiltViewModel(),
    onSearchClicked: () -> Unit,
    onShowDetailsClicked: (slug: String) -> Unit,
    navToAuth: () -> Unit,
    navToContactUs: () -> Unit,
    onPlayVideoClicked: (guid: String) -> Unit,
    onDisplayShowPreview: (slug: String) -> Unit
) {
    // collectAsState turns the flow into Compose state, so every new emission recomposes the
    // branch choice further down. data.value is read fresh in each condition.
    val data = model.getNewShowsFlow().collectAsState()

    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle

    // Keyed on the lifecycle, so a new lifecycle owner disposes the old observer and registers a
    // fresh one. addObserver replays events up to the current state, so an observer added while
    // the owner is already resumed gets ON_RESUME at once. reloadShows therefore runs on first
    // display as well as on every return to the foreground.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    model.reloadShows()
                }
                else -> {

                }
            }
        }

        lifecycle.addObserver(observer)

        // When the effect leaves the Composition, remove the observer
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }

    Column(
        modifier = Modifier
            .statusBarsPadding()
            .background(colorResource(R.color.bg_main))
    ) {
        // A tab tap first launches a scroll of listState back to its first item. scrollToItem
        // suspends, so it runs in the remembered coroutine scope, and the model learns the chosen
        // tab without waiting for the scroll.
        NewsTopBar(
            modifier = Modifier.fillMaxWidth(),
            onTabSelected = {
                coroutineScope.launch {
                    listState.scrollToItem(0)
                }
                model.selectTab(it)
            },
            onSearchClicked = onSearchClicked
        )
        // The body follows model.selectedTab, while the highlighted tab in NewsTabs is held in its
        // own saved state. The same tap sets both, so they agree only as long as every tab change
        // goes through NewsTabs.
        when (model.selectedTab) {
            NewsTab.NEWS -> {
                // The branches are tried in order: a successful non-empty list shows the cards, a
                // loading or uninitialized value shows the shimmer, and a value that is neither
                // loading nor uninitialized shows the empty state. If no branch matches, nothing
                // is drawn under the top bar.
                when {
                    data.value.isSuccess && data.value.getSuccess()
                        .isNotEmpty() -> {
                        val newShows = data.value.getSuccess()
                        // Favorite and trailer actions are gated on model.loggedIn. A logged-out
                        // user is sent to auth instead, and the tapped item or guid is dropped,
                        // not kept for after login.
                        NewShowsView(
                            newShows = newShows,
                            updateFavorites = {
                                if (model.loggedIn) {
                                    // Update favorites
                                    model.updateFavorites(it)
                                } else {
                                    navToAuth()
                                }
                            },
                            onShowDetailsClicked = onShowDetailsClicked,
                            displayShowPreview = onDisplayShowPreview,
                            onTrailerClicked = { guid ->
                                if (model.loggedIn) {
                                    onPlayVideoClicked(guid)
                                } else {
                                    navToAuth()
                                }
                            }
                        )
                    }
                    // Three shimmer cards fill the screen for as long as the value stays loading
                    // or uninitialized.
                    anyLoadingOrUninitialized(data.value) -> {
                        // Show loader
                        NewShowsLoader()
                    }
                    // The retry button here calls reloadWidgets on the model, not the reloadShows
                    // used on resume.
                    !data.value.isUninitializedOrLoading() -> {
                        // Show empty state
                        NewShowsEmptyView { model.reloadWidgets() }
                    }
                }
            }
            NewsTab.SOON -> {
                // The auth callback is wrapped so that after navToAuth the model also calls
                // loadShows; the other callbacks are passed straight through.
                ComingSoonScreen(
                    onShowDetailsClicked = { slug -> onShowDetailsClicked(slug) },
                    navToAuth = {
                        navToAuth()
                        model.loadShows()
                    },
                    navToContactUs = navToContactUs,
                    onPlayVideoClicked = { guid -> onPlayVideoClicked(guid) }
                )
            }
        }
    }
}

/**
 * Lays the cards out in a plain Column with its own scroll state, so every card in newShows is
 * composed at once, not lazily. Callbacks are handed to each card unchanged.
 */
@Composable
fun NewShowsView(
    modifier: Modifier = Modifier,
    newShows: List<NewShowItemViewModel>,
    updateFavorites: (NewShowItemViewModel) -> Unit,
    onShowDetailsClicked: (slug: String) -> Unit,
    displayShowPreview: (slug: String) -> Unit,
    onTrailerClicked: (guid: String) -> Unit
) {
    Column(modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())) {
        for (newShow in newShows) {
            NewShowWidget(
                newShow = newShow,
                updateFavorites = updateFavorites,
                onShowDetailsClicked = onShowDetailsClicked,
                displayShowPreview = displayShowPreview,
                onTrailerClicked = onTrailerClicked
            )
        }
    }
}

/**
 * One card: a thumbnail with an optional logo overlay, then the text and buttons from
 * NewShowContent. When LocalExtendedWindowSize is true, thumbnail and content sit side by side in
 * a Row with orientation-dependent padding. Otherwise they stack in a Column with fixed 20dp
 * margins, and padModifier goes unused. A tap opens the show details and a long press asks for a
 * preview, both by slug.
 */
@Composable
fun NewShowWidget(
    newShow: NewShowItemViewModel,
    updateFavorites: (NewShowItemViewModel) -> Unit = {},
    onShowDetailsClicked: (slug: String) -> Unit,
    displayShowPreview: (slug: String) -> Unit = {},
    onTrailerClicked: (guid: String) -> Unit
) {
    val isLandscape = LocalExtendedWindowSize.current
    val configuration = LocalConfiguration.current
    val orientation = configuration.orientation
    // The side margin is a fifth of the screen width in dp, using integer division: a 1280dp-wide
    // screen gives 256dp on each side, and a 1023dp one gives 204dp.
    val padding = (configuration.screenWidthDp / 5).dp
    // Only the Row layout uses padModifier. Portrait gets fixed 52dp and 44dp side insets; any
    // other orientation gets the width-derived margin on both sides.
    val padModifier = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        Modifier.padding(start = 52.dp, top = 42.dp, end = 44.dp)
    } else {
        Modifier.padding(start = padding, top = 42.dp, end = padding)
    }
    if (isLandscape) {
        Row(
            modifier = padModifier
                .fillMaxWidth()
                .pointerInput(newShow.slug) {
                    detectTapGestures(onLongPress = { displayShowPreview(newShow.slug) },
                        onTap = { onShowDetailsClicked(newShow.slug) })
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The thumbnail is fixed at 350dp wide with a 16:12 ratio, so it is 262.5dp tall. It
            // is clipped to 4dp corners so the cropped image and its gradient stay inside the
            // rounded box.
            Box(
                modifier = Modifier
                    .width(350.dp)
                    .aspectRatio(16f / 12f)
                    .clip(RoundedCornerShape(4.dp))
            ) {
                // The placeholder shows while the image loads and the fallback when the model is
                // null. Crop fills the box and cuts off the edges that don't match the 16:12
                // ratio.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = newShow.image,
                        placeholder = painterResource(R.drawable.ph_widget_thumbnail),
                        fallback = painterResource(R.drawable.ph_widget_thumbnail)
                    ),
                    contentDescription = stringResource(id = R.string.contentDescription),
                    modifier = Modifier
                        .matchParentSize()
                        .withGradient(trailerGradient),
                    contentScale = ContentScale.Crop
                )
                // An empty logo string skips the overlay entirely. The logo is limited to the
                // bottom fifth of the thumbnail, about 52dp of the 262.5dp landscape box. It is
                // then inset 80dp on each side and 12dp from the bottom, and Fit keeps its
                // proportions inside that strip.
                if (newShow.logo.isNotEmpty()) {
                    Image(
                        painter = rememberAsyncImagePainter(model = newShow.logo),
                        contentDescription = stringResource(id = R.string.contentDescription),
                        modifier = Modifier
                            .fillMaxHeight(0.2f)
                            .padding(start = 80.dp, end = 80.dp, bottom = 12.dp)
                            .fillMaxSize()
                            .align(Alignment.BottomCenter)
                            .background(colorResource(R.color.transparent)),
                        contentScale = ContentScale.Fit
                    )
                }
            }
            Column(
                modifier = Modifier
                    .padding(start = 24.dp),
            ) {
                NewShowContent(newShow, updateFavorites, onShowDetailsClicked, onTrailerClicked)
            }
        }
    } else {
        Column(
            modifier = Modifier
                .padding(start = 20.dp, top = 32.dp, end = 20.dp)
                .fillMaxWidth()
                .pointerInput(newShow.slug) {
                    detectTapGestures(onLongPress = { displayShowPreview(newShow.slug) },
                        onTap = { onShowDetailsClicked(newShow.slug) })
                }
        ) {
            // Here the thumbnail takes the full column width minus the 20dp side padding, with the
            // same 16:12 ratio. The image and logo are drawn exactly as in the Row branch.
            Box(
                modifier = Modifier
                    .aspectRatio(16f / 12f)
                    .clip(RoundedCornerShape(4.dp))
            ) {
                Image(
                    painter = rememberAsyncImagePainter(
                        model = newShow.image,
                        placeholder = painterResource(R.drawable.ph_widget_thumbnail),
                        fallback = painterResource(R.drawable.ph_widget_thumbnail)
                    ),
                    contentDescription = stringResource(id = R.string.contentDescription),
                    modifier = Modifier
                        .matchParentSize()
                        .withGradient(trailerGradient),
                    contentScale = ContentScale.Crop
                )
                if (newShow.logo.isNotEmpty()) {
                    Image(
                        painter = rememberAsyncImagePainter(model = newShow.logo),
                        contentDescription = stringResource(id = R.string.contentDescription),
                        modifier = Modifier
                            .fillMaxHeight(0.2f)
                            .padding(start = 80.dp, end = 80.dp, bottom = 12.dp)
                            .fillMaxSize()
                            .align(Alignment.BottomCenter)
                            .background(colorResource(R.color.transparent)),
                        contentScale = ContentScale.Fit
                    )
                }
            }
            NewShowContent(newShow, updateFavorites, onShowDetailsClicked, onTrailerClicked)
        }
    }
}

/**
 * Title, description, optional trailer button, and the favorite and details buttons of one card.
 * Its children go straight into the caller's Column, so that parent does the vertical stacking.
 */
@Composable
private fun NewShowContent(
    newShow: NewShowItemViewModel,
    updateFavorites: (NewShowItemViewModel) -> Unit,
    onShowDetailsClicked: (slug: String) -> Unit,
    onTrailerClicked: (guid: String) -> Unit
) {
    val isLandscape = LocalExtendedWindowSize.current
    val firebaseAnalyticsService = LocalAnalyticsService.current
    // In the side-by-side layout the title sits beside the thumbnail and needs no top gap. Stacked
    // under the thumbnail, it gets 16dp.
    val indentify = if (isLandscape) {
        Modifier
    } else {
        Modifier.padding(top = 16.dp)
    }
    // The title is cut with an ellipsis at two lines and the description at three, so cards keep a
    // bounded height.
    Text(
        modifier = indentify,
        text = newShow.name,
        color = colorResource(R.color.white),
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
    )
    Text(
        modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
        text = newShow.description,
        color = colorResource(R.color.white),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        overflow = TextOverflow.Ellipsis,
        maxLines = 3
    )
    // The trailer button appears only when trailerGuid is both non-null and non-empty. Its click
    // first passes the guid up, then logs an analytics event named from the show name: for a show
    // called Foo, the event is news_trailer_Foo.
    newShow.trailerGuid?.let { guid ->
        if (guid.isNotEmpty()) {
            SecondaryIconButton(
                modifier = Modifier.padding(top = 8.dp),
                text = stringResource(id = R.string.coming_soon_show_see_trailer),
                icon = R.drawable.ic_btn_play_trailer,
                FontWeight.Medium,
                14.sp,
                R.color.bg_show_details_add_favourite,
                BorderStroke(1.dp, colorResource(R.color.bg_show_details_add_favourite_border)),
                true,
                54.dp,
                12.dp,
                onClick = {
                    onTrailerClicked(guid)
                    firebaseAnalyticsService.logEvent("news_trailer_${newShow.name}")
                }
            )
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // favoriteId decides both the label and the icon. Null means the show is not a favorite,
        // so the button offers to add it; any non-null id shows the added state. The click hands
        // the whole item to updateFavorites and leaves the add-or-remove choice to the caller.
        val text = when (newShow.favoriteId) {
            null -> stringResource(R.string.show_details_add_to_favourites)
            else -> stringResource(R.string.show_details_added_to_favourites)
        }
        val iconRes = when (newShow.favoriteId) {
            null -> R.drawable.ic_btn_favorite_add_show_details
            else -> R.drawable.ic_btn_favorite_add_selected_show_details
        }
        // fillMaxWidth(0.55f) takes 55% of the row width, and the 8dp end padding sits inside that
        // share. The details button gets whatever width is left.
        SecondaryIconButton(
            modifier = Modifier
                .padding(end = 8.dp)
                .fillMaxWidth(0.55f),
            text = text,
            icon = iconRes,
            FontWeight.Medium,
            14.sp,
            R.color.bg_show_details_add_favourite,
            BorderStroke(1.dp, colorResource(R.color.bg_show_details_add_favourite_border)),
            true,
            54.dp,
            12.dp,
            onClick = { updateFavorites(newShow) }
        )
        SecondaryIconButton(
            modifier = Modifier,
            text = stringResource(R.string.news_btn_more_details),
            icon = R.drawable.ic_btn_news_more_details,
            FontWeight.Medium,
            14.sp,
            R.color.bg_show_details_add_favourite,
            BorderStroke(1.dp, colorResource(R.color.bg_show_details_add_favourite_border)),
            true,
            54.dp,
            12.dp,
            onClick = { onShowDetailsClicked(newShow.slug) }
        )
    }
}

/**
 * Top bar holding the tabs and a search icon. In the wide layout, a leading weighted spacer
 * matches the trailing one, so the tabs land mid-bar. Otherwise the tabs stay at the start and the
 * single spacer pushes search to the end.
 */
@Composable
private fun NewsTopBar(
    modifier: Modifier,
    onTabSelected: (tab: NewsTab) -> Unit,
    onSearchClicked: () -> Unit
) {
    val isLandscape = LocalExtendedWindowSize.current
    TopAppBar(
        modifier = modifier,
        backgroundColor = colorResource(R.color.bg_main),
        elevation = 0.dp
    ) {
        if (isLandscape) {
            Spacer(modifier = Modifier.weight(1f))
        }
        NewsTabs(Modifier, onTabSelected)
        Spacer(modifier = Modifier.weight(1f))
        // Search is pinned to the top of the bar and moved 6dp down, lining up with the
        // top-aligned tab row.
        IconButton(
            onClick = onSearchClicked,
            modifier = Modifier
                .align(Alignment.Top)
                .padding(top = 6.dp)
        ) {
            Icon(imageVector = Icons.Filled.Search, contentDescription = null)
        }
    }
}

/**
 * Two tabs whose selection index, 0 for NEWS and 1 for SOON, is kept with rememberSaveable so it
 * survives configuration changes. Each tap updates the index before reporting the matching
 * NewsTab. A tap on the tab that is already selected still reports it.
 */
@Composable
private fun NewsTabs(modifier: Modifier, onTabSelected: (tab: NewsTab) -> Unit) {
    val selectedTab = rememberSaveable { mutableStateOf(0) }
    Row(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .background(colorResource(R.color.bg_main)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        TabItem(text = stringResource(R.string.news_first_tab), selected = selectedTab.value == 0) {
            selectedTab.value = 0
            // Emit tap on first tab.
            onTabSelected(NewsTab.NEWS)
        }
        TabItem(
            text = stringResource(R.string.news_second_tab),
            selected = selectedTab.value == 1
        ) {
            selectedTab.value = 1
            // Emit tap on second tab.
            onTabSelected(NewsTab.SOON)
        }
    }
}

/**
 * Shimmer placeholder shown while loading: three skeleton cards with the same thumbnail sizes and
 * paddings as NewShowWidget, and boxes standing in for title, description and buttons. One
 * animated brush is shared by every box, so they all pulse together.
 */
@Composable
fun NewShowsLoader(modifier: Modifier = Modifier) {
    val brush = animatedShimmer()
    val isLandscape = LocalExtendedWindowSize.current
    val configuration = LocalConfiguration.current
    val orientation = configuration.orientation
    // Same margin rule as NewShowWidget: a fifth of the screen width per side, used only in the
    // Row layout.
    val padding = (configuration.screenWidthDp / 5).dp
    val padModifier = if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        Modifier.padding(start = 52.dp, top = 42.dp, end = 44.dp)
    } else {
        Modifier.padding(start = padding, top = 42.dp, end = padding)
    }

    LazyColumn(modifier.fillMaxSize()) {
        // The count is fixed at three, whatever the screen height or the number of shows that
        // later arrive.
        items(3) {
            if (isLandscape) {
                Row(
                    modifier = padModifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Box(
                        modifier = Modifier
                            .width(350.dp)
                            .aspectRatio(
                                16f / 12f
                            )
                            .clip(
                                RoundedCornerShape(4.dp)
                            )
                            .background(brush = brush)
                    )
                    Column(
                        modifier = Modifier
                            .padding(start = 24.dp),
                    ) {
                        Box(modifier = Modifier
                            .fillMaxWidth(0.7f)
                            .height(30.dp)
                            .background(brush = brush))
                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp)
                            .height(60.dp)
                            .background(brush = brush))
                        Row(
                            modifier = Modifier.padding(top = 12.dp),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // Button placeholder widths shrink outside portrait, to 35% and 40%
                            // instead of 45% and 60%. The second box's fraction applies to the
                            // width the first box leaves over, not to the full row.
                            Box(modifier = Modifier
                                .fillMaxWidth(if (orientation == Configuration.ORIENTATION_PORTRAIT) 0.45f else 0.35f)
                                .padding(end = 8.dp)
                                .height(54.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(brush = brush))
                            Box(modifier = Modifier
                                .fillMaxWidth(if (orientation == Configuration.ORIENTATION_PORTRAIT) 0.6f else 0.4f)
                                .height(54.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(brush = brush))
                        }
                    }
                }
            } else {
                Column(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 32.dp, end = 20.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(4.dp))
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(16f / 12f)
                            .clip(RoundedCornerShape(4.dp))
                            .background(brush = brush)
                    )
                    Box(modifier = Modifier
                        .fillMaxWidth(0.7f)
                        .padding(top = 12.dp)
                        .height(30.dp)
                        .background(brush = brush))
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .height(60.dp)
                        .background(brush = brush))
                    Row(
                        modifier = Modifier.padding(top = 12.dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // In the stacked placeholder, the first button box takes 55% of the row to
                        // match the favorite button, and the second fills the rest.
                        Box(modifier = Modifier
                            .fillMaxWidth(0.55f)
                            .padding(end = 8.dp)
                            .height(54.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(brush = brush))
                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .height(54.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(brush = brush))
                    }
                }
            }
        }
    }
}

/**
 * Empty state whose button calls function. The three children each carry weight 1f, so the column
 * splits into equal thirds: top image, centered text and button, bottom image. FillBounds
 * stretches each image to its third and distorts it when the ratios differ.
 */
@Composable
private fun NewShowsEmptyView(function: () -> Unit) {
    val isLandscape = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation

    // Side inset for the text block: in the wide layout, 200dp in portrait and 334dp otherwise; in
    // the narrow layout, 32dp.
    val indentation = if (isLandscape) {
        val padding = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            200
        } else {
            334
        }.dp
        Modifier.padding(start = padding, end = padding)
    } else {
        Modifier.padding(start = 32.dp, end = 32.dp)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 16.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.ph_news_empty_state_top),
            contentDescription = stringResource(id = R.string.contentDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .weight(1f),
            contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = indentation
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.news_empty_state_title),
                fontSize = 22.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1,
            )
            Text(
                modifier = Modifier.padding(top = 18.dp),
                text = stringResource(R.string.news_empty_state_msg),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1,

                )
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 36.dp),
                text = stringResource(R.string.news_empty_state_btn),
                onClick = function
            )
        }
        Image(
            painter = painterResource(R.drawable.ph_news_empty_state_bottom),
            contentDescription = stringResource(id = R.string.contentDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 36.dp)
                .weight(1f),
            contentScale = ContentScale.FillBounds
        )
    }
}
