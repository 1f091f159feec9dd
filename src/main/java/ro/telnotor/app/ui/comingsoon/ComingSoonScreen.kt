/*
 * Renders the coming-soon tab. ComingSoonScreen collects the widget list and the favorites-update
 * result from ComingSoonViewModel, then shows a loader, the widget list or an empty state with a
 * reload button. ComingSoonView turns each hero widget into a paged image slider and each
 * upcoming-shows listing into one UpcomingItem row per show. Every click is passed back up as a
 * callback, so ComingSoonScreen alone decides whether to go to sign-in, toggle a notification,
 * update favorites or ask the user to turn on system notifications.
 */
package ro.telnotor.app.ui.comingsoon

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.UpcomingShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.UpcomingShowsListingViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.utils.withGradient
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.ComingSoonLoader
import ro.telnotor.app.ui.views.highlightGradient
import ro.telnotor.app.ui.views.dialog.DialogButton
import ro.telnotor.app.ui.views.dialog.GeneralPermissionsDialog
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.app.utils.openNotificationSettings
import ro.telnotor.common.utils.anyLoadingOrUninitialized
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.isUninitializedOrLoading
import ro.telnotor.common.utils.reset

/**
 * Entry composable for the tab; navigation is left to the caller through the lambdas, and the view
 * model comes from Hilt unless one is passed in.
 */
@Composable
fun ComingSoonScreen(viewModel: ComingSoonViewModel = hiltViewModel(), onSearchClicked: () -> Unit,
                     onShowDetailsClicked: (String) -> Unit, navToAuth: () -> Unit, navToContactUs: () -> Unit,
                     onPlayVideoClicked: (String) -> Unit) {
    // The context is needed both to read the system notification setting and to build the settings
    // intent for the launcher.
    val context = LocalContext.current
    // Both flows are collected as Compose state, so each new emission recomposes the screen and
    // re-runs the when block below.
    val upcomingWidgets by viewModel.upcomingWidgetsFlow.collectAsState()
    val updateFavorites by viewModel.updateFavoritesFlow.collectAsState()

    // Saveable, so an open permission dialog stays open across configuration changes such as
    // rotation.
    var showOpenNotificationDialog by rememberSaveable { mutableStateOf(false) }
    // Read once from the system when first composed and recomputed if the screen is recreated;
    // while the screen stays alive only the launcher callback below changes it.
    var hasNotificationsPermission by remember {
        mutableStateOf(NotificationManagerCompat.from(context).areNotificationsEnabled())
    }

    // Takes the user to the system notification settings. The result code is not consulted; the
    // callback asks the system again whether notifications are now enabled.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only a positive answer changes state: the dialog closes and later bell taps go straight
        // to the view model. If notifications are still off, the dialog stays open.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            showOpenNotificationDialog = false
            hasNotificationsPermission = true
        }
    }

    // statusBarsPadding keeps the top bar and content below the system status bar; content is
    // top-start aligned so the 56dp offsets below line up under the bar.
    Box(
        modifier = Modifier
            .statusBarsPadding()
            .background(colorResource(id = R.color.bg_main)), contentAlignment = Alignment.TopStart) {
        // Drawn first so it stays visible in every state; the branches below start 56dp lower, the
        // standard Material top app bar height, to avoid overlapping it.
        ComingSoonTopBar(onSearchClicked)
        // Branch order matters: the loader check runs first, so the remaining branches see only
        // settled results.
        when {
            // The loader gets its own background so nothing behind the bar's area shows through
            // while data is pending.
            anyLoadingOrUninitialized(upcomingWidgets) -> {
                ComingSoonLoader(modifier = Modifier
                    .padding(top = 56.dp)
                    .fillMaxSize()
                    .background(colorResource(id = R.color.bg_main))
                )
            }
            // A success with an empty list is not shown as a list; it falls through to the empty
            // state further down.
            upcomingWidgets.isSuccess && !upcomingWidgets.getSuccess().isEmpty() -> {
                ComingSoonView(
                    modifier = Modifier
                        .padding(top = 56.dp)
                        .fillMaxSize(),
                    upcomingWidgets.getSuccess(),
                    onShowDetailsClicked = onShowDetailsClicked,
                    onNotificationClicked = {
                        if (viewModel.loggedIn) {
                            // Guests are routed to authentication; signed-in users without system
                            // notification permission get the dialog instead of a toggle that
                            // could not deliver anything.
                            if (hasNotificationsPermission) {
                                // Both the view model and the item are told to toggle; the bell
                                // icon in UpcomingItem is picked from the item's
                                // notificationsEnabled value.
                                viewModel.toggleNotificationForShow(it.id)
                                it.toggleNotifications()
                            } else {
                                // Only opens the dialog; the bell state is left unchanged until
                                // the user taps again after enabling notifications.
                                showOpenNotificationDialog = true
                            }
                        } else {
                            // Notifications, favorites and trailer playback all require a
                            // signed-in user, while opening show details does not.
                            navToAuth()
                        }
                    },
                    onFavoriteClicked = {
                        if (viewModel.loggedIn) {
                            // The outcome arrives through updateFavoritesFlow, whose failure
                            // raises the error dialog below.
                            viewModel.updateFavorites(it)
                        } else {
                            navToAuth()
                        }
                    },
                    onPlayVideoClicked = {
                        if (viewModel.loggedIn) {
                            // Forwards the trailer GUID unchanged to the caller's player
                            // navigation.
                            onPlayVideoClicked(it)
                        } else {
                            navToAuth()
                        }
                    }
                )
            }
            // Leaves the area under the top bar empty for this state.
            upcomingWidgets.isUninitializedOrLoading -> {}
            else -> {
                // Covers every state not matched above, for example a successful but empty list.
                // The reload button asks the view model to fetch the widgets again.
                ComingSoonEmptyView(onReloadClicked = { viewModel.reloadWidgets() })
            }
        }
    }

    // The dialog stays up for as long as the flow holds a failure, so each exit path must reset
    // it.
    if (updateFavorites.isFailed) {
        // The first lambda handles dismissal and only clears the failure; the trailing lambda also
        // sends the user to the contact screen.
        GeneralServerErrorDialog({ viewModel.updateFavoritesFlow.reset() }) {
            // Reset comes before navigation so the dialog is already gone when the user returns
            // from the contact screen.
            viewModel.updateFavoritesFlow.reset()
            navToContactUs()
        }
    }

    // Kept outside the Box so it overlays whichever state is shown.
    if (showOpenNotificationDialog) {
        GeneralPermissionsDialog(
            title = stringResource(R.string.coming_soon_open_notifications_title),
            positiveButton = DialogButton(stringResource(id = R.string.coming_soon_open_settings)) {
                // Settings open through the launcher so the callback above can re-check the
                // permission when the user returns.
                launcher.launch(openNotificationSettings(context))
            },
            negativeButton = DialogButton(stringResource(id = R.string.coming_soon_later)) {
                // Only hides the dialog; hasNotificationsPermission stays false, so the next bell
                // tap shows it again.
                showOpenNotificationDialog = false
            }
        ) {
            // Dialog body: the same bell icon UpcomingItem shows for an enabled notification.
            Image(
                painter = painterResource(id = R.drawable.ic_soon_notif_on),
                contentDescription = stringResource(id = R.string.contentDescription)
            )
        }
    }
}

/**
 * Lays out the widgets in order in one LazyColumn; hero sliders span the full width, and listing
 * rows get extra side padding on wide screens.
 */
@Composable
private fun ComingSoonView(modifier: Modifier, upcomingWidgets: List<WidgetViewModel>,
                           onShowDetailsClicked: (String) -> Unit,
                           onNotificationClicked: (UpcomingShowItemViewModel) -> Unit,
                           onFavoriteClicked: (UpcomingShowItemViewModel) -> Unit,
                           onPlayVideoClicked: (String) -> Unit) {
    // Side padding for listing rows: 250dp in wide landscape, 120dp in wide portrait, and 0dp on a
    // normal-width screen.
    val isExtendedWindowSize = LocalExtendedWindowSize.current
    val isLandscape = LocalConfiguration.current.orientation == ORIENTATION_LANDSCAPE
    val horizontalPadding = if (isExtendedWindowSize) (if (isLandscape) 250.dp else 120.dp) else 0.dp
    // The 40dp bottom padding leaves space after the last row.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(bottom = 40.dp)
    ) {
        // The list is rebuilt in widget order on each composition; each widget adds its own lazy
        // items.
        upcomingWidgets.forEach {
            when (it) {
                is ShowsWidgetViewModel -> {
                    // A slider widget adds exactly one lazy item holding its whole pager.
                    item {
                        ComingSoonSlider(Modifier.fillMaxWidth(), it.shows, onShowDetailsClicked)
                    }
                }
                is UpcomingShowsListingViewModel -> {
                    // A listing widget adds one lazy item per show, so long listings are composed
                    // only as rows scroll into view.
                    items(it.shows) { show ->
                        UpcomingItem(
                            Modifier.padding(start = horizontalPadding, end = horizontalPadding),
                            show,
                            onNotificationClicked,
                            onFavoriteClicked,
                            onShowDetailsClicked,
                            onPlayVideoClicked
                        )
                    }
                }
                else -> {}
            }
        }
    }
}

/**
 * Hero carousel: one full-bleed image per page, plus a title, a release label and page dots laid
 * over the bottom of the images.
 */
@Composable
internal fun ComingSoonSlider(modifier: Modifier, shows: List<ShowItemViewModel>,
                             onSliderShowClicked: (String) -> Unit) {
    // Holds the current page; the title and the dot indicator below both read it, so they follow
    // each swipe.
    val pagerState = rememberPagerState()

    val isExtendedWindowSize = LocalExtendedWindowSize.current
    val isLandscape = LocalConfiguration.current.orientation == ORIENTATION_LANDSCAPE
    // Height comes from width: a 700dp-wide landscape tablet gives a 7:3 image 300dp tall; wide
    // portrait uses 16:9; phones get a square.
    val imageAspectRatio = if (isExtendedWindowSize) {
        if (isLandscape) 7f / 3f else 16f / 9f
    } else {
        1f
    }

    // The placeholder is picked to match the aspect-ratio case above, so the slot keeps its shape
    // while the image loads.
    val placeholder = if (isExtendedWindowSize) {
        if (isLandscape) R.drawable.ph_hero_wide_landscape else R.drawable.ph_hero_wide_portrait
    } else {
        R.drawable.ph_hero_square
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // With an empty list the pager has no pages, and only the text overlay below is drawn.
        HorizontalPager(count = shows.size, state = pagerState) { page ->
            Box(
                modifier = Modifier.clickable {
                    // The tap handler reads the page index it was created for, not the pager's
                    // current page.
                    onSliderShowClicked(shows[page].slug)
                },
                contentAlignment = Alignment.TopStart
            ) {
                // The gradient drawn over the image keeps the white text overlay readable on light
                // artwork.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = shows[page].image ?: "",
                        placeholder = painterResource(placeholder),
                        fallback = painterResource(placeholder)
                    ),
                    contentDescription = stringResource(id = R.string.contentDescription),
                    modifier = Modifier
                        .fillMaxSize()
                        .aspectRatio(imageAspectRatio)
                        .withGradient(highlightGradient),
                    contentScale = ContentScale.Crop
                )
            }
        }

        // Drawn after the pager inside the Box, so it sits on top of the images, 24dp above their
        // bottom edge.
        Column(
            modifier = Modifier
                .padding(bottom = 24.dp)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // getOrNull gives an empty title instead of an index error when currentPage is outside
            // the list, for example when the list is empty.
            Text(
                shows.getOrNull(pagerState.currentPage)?.name ?: "",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(start = 20.dp, end = 20.dp),
                color = colorResource(R.color.white),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Text(
                stringResource(id = R.string.coming_soon_show_release_soon),
                modifier = Modifier
                    .padding(top = 8.dp)
                    .align(Alignment.CenterHorizontally),
                color = colorResource(R.color.white),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.redHatDisplay,
                textAlign = TextAlign.Center
            )
            // Dots are hidden for a single show, since there is nothing to swipe to.
            if (shows.size > 1) {
                SliderIndicator(Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally), shows.size, pagerState.currentPage)
            }
        }
    }
}

/**
 * Draws one 8dp circle per page, the selected one in the primary color and the rest white.
 */
@Composable
private fun SliderIndicator(modifier: Modifier, size: Int, selectedIndex: Int) {
    // Each dot has 4dp on both sides, so every dot takes 16dp; three pages make a 48dp-wide row.
    LazyRow(modifier = modifier) {
        items(size) { index ->
            Box(
                modifier = Modifier
                    .padding(start = 4.dp, end = 4.dp)
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(colorResource(if (index == selectedIndex) R.color.primary else R.color.white))
            )
        }
    }
}

/**
 * One upcoming show as a card: thumbnail with name, release text and trailer link, then the
 * description and a row of three actions. Every action goes through a callback.
 */
@Composable
internal fun UpcomingItem(modifier: Modifier, show: UpcomingShowItemViewModel,
                         onNotificationClicked: (UpcomingShowItemViewModel) -> Unit,
                         onFavoriteClicked: (UpcomingShowItemViewModel) -> Unit,
                         onDetailsClicked: (String) -> Unit,
                         onTrailerClicked: (String) -> Unit) {
    // The padding is added after the caller's modifier, so in ComingSoonView the 20dp sits inside
    // the wide-screen side padding.
    Column(
        modifier = modifier
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A fixed 140dp width at 1.5 aspect ratio gives a thumbnail about 93dp tall whatever
            // the screen size.
            Box(modifier = Modifier
                .padding(end = 16.dp)
                .width(140.dp)
                .aspectRatio(1.5f)
                .clip(RoundedCornerShape(4.dp))
                .clickable {
                    // A non-empty trailer GUID makes the thumbnail play the trailer; without one
                    // the tap opens show details.
                    if (!show.trailerGuid.isNullOrEmpty()) {
                        onTrailerClicked(show.trailerGuid)
                    } else {
                        onDetailsClicked(show.slug)
                    }
                }
            ) {
                // matchParentSize fills the box without changing its size, so the 1.5 ratio set
                // above decides the thumbnail's shape.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = show.image,
                        placeholder = painterResource(R.drawable.ph_widget_thumbnail),
                        fallback = painterResource(R.drawable.ph_widget_thumbnail)
                    ),
                    contentDescription = stringResource(id = R.string.contentDescription),
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop
                )
                // The play icon appears under the same condition as the trailer tap, so it marks
                // the thumbnails that play a trailer.
                if (!show.trailerGuid.isNullOrEmpty()) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_episode_play),
                        contentDescription = stringResource(id = R.string.contentDescription),
                        modifier = Modifier
                            .size(48.dp)
                            .align(Alignment.Center)
                    )
                }
            }
            // Takes the rest of the row's width next to the thumbnail and centers its text column
            // vertically beside it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // At most two lines, so long names end in an ellipsis.
                Text(
                    show.name,
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = colorResource(R.color.white),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.redHatDisplay,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // Blank release text is skipped entirely, so its 4dp gap is not left behind.
                if (show.releaseText.isNotEmpty()) {
                    Text(
                        show.releaseText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                        color = colorResource(R.color.white),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily.redHatDisplay,
                    )
                }
                // The "see trailer" link appears under the same condition as the play icon and
                // plays the same trailer.
                if (!show.trailerGuid.isNullOrEmpty()) {
                    Text(
                        stringResource(id = R.string.coming_soon_show_see_trailer),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp)
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                                // Its own interaction source with a null indication makes the link
                                // clickable with no ripple.
                                onTrailerClicked(show.trailerGuid)
                            },
                        color = colorResource(R.color.primary),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily.redHatDisplay,
                        textDecoration = TextDecoration.Underline
                    )
                }
            }
        }
        // Cut off after three lines with an ellipsis; the full text is left for the details
        // screen.
        Text(
            show.description,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            color = colorResource(R.color.white),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.redHatDisplay,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
        // Each of the three action columns has weight 1f, so they split the row into equal thirds.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The bell icon shows the item's current notificationsEnabled value; permission
                // and sign-in checks happen in ComingSoonScreen.
                IconButton(onClick = { onNotificationClicked(show) }, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    Image(
                        painter = painterResource(
                            id = if (show.notificationsEnabled) R.drawable.ic_soon_notif_on
                            else R.drawable.ic_soon_notif_off
                        ),
                        contentDescription = stringResource(id = R.string.contentDescription),
                        modifier = Modifier.size(24.dp)
                    )
                }
                Text(
                    stringResource(id = R.string.coming_soon_show_enable_notifications),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally),
                    color = colorResource(R.color.white),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.redHatDisplay,
                    textAlign = TextAlign.Center,
                    maxLines = 2
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A non-null favoriteId counts as already in favorites and picks the filled icon.
                IconButton(onClick = { onFavoriteClicked(show) }, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    Image(
                        painter = painterResource(
                            id = if (show.favoriteId != null) R.drawable.ic_soon_favorite_added
                            else R.drawable.ic_soon_add_favorite
                        ),
                        contentDescription = stringResource(id = R.string.contentDescription)
                    )
                }
                Text(
                    stringResource(id = R.string.coming_soon_show_add_favourites),
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = colorResource(R.color.white),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.redHatDisplay,
                    textAlign = TextAlign.Center,
                    maxLines = 2
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Opens show details by slug, the same target as the thumbnail when no trailer
                // exists.
                IconButton(onClick = { onDetailsClicked(show.slug) }, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_soon_more_details),
                        contentDescription = stringResource(id = R.string.contentDescription)
                    )
                }
                Text(
                    stringResource(id = R.string.coming_soon_show_details),
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = colorResource(R.color.white),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.redHatDisplay,
                    textAlign = TextAlign.Center,
                    maxLines = 2
                )
            }
        }
    }
}

/**
 * Flat top bar in the screen's background color holding only a search button.
 */
@Composable
private fun ComingSoonTopBar(onSearchClicked: () -> Unit) {
    // Zero elevation removes the shadow, so the bar blends into the content below it.
    TopAppBar(Modifier.fillMaxWidth(), backgroundColor = colorResource(id = R.color.bg_main), elevation = 0.dp) {
        // The weighted spacer takes all free width and pushes the search button to the end of the
        // bar.
        Spacer(Modifier.weight(1f))
        IconButton(onClick = onSearchClicked, modifier = Modifier
            .align(Alignment.Top)
            .padding(top = 6.dp)) {
            Image(
                painter = painterResource(id = ro.telnotor.common.R.drawable.ic_search_white_24dp),
                contentDescription = "Search button"
            )
        }
    }
}

/**
 * Fallback shown when there is nothing to list: a top image, a message with a reload button, and a
 * bottom image.
 */
@Composable
private fun ComingSoonEmptyView(onReloadClicked: () -> Unit) {
    // Text side padding: 200dp in wide portrait, 334dp in wide landscape, and 32dp on a
    // normal-width screen.
    val emptyStateHorizontalPaddingModifier = if (LocalExtendedWindowSize.current) {
        val adjustedPadding = (if (LocalConfiguration.current.orientation == ORIENTATION_PORTRAIT) 200 else 334).dp
        Modifier.padding(start = adjustedPadding, end = adjustedPadding)
    } else {
        Modifier.padding(start = 32.dp, end = 32.dp)
    }

    // The three children each have weight 1f, so below the 40dp top padding they share the height
    // equally.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // FillBounds stretches the decorative image to fill its third of the height without
        // cropping.
        Image(
            painter = painterResource(id = R.drawable.ph_soon_empty_state_top),
            contentDescription = stringResource(id = R.string.contentDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 48.dp)
                .weight(1f),
            contentScale = ContentScale.FillBounds
        )
        // The text and button are centered in the middle third; the wide-screen padding modifier
        // comes first so it narrows the column.
        Column(
            modifier = emptyStateHorizontalPaddingModifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.coming_soon_empty_state_title),
                fontSize = 22.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1
            )
            Text(
                text = stringResource(id = R.string.coming_soon_empty_state_msg),
                modifier = Modifier.padding(top = 18.dp),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
            // Full width within the padded column; the tap calls back into reloadWidgets through
            // ComingSoonScreen.
            PrimaryButton(
                onClick = onReloadClicked,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 36.dp),
                text = stringResource(id = R.string.coming_soon_empty_state_btn)
            )
        }
        // Mirrors the top image: same weight and FillBounds stretching, with the 48dp gap on its
        // upper side.
        Image(
            painter = painterResource(id = R.drawable.ph_soon_empty_state_bottom),
            contentDescription = stringResource(id = R.string.contentDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 48.dp)
                .weight(1f),
            contentScale = ContentScale.FillBounds
        )
    }
}
