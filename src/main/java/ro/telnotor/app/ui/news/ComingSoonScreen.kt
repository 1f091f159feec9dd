/*
 * Renders the "coming soon" screen, where a view model supplies a list of widgets and the screen
 * shows them, a loader, or an empty state with a retry button. ComingSoonScreen reads two state
 * flows from the model. It reloads shows on every resume and decides what to show. It also gates
 * notification, favorite and trailer actions behind login and the system notification setting.
 * ComingSoonView turns each widget into lazy-list rows: a hero pager (ComingSoonSlider with
 * SliderIndicator) or one UpcomingItem per upcoming show. UpcomingItem only calls back to the
 * screen and logs analytics events, leaving all state changes to the caller.
 */
package ro.telnotor.app.ui.news

import android.content.res.Configuration
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.UpcomingShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.UpcomingShowsListingViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.utils.withGradient
import ro.telnotor.app.ui.views.ComingSoonLoader
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.dialog.DialogButton
import ro.telnotor.app.ui.views.dialog.GeneralPermissionsDialog
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.app.ui.views.highlightGradient
import ro.telnotor.app.utils.openNotificationSettings
import ro.telnotor.common.utils.anyLoadingOrUninitialized
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.isUninitializedOrLoading
import ro.telnotor.common.utils.reset

/**
 * Entry composable for the screen. It wires the view model's flows to the UI and handles
 * navigation through the callbacks. Logged-out users are sent to navToAuth instead of acting on a
 * show.
 */
@Composable
fun ComingSoonScreen(
	model: ComingSoonViewModel = hiltViewModel(),
	onShowDetailsClicked: (showSlug: String) -> Unit,
	navToAuth: () -> Unit,
	navToContactUs: () -> Unit,
	onPlayVideoClicked: (videoGuid: String) -> Unit
) {

	val context = LocalContext.current
	// The widgets state drives which of the three bodies is shown, and the favorites state drives
	// only the server-error dialog.
	val widgetsState = model.upcomingWidgetsFlow.collectAsState()
	val favoritesState = model.updateFavoritesFlow.collectAsState()

	// region Screen Life Cycles
	val lifecycleOwner = LocalLifecycleOwner.current

	val lifecycle = lifecycleOwner.lifecycle
	// Reload the shows whenever the screen resumes
	DisposableEffect(lifecycle) {
		val observer = LifecycleEventObserver { _, event ->
			if (event == Lifecycle.Event.ON_RESUME) {
				model.reloadShows()
			}
		}
		lifecycle.addObserver(observer)
		// Removing the observer when the effect leaves composition stops resume events from
		// reaching the model afterwards. Because the effect is keyed on the lifecycle, a new
		// lifecycle owner gets a fresh observer.
		onDispose {
			lifecycle.removeObserver(observer)
		}
	}
	// endregion

	// region Notifications
	val showPermissionDialog = rememberSaveable {
		// rememberSaveable keeps the dialog open across recreation, such as a rotation.
		mutableStateOf(false)
	}
	// The system setting is read once when this state is first remembered. It is set to true only
	// in the settings launcher callback and never set back to false here.
	val notificationsEnabled = remember {
		mutableStateOf(NotificationManagerCompat.from(context).areNotificationsEnabled())
	}

	// The result code is ignored, and the system setting is checked again on return. Only when
	// notifications are now on are the dialog closed and the cached flag set.
	val notificationSettingsLauncher = rememberLauncherForActivityResult(
		contract = ActivityResultContracts.StartActivityForResult()
	) {
		if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
			showPermissionDialog.value = false
			notificationsEnabled.value = true
		}
	}
	// endregion

	Box(
		modifier = Modifier
			.statusBarsPadding()
			.background(colorResource(id = R.color.bg_main))
	) {
		// The list is shown only for a successful result with at least one widget. An empty
		// success falls through to the later branches.
		if (widgetsState.value.isSuccess() && widgetsState.value.getSuccess().isNotEmpty())
			ComingSoonView(
				modifier = Modifier.fillMaxSize(),
				list = widgetsState.value.getSuccess(),
				onShowDetailsClicked = onShowDetailsClicked,
				onToggleNotification = { show ->
					if (model.loggedIn) {
						// With login and notifications on, the model is asked to toggle and the
						// item's own flag is flipped at once. With notifications off, the
						// permission dialog opens instead, and nothing is toggled.
						if (notificationsEnabled.value) {
							model.toggleNotificationForShow(show.id)
							// UpcomingItem reads this flag to choose between the on and off bell
							// icons.
							show.toggleNotifications()

						} else showPermissionDialog.value = true
					} else navToAuth()
				},
				onToggleFavorite = { show ->
					if (model.loggedIn) model.updateFavorites(show)
					else navToAuth()
				},
				onPlayVideo = { videoGuid ->
					if (model.loggedIn) onPlayVideoClicked(videoGuid)
					else navToAuth()
				}
			)
		else if (anyLoadingOrUninitialized(widgetsState.value))
			// The 56dp top padding offsets the loader from the status-bar-padded top of the box.
			ComingSoonLoader(
				Modifier
					.padding(top = 56.dp)
					.fillMaxSize()
					.background(colorResource(id = R.color.bg_main))
			)
		// Empty or failed result
		else if (!widgetsState.value.isUninitializedOrLoading())
			// Retry calls reloadWidgets, which is a different call from the reloadShows made on
			// every resume.
			ComingSoonEmptyView {
				model.reloadWidgets()
			}
	}

	// The dialog is shown only while the favorites state reads as failed. Both buttons call reset
	// on the flow first, and contact-us then also navigates away.
	if (favoritesState.value.isFailed())
		GeneralServerErrorDialog(
			onDismiss = {
				model.updateFavoritesFlow.reset()
			}, onContactUs = {
				model.updateFavoritesFlow.reset()
				navToContactUs()
			}
		)

	if (showPermissionDialog.value)
		GeneralPermissionsDialog(
			title = stringResource(id = R.string.coming_soon_open_notifications_title),
			positiveButton = DialogButton(
				text = stringResource(id = R.string.coming_soon_open_settings),
			) {
				// Opens the intent built by openNotificationSettings. When the user returns,
				// control goes to the launcher callback above.
				notificationSettingsLauncher.launch(
					openNotificationSettings(context)
				)
			},
			negativeButton = DialogButton(
				text = stringResource(id = R.string.coming_soon_later)
			) {
				// Only hides the dialog. While the cached flag stays false, the next bell tap
				// opens it again.
				showPermissionDialog.value = false
			}
		) {
			Text(text = stringResource(id = R.string.coming_soon_open_notifications_msg))
		}
}

/**
 * Builds one lazy column from the widget list, keeping the list order. Upcoming rows get extra
 * side padding on tablets.
 */
@Composable
private fun ComingSoonView(
	modifier: Modifier,
	list: List<WidgetViewModel>,
	onShowDetailsClicked: (slug: String) -> Unit,
	onToggleNotification: (show: UpcomingShowItemViewModel) -> Unit,
	onToggleFavorite: (show: UpcomingShowItemViewModel) -> Unit,
	onPlayVideo: (videoGuid: String) -> Unit
) {
	val isTablet = LocalExtendedWindowSize.current
	val orientation = LocalConfiguration.current.orientation
	// Side padding for each upcoming row. On a tablet it is 250dp in landscape and 120dp in
	// portrait. On a phone it is 0dp, so the row spans the full width apart from the item's own
	// 20dp padding.
	val widthCell = if (isTablet)
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) 250.dp
		else 120.dp
	else 0.dp

	LazyColumn(
		modifier = modifier,
		contentPadding = PaddingValues(bottom = 40.dp)
	) {
		// A shows widget becomes a single slider entry. An upcoming-shows listing expands into one
		// entry per show. Any other widget type adds nothing.
		list.forEach { widget ->
			when (widget) {
				is ShowsWidgetViewModel -> item {
					ComingSoonSlider(
						modifier = Modifier.fillMaxWidth(),
						list = widget.shows,
						onShowDetailsClicked = onShowDetailsClicked
					)
				}
				is UpcomingShowsListingViewModel -> items(widget.shows) { show ->
					UpcomingItem(
						modifier = Modifier.padding(horizontal = widthCell),
						model = show,
						onToggleNotification = onToggleNotification,
						onToggleFavorite = onToggleFavorite,
						onDetailsClicked = onShowDetailsClicked,
						onTrailerClicked = onPlayVideo
					)
				}
				else -> {}
			}
		}
	}
}

/**
 * Horizontal pager of hero images, one page per show. The current show's name, a fixed "release
 * soon" label and page dots are overlaid at the bottom.
 */
@Composable
private fun ComingSoonSlider(
	modifier: Modifier,
	list: List<ShowItemViewModel>,
	onShowDetailsClicked: (String) -> Unit
) {
	val pagerState = rememberPagerState()
	val isTablet = LocalExtendedWindowSize.current
	val orientation = LocalConfiguration.current.orientation
	// 21 / 9f is float division, about 2.33, where 21 / 9 in integers would give 2. Portrait
	// tablets use 16 / 9f, about 1.78, and phones use 1f, a square image.
	val aspectRatio = if (isTablet)
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) 21 / 9f
		else 16 / 9f
	else 1f
	// The placeholder drawable is chosen by the same tablet and orientation test as the aspect
	// ratio, so placeholder and image share a shape.
	val placeholderRes = if (isTablet)
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) R.drawable.ph_hero_wide_landscape
		else R.drawable.ph_hero_wide_portrait
	else R.drawable.ph_hero_square
	Box(modifier = modifier) {
		HorizontalPager(
			count = list.size,
			state = pagerState
		) { pageIndex ->
			Box(modifier = Modifier.clickable {
				// pageIndex always lies in 0 until list.size, because the pager's count is
				// list.size.
				onShowDetailsClicked(list[pageIndex].slug)
			}) {
				Image(
					painter = rememberAsyncImagePainter(
						model = list[pageIndex].image ?: "",
						placeholder = painterResource(placeholderRes),
						fallback = painterResource(placeholderRes )
					),
					contentDescription = stringResource(id = R.string.contentDescription),
					modifier = Modifier
						.fillMaxSize()
						.aspectRatio(aspectRatio)
						.withGradient(highlightGradient),
					contentScale = ContentScale.Crop
				)
			}
		}
		// Declared after the pager inside the same Box, so it is drawn on top of the image and
		// aligned to its bottom centre.
		Column(modifier = Modifier
			.padding(bottom = 24.dp)
			.align(Alignment.BottomCenter)) {
			// getOrNull returns null for an empty list or an out-of-range page, which leaves the
			// title blank instead of throwing.
			Text(
				modifier = Modifier
					.align(Alignment.CenterHorizontally)
					.padding(horizontal = 20.dp),
				text = list.getOrNull(pagerState.currentPage)?.name ?: "",
				color = colorResource(id = R.color.white),
				fontSize = 24.sp,
				fontWeight = FontWeight.Bold,
				textAlign = TextAlign.Center
			)
			Text(
				modifier = Modifier
					.padding(top = 8.dp)
					.align(Alignment.CenterHorizontally),
				text = stringResource(id = R.string.coming_soon_show_release_soon),
				color = colorResource(id = R.color.white),
				fontSize = 14.sp,
				fontWeight = FontWeight.SemiBold,
				fontFamily = FontFamily.redHatDisplay,
				textAlign = TextAlign.Center

			)
			// With a single show there is nothing to page through, so no dots are drawn.
			if (list.size > 1)
				SliderIndicator(
					modifier = Modifier
						.padding(top = 16.dp)
						.align(Alignment.CenterHorizontally),
					count = list.size,
					currentPage = pagerState.currentPage
				)
		}
	}
}

/**
 * Draws count dots in a row, using the active drawable only at currentPage. For example, count 3
 * and currentPage 1 give inactive, active, inactive. A currentPage outside 0 until count leaves
 * every dot inactive.
 */
@Composable
fun SliderIndicator(modifier: Modifier, count: Int, currentPage: Int) {
	LazyRow(
		modifier = modifier
	) {
		items(count) { page ->
			Image(
				painter = painterResource(
					if (page == currentPage) R.drawable.ic_slider_dot_active
					else R.drawable.ic_slider_dot
				),
				contentDescription = stringResource(id = R.string.contentDescription),
				modifier = Modifier
					.padding(end = 2.dp)
					.size(16.dp)
			)
		}
	}
}

/**
 * One upcoming show: a thumbnail, title, release text, an optional trailer link and description,
 * then three actions. Each action calls its callback first and then logs an analytics event named
 * after the show.
 */
@Composable
internal fun UpcomingItem(
	modifier: Modifier,
	model: UpcomingShowItemViewModel,
	onToggleNotification: (show: UpcomingShowItemViewModel) -> Unit,
	onToggleFavorite: (show: UpcomingShowItemViewModel) -> Unit,
	onDetailsClicked: (slug: String) -> Unit,
	onTrailerClicked: (trailerGuid: String) -> Unit
) {
	val analyticsService = LocalAnalyticsService.current
	// Copied into a local val so the null-or-empty checks below smart-cast it to a non-null String
	// for onTrailerClicked.
	val trailerGuid = model.trailerGuid
	Column(
		modifier = modifier.padding(20.dp)
	) {
		Row(modifier = Modifier.fillMaxWidth()) {
			Box(
				modifier = Modifier
					.padding(end = 16.dp)
					.width(140.dp)
					.aspectRatio(3f / 2f)
					.clip(RoundedCornerShape(4.dp))
					.clickable {
						// The thumbnail plays the trailer when there is one, and otherwise opens
						// the show details by slug.
						if (trailerGuid.isNullOrEmpty())
							onDetailsClicked(model.slug)
						else onTrailerClicked(trailerGuid)
					}
			) {
				Image(
					painter = rememberAsyncImagePainter(
						model = model.image,
						placeholder = painterResource(R.drawable.ph_widget_thumbnail),
						fallback = painterResource(R.drawable.ph_widget_thumbnail)
					),
					contentDescription = stringResource(id = R.string.contentDescription),
					modifier = Modifier.matchParentSize(),
					contentScale = ContentScale.Crop
				)
				// The play icon appears only when a trailer exists, matching the click behaviour
				// of the thumbnail.
				if (!trailerGuid.isNullOrEmpty())
					Image(
						painter = painterResource(id = R.drawable.ic_episode_play),
						contentDescription = stringResource(id = R.string.contentDescription),
						modifier = Modifier
							.size(48.dp)
							.align(Alignment.Center)
					)
			}
			Column(
				modifier = Modifier
					.fillMaxSize()
					.align(Alignment.CenterVertically),
				verticalArrangement = Arrangement.Center,
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				Text(
					modifier = Modifier.fillMaxWidth(),
					text = model.name,
					color = colorResource(id = R.color.white),
					fontSize = 16.sp,
					fontFamily = FontFamily.redHatDisplay,
					fontWeight = FontWeight.Bold,
					overflow = TextOverflow.Ellipsis,
					maxLines = 2
				)
				// An empty release text is left out, so its 4dp top gap is not added either.
				if (model.releaseText.isNotEmpty())
					Text(
						modifier = Modifier
							.fillMaxWidth()
							.padding(top = 4.dp),
						text = model.releaseText,
						color = colorResource(id = R.color.white),
						fontSize = 12.sp,
						fontFamily = FontFamily.redHatDisplay,
						fontWeight = FontWeight.Medium,
					)
				if (!trailerGuid.isNullOrEmpty())
					Text(
						modifier = Modifier
							.fillMaxWidth()
							.padding(top = 12.dp)
							.clickable(
								interactionSource = remember { MutableInteractionSource() },
								indication = null
							) {
								// Uses a click without ripple, set by indication = null. The event
								// is logged after the callback, whatever the callback does.
								onTrailerClicked(trailerGuid)
								analyticsService.logEvent("soon_trailer_${model.name}")
							},
						text = stringResource(id = R.string.coming_soon_show_see_trailer),
						color = colorResource(id = R.color.primary),
						fontSize = 12.sp,
						fontFamily = FontFamily.redHatDisplay,
						fontWeight = FontWeight.SemiBold,
						textDecoration = TextDecoration.Underline
					)
			}
		}
		// The description is capped at three lines and ends with an ellipsis when longer.
		Text(
			modifier = Modifier
				.fillMaxWidth()
				.padding(top = 16.dp),
			text = model.description,
			color = colorResource(id = R.color.white),
			fontSize = 14.sp,
			fontFamily = FontFamily.redHatDisplay,
			fontWeight = FontWeight.Medium,
			overflow = TextOverflow.Ellipsis,
			maxLines = 3
		)
		Row(modifier = Modifier
			.fillMaxWidth()
			.padding(top = 10.dp)) {
			Column(
				modifier = Modifier.weight(1f)
			) {
				// The event is logged even when the screen callback sends a logged-out user to
				// auth instead of toggling.
				IconButton(
					onClick = {
						onToggleNotification(model)
						analyticsService.logEvent("soon_new_${model.name}")
					}, modifier = Modifier.align(Alignment.CenterHorizontally),
				) {
					Image(
						painter = painterResource(
							if (model.notificationsEnabled) R.drawable.ic_soon_notif_on
							else R.drawable.ic_soon_notif_off
						),
						contentDescription = stringResource(id = R.string.contentDescription),
						modifier = Modifier.size(24.dp)
					)
				}
				Text(
					modifier = Modifier
						.fillMaxWidth()
						.align(Alignment.CenterHorizontally),
					text = stringResource(id = R.string.coming_soon_show_enable_notifications),
					color = colorResource(id = R.color.white),
					fontSize = 12.sp,
					fontWeight = FontWeight.Medium,
					fontFamily = FontFamily.redHatDisplay,
					textAlign = TextAlign.Center,
					maxLines = 2
				)
			}
			Column(
				modifier = Modifier.weight(1f)
			) {
				IconButton(
					onClick = {
						onToggleFavorite(model)
						analyticsService.logEvent("soon_favorite_${model.name}")
					}, modifier = Modifier.align(Alignment.CenterHorizontally),
				) {
					// A non-null favoriteId is treated as "already in favorites" and picks the
					// added icon.
					Image(
						painter = painterResource(
							if (model.favoriteId != null) R.drawable.ic_soon_favorite_added
							else R.drawable.ic_soon_add_favorite
						), contentDescription = stringResource(id = R.string.contentDescription)
					)
				}
				Text(
					modifier = Modifier.fillMaxWidth(),
					text = stringResource(id = R.string.coming_soon_show_add_favourites),
					color = colorResource(id = R.color.white),
					fontSize = 12.sp,
					fontFamily = FontFamily.redHatDisplay,
					fontWeight = FontWeight.Medium,
					textAlign = TextAlign.Center,
					maxLines = 2
				)
			}
			Column(
				modifier = Modifier.weight(1f)
			) {
				IconButton(
					onClick = {
						onDetailsClicked(model.slug)
						analyticsService.logEvent("soon_details_${model.name}")
					}, modifier = Modifier.align(Alignment.CenterHorizontally)
				) {
					Image(
						painter = painterResource(R.drawable.ic_soon_more_details),
						contentDescription = stringResource(id = R.string.contentDescription)
					)
				}
				Text(
					modifier = Modifier.fillMaxWidth(),
					text = stringResource(id = R.string.coming_soon_show_details),
					color = colorResource(id = R.color.white),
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
 * Empty or failure state. It has two decorative images and a centred title, message and retry
 * button that calls onRetry.
 */
@Composable
private fun ComingSoonEmptyView(
	onRetry: () -> Unit
) {
	val isTablet = LocalExtendedWindowSize.current
	val orientation = LocalConfiguration.current.orientation
	// Horizontal inset of the text block. It is 200dp on each side for portrait tablets, 334dp for
	// landscape tablets, and 32dp on phones.
	val screenPadding =
		if (isTablet)
			if (orientation == Configuration.ORIENTATION_PORTRAIT) Modifier.padding(
				start = 200.dp, end = 200.dp
			)
			else Modifier.padding(start = 334.dp, end = 334.dp)
		else Modifier.padding(horizontal = 32.dp)
	Column(
		modifier = Modifier
			.fillMaxSize()
			.padding(top = 16.dp)
	) {
		// The top image, the text block and the bottom image each have weight 1f. Each therefore
		// takes an equal third of the column's height, and FillBounds stretches the images to fit.
		Image(
			painter = painterResource(R.drawable.ph_soon_empty_state_top),
			contentDescription = stringResource(R.string.contentDescription),
			modifier = Modifier
				.fillMaxWidth()
				.padding(bottom = 16.dp)
				.weight(1f),
			contentScale = ContentScale.FillBounds
		)
		Column(
			screenPadding
				.fillMaxWidth()
				.weight(1f),
			verticalArrangement = Arrangement.Center,
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			Text(
				text = stringResource(R.string.coming_soon_empty_state_title),
				fontSize = 22.sp,
				style = MaterialTheme.typography.h1,
				textAlign = TextAlign.Center
			)
			Text(
				modifier = Modifier.padding(top = 18.dp),
				text = stringResource(R.string.coming_soon_empty_state_msg),
				fontSize = 14.sp,
				style = MaterialTheme.typography.body1,
				textAlign = TextAlign.Center
			)
			// Full width inside the padded text block, so its width follows the device-dependent
			// inset above.
			PrimaryButton(modifier = Modifier
				.fillMaxWidth()
				.padding(top = 36.dp),
				text = stringResource(id = R.string.coming_soon_empty_state_btn),
				onClick = onRetry)
		}
		Image(
			painter = painterResource(R.drawable.ph_soon_empty_state_bottom),
			contentDescription = stringResource(R.string.contentDescription),
			modifier = Modifier
				.fillMaxWidth()
				.padding(top = 48.dp)
				.weight(1f),
			contentScale = ContentScale.FillBounds
		)
	}
}
