/*
 * Builds the home dashboard in Jetpack Compose. DashboardScreen collects the view model's flows as
 * state, starts the dashboard load, logs a screen name based on login and subscription, and then
 * shows a loader, the widget list or an empty view with a reload button. DashboardView renders
 * each widget through DashboardWidgetItem. On extended windows it also hosts show and episode
 * preview dialogs, driven by two remembered slug states that displayShowPreview and
 * displayEpisodePreview fill; on other windows those helpers pass the slug to callbacks instead.
 * Server-error, rate-app and notification-permission dialogs are layered over the content, and the
 * permission dialog is gated by a date kept in preferences.
 */
package ro.telnotor.app.ui.dashboard

import android.content.Context
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.preview.EpisodePreviewDialog
import ro.telnotor.app.ui.preview.ShowPreviewDialog
import ro.telnotor.app.ui.views.DashboardLoader
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.rememberConditionalCardItemWidth
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.app.ui.views.dialog.OpenNotificationsDialog
import ro.telnotor.app.ui.views.dialog.RateAppDialog
import ro.telnotor.app.utils.openNotificationSettings
import ro.telnotor.common.utils.share
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.storage.PreferencesStorage
import ro.telnotor.common.storage.StringPrefKey
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.anyLoadingOrUninitialized
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.isUninitializedOrLoading
import ro.telnotor.common.utils.reset
import ro.telnotor.common.utils.toLocalDate

/**
 * Preference key under which the earliest date the notification permission dialog may appear again
 * is stored, as text.
 */
const val SHOW_PERMISSION_DIALOG = "SHOW_PERMISSION_DIALOG"

@Composable
fun DashboardScreen(
  model: DashboardViewModel = hiltViewModel(),
  onSearchClicked: () -> Unit,
  onChannelClicked: (channelSlug: String) -> Unit,
  onToggleBottomBar: (Boolean) -> Unit,
  onMessagesClicked: () -> Unit,
  onShowDetailsClicked: (slug: String) -> Unit,
  onContactUsClicked: () -> Unit,
  navToAuth: () -> Unit,
  navToContactUs: () -> Unit,
  navToFavorites: () -> Unit,
  navToPreferences: () -> Unit,
  onPlayVideoClicked: (String) -> Unit,
  onDisplayShowPreview: (String) -> Unit,
  onDisplayEpisodePreview: (String) -> Unit,
  navToWebView: (String) -> Unit,
) {
  // Each collectAsState subscription recomposes the screen when its flow emits, so these values
  // are always the latest snapshot.
  val widgetsState = model.widgetsFlow.collectAsState().value
  val continueWatchingVideosState = model.continueWatchingVideosFlow.collectAsState().value
  val favoriteShowsState = model.favoriteShowsFlow.collectAsState().value
  val generalState = model.generalFlow.collectAsState().value
  val messagesState = model.messagesFlow.collectAsState().value
  val streamState = model.streamState.collectAsState().value
  val channelCategoriesState = model.channelCategoriesFlow.collectAsState().value
  val favoriteChannelsState = model.favoriteChannelsFlow.collectAsState().value

  /* permission */
  val context = LocalContext.current
  // rememberSaveable keeps a dismissal across configuration changes; the view model flag is read
  // only to build the initial value.
  var showRateAppDialog by rememberSaveable { mutableStateOf(model.showRateAppDialog) }
  // Captured once at first composition and saved; returning from system settings does not
  // re-evaluate it, only the launcher callback below reacts.
  var showNotificationsDisabled by rememberSaveable {
    mutableStateOf(!NotificationManagerCompat.from(context).areNotificationsEnabled())
  }
  // Plain remember, so this resets to false when the composable is recreated; the date gate below
  // decides whether it turns on again.
  var showPermissionDialog by remember { mutableStateOf(false) }

  // Storage is created on every recomposition and the stored value is re-read each time, which is
  // what feeds the effect key below.
  val storage = PreferencesStorage(context, stringResource(R.string.app_name))
  val lastShownDialogDate: String? = storage[StringPrefKey(SHOW_PERMISSION_DIALOG)]
  // The pattern matches the ISO text that LocalDate.toString writes below, so stored values parse
  // back with it.
  val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
  // Keyed on the stored string, so writing a new date can restart the effect, but the condition
  // then fails because the new date lies in the future.
  LaunchedEffect(lastShownDialogDate) {
    val date = lastShownDialogDate?.toLocalDate(dateTimeFormatter)
    // && binds tighter than ||: show when nothing is stored, or the stored date parsed and today
    // is strictly after it. With a stored day D the dialog appears again only from D+1, and a
    // value that fails to parse to a date blocks it.
    if (lastShownDialogDate == null || date != null && LocalDate.now() > date) {
      // The stored value is the next allowed date, thirty days from now, not the date the dialog
      // was shown.
      val nextShownDate = LocalDate.now().plusDays(30).toString()
      storage[StringPrefKey(SHOW_PERMISSION_DIALOG)] = nextShownDate
      showPermissionDialog = true
    }
  }

  val analyticsService = LocalAnalyticsService.current
  // Starts as the guest tag until the effect below picks one, and prefixes every favorite
  // analytics event.
  var analyticsTag by remember { mutableStateOf("HP") }
  // Opens system settings, and on return closes the dialog only if notifications are now enabled;
  // otherwise it stays open.
  val launcher =
    rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
        showPermissionDialog = false
      }
    }

  // Keyed on the model, so the load runs once per view model instance rather than on every
  // recomposition.
  LaunchedEffect(model) { model.loadDashboard() }

  // Runs once when the screen enters composition, so later login or subscription changes do not
  // update the tag or log again.
  LaunchedEffect(Unit) {
    if (model.loggedIn) {
      if (model.hasActiveSubscription) {
        analyticsTag = "HPS"
        analyticsService.logScreen("HomepageSubscriber")
      } else {
        analyticsTag = "HPA"
        analyticsService.logScreen("HomepageAccount")
      }
    } else {
      analyticsTag = "HP"
      analyticsService.logScreen("Homepage")
    }
  }

  // The top bar and the content are stacked in the Box; the content's 56dp top padding keeps it
  // below the bar.
  Box(
    modifier = Modifier.background(color = colorResource(id = R.color.bg_main)),
    contentAlignment = Alignment.TopStart,
  ) {
    // The unread badge falls back to 0 while messages are loading or have failed.
    DashboardTopBar(
      onSearchClicked, if (messagesState.isSuccess) messagesState.getSuccess() else 0, onMessagesClicked
    )
    // Branch order matters: loading is checked first, then a non-empty success, and a failure or
    // an empty success falls through to the empty view.
    when {
      widgetsState.anyLoadingOrUninitialized() ->
        DashboardLoader(
          modifier =
            Modifier
              .padding(top = 56.dp)
              .fillMaxSize()
              .background(color = colorResource(id = R.color.bg_main))
        )
      widgetsState.isSuccess && !widgetsState.getSuccess().isEmpty() ->
        DashboardView(
          context = context,
          widgets = widgetsState.getSuccess(),
          continueWatchingVideosState = continueWatchingVideosState,
          favoriteShowsState = favoriteShowsState,
          favoriteChannelsState = favoriteChannelsState,
          channelsState = channelCategoriesState,
          analyticsTag = analyticsTag,
          onDisplayShowPreview = onDisplayShowPreview,
          onDisplayEpisodePreview = onDisplayEpisodePreview,
          onToggleBottomBar = onToggleBottomBar,
          onShowDetailsClicked = onShowDetailsClicked,
          onChannelClicked = {
            onChannelClicked(it)
            model.updateSelectedChannel(it)
          },
          onFavoriteClicked = { show ->
            if (model.loggedIn) {
              // The current favourite flag decides the event, so a show already marked favourite
              // logs removal; for example tag HPS yields HPS_RemoveFavorite_ followed by the show
              // name.
              if (show.favourite) {
                analyticsService.logEvent(analyticsTag + "_RemoveFavorite_" + show.name)
              } else {
                analyticsService.logEvent(analyticsTag + "_AddFavorite_" + show.name)
              }
              // Only signed-in users reach the toggle; the event is logged before the update is
              // requested.
              model.updateFavorites(show)
            } else {
              // Guests are sent to authentication instead of changing favorites.
              navToAuth()
            }
          },
          navToFavorites = navToFavorites,
          onSetPreferencesClicked = navToPreferences,
          onPlayVideoClicked = {
            if (model.loggedIn) {
              // Playback is gated on login in the same way as favorites.
              onPlayVideoClicked(it)
            } else {
              navToAuth()
            }
          },
          hasActiveSubscription = model.hasActiveSubscription,
          streamState = streamState,
          player = model.previewPlayer,
          navToWebView = navToWebView,
        )
      !widgetsState.isUninitializedOrLoading ->
        DashboardEmptyView(onReloadClicked = { model.loadDashboard() })
    }
  }
  // Any failure on the general flow opens the dialog, and both buttons reset the flow so the
  // dialog closes and does not reopen.
  if (generalState.isFailed) {
    GeneralServerErrorDialog(
      onDismiss = {
        model.generalFlow.reset()
      },
      onContactUs = {
        model.generalFlow.reset()
        navToContactUs()
      },
    )
  }
  if (showRateAppDialog) {
    RateAppDialog(
      onDismiss = { showRateAppDialog = false },
      onContactClick = onContactUsClicked,
      sendRating = { model.rateApp(it) },
    )
  }

  // Both conditions are needed: notifications were off at first composition, and the date gate or
  // a dismissal decides showPermissionDialog.
  if (showNotificationsDisabled) {
    if (showPermissionDialog) {
      OpenNotificationsDialog(
        onAcceptNotificationsClick = { launcher.launch(openNotificationSettings(context)) },
        onDismiss = { showPermissionDialog = false },
      )
    }
  }
}

@Composable
private fun DashboardView(
  context: Context,
  widgets: List<WidgetViewModel>,
  continueWatchingVideosState: DataState<List<VideoItemViewModel>>,
  favoriteShowsState: DataState<List<ShowItemViewModel>>,
  favoriteChannelsState: DataState<ChannelCategoryItemViewModel>,
  channelsState: DataState<List<ChannelCategoryItemViewModel>>,
  analyticsTag: String,
  onDisplayShowPreview: (String) -> Unit,
  onDisplayEpisodePreview: (String) -> Unit,
  onToggleBottomBar: (Boolean) -> Unit,
  onShowDetailsClicked: (slug: String) -> Unit,
  onChannelClicked: (slug: String) -> Unit,
  onFavoriteClicked: (ShowItemViewModel) -> Unit,
  navToFavorites: () -> Unit,
  onSetPreferencesClicked: () -> Unit,
  onPlayVideoClicked: (String) -> Unit,
  hasActiveSubscription: Boolean,
  streamState: DataState<VideoPlaybackStream>,
  player: LocalStreamPlayer,
  navToWebView: (String) -> Unit,
) {
  // Analytics service comes from the composition local and is passed down to each widget item.
  val analyticsService = LocalAnalyticsService.current
  // Slug of the show previewed in place; null means no dialog, and displayShowPreview sets it on
  // extended windows.
  val showForPreviewState = remember { mutableStateOf<String?>(null) }
  // Same role as the show state, for episode previews.
  val episodeForPreviewState = remember { mutableStateOf<String?>(null) }
  val extendedWindowSize = LocalExtendedWindowSize.current
  val orientation = LocalConfiguration.current.orientation
  val rateUsCardWidth =
    rememberConditionalCardItemWidth(horizontalPadding = 16, itemSpacing = 8)
  LazyColumn(
    modifier =
      Modifier
        .padding(top = 56.dp)
        .fillMaxSize()
        .background(color = colorResource(id = R.color.bg_main))
  ) {
    // Each widget gets the shared states, callbacks and both preview states, so a widget can open
    // a preview inside this screen.
    items(widgets) { widget ->
      DashboardWidgetItem(
        widget,
        onShowDetailsClicked,
        onChannelClicked,
        onPlayVideoClicked,
        extendedWindowSize,
        orientation,
        context,
        streamState,
        player,
        favoriteShowsState,
        rateUsCardWidth,
        continueWatchingVideosState,
        channelsState,
        favoriteChannelsState,
        hasActiveSubscription,
        navToWebView,
        onSetPreferencesClicked,
        analyticsService,
        analyticsTag,
        onDisplayShowPreview,
        showForPreviewState,
        navToFavorites,
        onDisplayEpisodePreview,
        episodeForPreviewState,
      )
    }
  }
  // Preview dialogs are composed only on extended windows; on other windows displayShowPreview and
  // displayEpisodePreview use the navigation callbacks instead.
  if (extendedWindowSize) {
    showForPreviewState.value?.let {
      // An empty slug opens nothing and leaves the state as it is.
      if (it.isNotEmpty()) {
        ShowPreviewDialog(
          it,
          {
            // Dismissing restores the bottom bar and clears the slug, which removes the dialog on
            // the next recomposition.
            onToggleBottomBar(true)
            showForPreviewState.value = null
          },
          { slug, name -> shareShow(context, slug, name) },
          { slug -> onShowDetailsClicked(slug) },
          { show ->
            onFavoriteClicked(show)
          },
          { showForPreviewState.value = null },
          onPlayVideoClicked,
        )
      }
    }
    // Episode preview follows the same pattern; onNavToFAQ only clears the slug and does not
    // restore the bottom bar.
    episodeForPreviewState.value?.let {
      if (it.isNotEmpty()) {
        EpisodePreviewDialog(
          slug = it,
          onDismiss = {
            onToggleBottomBar(true)
            episodeForPreviewState.value = null
          },
          onShareEpisode = { context.share(it) },
          onSeeAllFromShow = { slug -> onShowDetailsClicked(slug) },
          onPlayVideoClicked = onPlayVideoClicked,
          onNavToFAQ = { episodeForPreviewState.value = null },
        )
      }
    }
  }
}

@Composable
private fun DashboardEmptyView(onReloadClicked: () -> Unit) {
  val extendedWindowSize = LocalExtendedWindowSize.current
  val orientation = LocalConfiguration.current.orientation
  val paddingModifier =
    if (extendedWindowSize) {
      // Wide windows get large side margins so the text stays a narrow column: 200dp in portrait,
      // 334dp in landscape; compact windows use 32dp.
      val padding = if (orientation == ORIENTATION_PORTRAIT) 200.dp else 334.dp
      Modifier.padding(start = padding, end = padding)
    } else {
      Modifier.padding(start = 32.dp, end = 32.dp)
    }
  Column(
    modifier = Modifier.fillMaxSize().padding(top = 56.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // Top image, text block and bottom image each have weight 1f, so they split the height below
    // the bar into thirds.
    Image(
      painter = painterResource(id = R.drawable.ph_home_empty_state_top),
      contentDescription = stringResource(id = R.string.contentDescription),
      modifier = Modifier.fillMaxWidth().padding(bottom = 48.dp).weight(1f),
      contentScale = ContentScale.FillBounds,
    )
    Column(
      modifier = paddingModifier.fillMaxWidth().weight(1f),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
        text = stringResource(id = R.string.dashboard_empty_state_title),
        fontSize = 22.sp,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h1,
      )
      Text(
        text = stringResource(id = R.string.dashboard_empty_state_msg),
        modifier = Modifier.padding(top = 18.dp),
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1,
      )
      PrimaryButton(
        modifier = Modifier.fillMaxWidth().padding(top = 36.dp),
        text = stringResource(id = R.string.dashboard_empty_state_btn),
        onClick = onReloadClicked,
      )
    }
    Image(
      painter = painterResource(id = R.drawable.ph_home_empty_state_bottom),
      contentDescription = stringResource(id = R.string.contentDescription),
      modifier = Modifier.fillMaxWidth().padding(top = 48.dp).weight(1f),
      contentScale = ContentScale.FillBounds,
    )
  }
}

@Composable
private fun DashboardTopBar(
  onSearchClicked: () -> Unit,
  unreadMessagesCounter: Int,
  onMessagesClicked: () -> Unit,
) {
  // Flat bar with the messages button on the left, logos in the middle and search on the right;
  // the two weighted spacers push the buttons to the edges.
  TopAppBar(
    modifier = Modifier.fillMaxWidth(),
    backgroundColor = colorResource(id = R.color.bg_main),
    elevation = 0.dp,
  ) {
    IconButton(
      onClick = { onMessagesClicked() },
      modifier = Modifier.align(Alignment.Top).padding(top = 8.dp),
    ) {
      UnreadMessagesIcon(unreadMessagesCount = unreadMessagesCounter)
    }

    Spacer(modifier = Modifier.weight(1f))

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
      Image(
        painter = painterResource(id = R.drawable.tag_aplay),
        contentDescription = stringResource(id = R.string.contentDescription)
      )
      Image(
        painter = painterResource(id = R.drawable.ic_nav_logo_app),
        contentDescription = stringResource(id = R.string.contentDescription),
        modifier = Modifier.padding(top = 12.dp).height(16.dp).padding(start = 16.dp),
        contentScale = ContentScale.Crop,
      )
    }

    Spacer(modifier = Modifier.weight(1f))

    IconButton(
      onClick = {
        onSearchClicked()
      },
      modifier = Modifier.align(Alignment.Top).padding(top = 6.dp),
    ) {
      SearchIcon()
    }
  }
}

/**
 * Design-time preview that stacks the empty view and the top bar as DashboardScreen does, with
 * no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
private fun DashboardScreenEmptyViewPreview() {
  Box(
    modifier = Modifier.background(color = colorResource(id = R.color.bg_main)),
    contentAlignment = Alignment.TopStart,
  ) {
    DashboardEmptyView {}
    DashboardTopBar(onSearchClicked = {}, unreadMessagesCounter = 0, onMessagesClicked = {})
  }
}

/**
 * On extended windows the slug goes into the state that DashboardView watches, so the dialog opens
 * in place; otherwise the callback receives it.
 */
internal fun displayShowPreview(
  extendedWindowSize: Boolean,
  onDisplayShowPreview: (String) -> Unit,
  showPreviewState: MutableState<String?>,
  slug: String,
) {
  if (extendedWindowSize) {
    showPreviewState.value = slug
  } else {
    onDisplayShowPreview(slug)
  }
}

/**
 * Same rule as displayShowPreview, for episodes and the episode preview state.
 */
internal fun displayEpisodePreview(
  extendedWindowSize: Boolean,
  onDisplayEpisodePreview: (String) -> Unit,
  episodePreviewState: MutableState<String?>,
  slug: String,
) {
  if (extendedWindowSize) {
    episodePreviewState.value = slug
  } else {
    onDisplayEpisodePreview(slug)
  }
}

/**
 * Builds the message as the show name, a newline, then a link made by appending the slug to a
 * fixed base, and hands it to the shared share helper.
 */
private fun shareShow(context: Context, slug: String, name: String) {
  val deepLink = "https://videoportal.example/" + slug
  var message = name + "\n" + deepLink
  context.share(message)
}
