/*
 * Renders the profile tab: a top banner for a guest or signed-in user, a banner for the
 * subscription state, two menu cards and the app version, plus error and subscription-details
 * dialogs. ProfileScreen collects the view model's user and device-management state flows and
 * reloads the user on each ON_RESUME. It passes the success value down to ProfileView, which
 * treats a null value as a guest. Subscription details open as a modal bottom sheet on normal
 * widths and as a dialog on extended widths. A failed user load raises a saveable dialog flag,
 * while a device-management failure shows its dialog straight from flow state until the flow is
 * reset. ProfileView picks padding by window size and orientation, and logs analytics screen names
 * whenever the user model changes.
 */
package ro.telnotor.app.ui.profile

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.launch
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.base.collectEvents
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.app.utils.openInBrowser
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.isZero
import ro.telnotor.common.utils.reset

/**
 * Horizontal inset used on both sides of profile content when the extended window size flag is
 * set. ProfileView uses the portrait value only when orientation is portrait, and the landscape
 * value otherwise.
 */
val PROFILE_LANDSCAPE_PADDING = 300.dp
val PROFILE_PORTRAIT_PADDING = 164.dp

/**
 * The view model defaults to hiltViewModel(), so callers pass only navigation callbacks. Device
 * management is not a parameter because its click goes straight to model::manageDevices.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ProfileScreen(
    model: ProfileViewModel = hiltViewModel(),
    onAuthClick: () -> Unit,
    onSubscribeClick: () -> Unit,
    onFavoritesClicked: () -> Unit,
    onMessagesClicked: () -> Unit,
    onTvAuthorizationClicked: () -> Unit,
    onSettingsClicked: () -> Unit,
    onMoreClicked: () -> Unit,
    navToContactUs: () -> Unit,
) {
    // Both flows are collected as Compose state, so every new loading, success or failure value
    // recomposes this function. The overlay spinner shows while either of them is loading.
    val userState by model.userFlow.collectAsState()
    val manageDevicesState by model.manageDevicesFlow.collectAsState()
    val scope = rememberCoroutineScope()
    // rememberSaveable keeps these Boolean flags across configuration changes, so an open error or
    // subscription dialog stays open after rotation.
    val showUserErrorDialog = rememberSaveable { mutableStateOf(false) }
    val showSubscriptionDetails = rememberSaveable { mutableStateOf(false) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val context = LocalContext.current

    // One-off events from the view model, handled outside composition state. The only case handled
    // here opens the event's URL in a browser, passing true as the second argument to
    // openInBrowser.
    model.collectEvents { event ->
        when (event) {
            is ProfileEvent.OpenBrowser -> context.openInBrowser(
                event.url,
                true
            )
        }
    }

    val extendedWindowSize = LocalExtendedWindowSize.current
    // skipHalfExpanded makes the sheet go straight from hidden to fully expanded. The state is
    // created on every width, but only the compact-width click handler calls show() on it.
    val sheetState =
        rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)

    // Reload the user every time the screen comes back to the foreground
    DisposableEffect(lifecycle) {
        // ON_RESUME is also delivered when the observer is added to a lifecycle that is already
        // resumed, so the reload runs on first display as well.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> model.reloadUser()
                else -> {

                }
            }
        }
        lifecycle.addObserver(observer)
        // Removing the observer when the effect leaves composition, or when the lifecycle key
        // changes, stops a screen that is gone from triggering reloads.
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }

    ProgressOverlay(
        isLoading = userState.isLoading || manageDevicesState.isLoading,
        modifier = Modifier.fillMaxSize()
    ) {
        // Profile content is drawn only on success. While loading, or after a failure, the overlay
        // has nothing under it, and a failure is reported by the dialog further down.
        if (userState.isSuccess) {
            val user = userState.getSuccess()
            // On extended widths the subscription click only sets the dialog flag. Otherwise it
            // launches sheetState.show() in the remembered scope, because show() is a suspending
            // call.
            ProfileView(
                model = user,
                onAuthClick = onAuthClick,
                onSubscriptionClick = if (extendedWindowSize) {
                    { showSubscriptionDetails.value = true }
                } else {
                    { scope.launch { sheetState.show() } }
                },
                onSubscribeClick = onSubscribeClick,
                onFavoritesClicked = onFavoritesClicked,
                onMessagesClicked = onMessagesClicked,
                onTvAuthorizationClicked = onTvAuthorizationClicked,
                onManageDevicesClicked = model::manageDevices,
                onSettingsClicked = onSettingsClicked,
                onMoreClicked = onMoreClicked
            )

            // The sheet is composed on every width but stays hidden unless show() has run, and
            // only the compact-width handler calls it. With a null user, cancelled is false and
            // the date is null.
            SubscriptionDetails(
                cancelled = user?.subscriptionIsCancelled ?: false,
                subscriptionSheetState = sheetState,
                date = user?.expireDate,
                onCloseClicked = { scope.launch { sheetState.hide() } }
            )
        }
    }

    // Keyed on the state value, so the flag is set once for each new failed value rather than on
    // every recomposition. Dismissing clears only the flag, so the dialog stays closed until
    // userState changes to another failed value.
    LaunchedEffect(userState) {
        if (userState.isFailed) {
            showUserErrorDialog.value = true
        }
    }

    if (showUserErrorDialog.value) {
        GeneralServerErrorDialog(
            onDismiss = { showUserErrorDialog.value = false },
            onContactUs = {
                showUserErrorDialog.value = false
                navToContactUs()
            }
        )
    }

    // No local flag is used here: the dialog is driven by the flow's state. Both buttons call
    // reset() on the flow, which is the only way this dialog is closed from this screen.
    if (manageDevicesState.isFailed) {
        GeneralServerErrorDialog(
            onDismiss = { model.manageDevicesFlow.reset() },
            onContactUs = {
                model.manageDevicesFlow.reset()
                navToContactUs()
            }
        )
    }

    if (showSubscriptionDetails.value) {
        // If the user state is no longer a success, for example during a reload on resume while
        // the dialog is open, cancelled falls back to false and the date to an empty string. A
        // success value of null gives a null date.
        val user = if (userState.isSuccess) userState.getSuccess() else null
        DialogSubscriptionDetails(
            cancelled = user?.subscriptionIsCancelled ?: false,
            onCloseClicked = { showSubscriptionDetails.value = false },
            date = if (userState.isSuccess) user?.expireDate else ""
        )
    }
}

/**
 * Builds the scrolling profile column from a nullable user model, where null means a guest. Layout
 * depends on window size and orientation, and the result is the same whether the subscription
 * click opens a sheet or a dialog.
 */
@Composable
private fun ProfileView(
    model: UserItemViewModel?,
    onAuthClick: () -> Unit,
    onSubscriptionClick: () -> Unit,
    onSubscribeClick: () -> Unit,
    onFavoritesClicked: () -> Unit,
    onMessagesClicked: () -> Unit,
    onTvAuthorizationClicked: () -> Unit,
    onManageDevicesClicked: () -> Unit,
    onSettingsClicked: () -> Unit,
    onMoreClicked: () -> Unit,
) {
    val analyticsService = LocalAnalyticsService.current
    val extendedWindowSize = LocalExtendedWindowSize.current
    val configuration = LocalConfiguration.current

    // paddingModifier insets the banners, menus and version text horizontally. shapeModifier is
    // used only for the top banner and also clips its shape.
    val paddingModifier: Modifier
    val shapeModifier: Modifier
    // On extended widths in portrait, the sides get 164dp and the banner top gets 56dp. In
    // landscape the sides get 300dp and the top gets 24dp. The banner is rounded on all four
    // corners.
    if (extendedWindowSize) {
        val topPadding =
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 56.dp else 24.dp
        val horizontalPadding =
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) PROFILE_PORTRAIT_PADDING else PROFILE_LANDSCAPE_PADDING
        paddingModifier = Modifier
            .padding(start = horizontalPadding, end = horizontalPadding)
        // Padding comes before clip, and the banner appends its background after this modifier. So
        // the colored area is the inset rounded rectangle; with clip first, the padding margin
        // would be clipped instead.
        shapeModifier = Modifier
            .padding(
                start = horizontalPadding,
                top = topPadding,
                end = horizontalPadding,
            )
            .clip(RoundedCornerShape(12.dp))
    } else {
        // On compact widths content gets 20dp on each side, while the top banner has no padding
        // and rounds only its bottom corners.
        paddingModifier = Modifier
            .padding(start = 20.dp, end = 20.dp)
        shapeModifier = Modifier
            .clip(RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp))
    }

    // Restarts whenever model changes by equality, so a reload that yields an equal user logs
    // nothing new. A null model logs only the guest screen name.
    LaunchedEffect(model) {
        if (model == null) {
            analyticsService.logScreen("ProfilePage_UserState_nelogat")
        } else {
            // Login kind comes from the two id fields via isZero(). Both zero gives one name, only
            // facebookId non-zero gives the social-login name, and a non-zero first id gives the
            // third name whatever the second is.
            when {
                model.orangeId.isZero() -> if (model.facebookId.isZero()) {
                    analyticsService.logScreen("ProfilePage_UserState_logat")
                } else {
                    analyticsService.logScreen("ProfilePage_UserState_social_login")
                }
                else -> analyticsService.logScreen("ProfilePage_UserState_orange")
            }

            // A user with a pending deletion request logs no subscription name. Otherwise exactly
            // one of two names is logged, chosen by activeSubscription.
            if (!model.deletionRequest) {
                if (model.activeSubscription) {
                    analyticsService.logScreen("ProfilePage_UserState_abonat")
                } else {
                    analyticsService.logScreen("ProfilePage_UserState_neabonat")
                }
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Banner precedence: a deletion request wins over an active subscription, which wins over
        // the no-subscription offer. A guest gets the sign-in banner and no subscription banner at
        // all.
        if (model == null) {
            GuestUserTopBanner(shapeModifier, onAuthClick)
        } else {
            UserTopBanner(shapeModifier, model.name, model.email)

            if (model.deletionRequest) {
                DeletionRequestBanner(paddingModifier)
            } else if (model.activeSubscription) {
                SubscriptionBanner(
                    paddingModifier,
                    model.subscriptionIsCancelled,
                    model.expireDate,
                    onSubscriptionClick
                )
            } else {
                NoSubscriptionBanner(paddingModifier, onSubscribeClick, extendedWindowSize)
            }
        }

        // The first menu always has the same two entries, and the second menu depends on login.
        // The top padding is chained after the horizontal padding, so both apply.
        Menu(
            paddingModifier.padding(top = 20.dp),
            getMenuItems(onFavoritesClicked, onMessagesClicked)
        )

        Menu(
            paddingModifier.padding(top = 12.dp),
            getMenuItems(
                loggedIn = model != null,
                onTvAuthorizationClicked = onTvAuthorizationClicked,
                onManageDevicesClicked = onManageDevicesClicked,
                onSettingsClicked = onSettingsClicked,
                onMoreClicked = onMoreClicked
            )
        )

        // The version shown is a fixed literal formatted into the string resource; it is not read
        // from build configuration.
        Text(
            text = stringResource(R.string.profile_version, "4.1.66"),
            modifier = paddingModifier.padding(20.dp),
            color = colorResource(R.color.text_version),
            fontSize = 14.sp,
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * The caller's modifier comes first, so its padding and clip apply before fillMaxWidth and the
 * background. The sign-in button is the banner's only action and calls onAuthClick.
 */
@Composable
private fun GuestUserTopBanner(modifier: Modifier, onAuthClick: () -> Unit) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(R.color.text_primary)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(R.drawable.tag_aplay),
                contentDescription = stringResource(R.string.contentDescription),
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )

            Image(
                painter = painterResource(R.drawable.ic_logo_aplay_profile),
                contentDescription = stringResource(R.string.contentDescription),
                modifier = Modifier
                    .padding(top = 12.dp)
                    .align(Alignment.CenterHorizontally),
                alignment = Alignment.Center
            )

            Text(
                text = stringResource(R.string.profile_guest_user_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp),
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1
            )

            Text(
                text = stringResource(R.string.profile_guest_user_msg),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )

            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                text = stringResource(R.string.profile_guest_user_auth),
                onClick = onAuthClick
            )
        }
    }
}

/**
 * Like the guest banner, the caller's modifier supplies the inset and clip before fill and
 * background. Name and email are shown as given, with no empty-value handling.
 */
@Composable
fun UserTopBanner(modifier: Modifier = Modifier, name: String, email: String) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(R.color.text_primary)),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.padding(start = 24.dp, top = 34.dp, bottom = 36.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(R.drawable.ic_logo_app_profile),
                contentDescription = stringResource(R.string.contentDescription)
            )
            Column(
                modifier = Modifier.padding(start = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = name,
                    fontSize = 20.sp,
                    style = MaterialTheme.typography.h1
                )
                Text(
                    text = email,
                    modifier = Modifier.padding(top = 6.dp),
                    fontSize = 14.sp,
                    style = MaterialTheme.typography.body1
                )
            }
        }
    }
}

@Composable
fun NoSubscriptionBanner(modifier: Modifier = Modifier, onClick: () -> Unit, extendedWindowSize: Boolean) {
    // Extended widths get 100dp of padding per side and centred text; compact widths get 16dp and
    // start-aligned text. The same padding is reused for both texts and the button.
    val horizontalPadding = if (extendedWindowSize) {
        Modifier
            .padding(start = 100.dp, end = 100.dp)
    } else {
        Modifier
            .padding(start = 16.dp, end = 16.dp)
    }
    val textAlignment = if (extendedWindowSize) {
        TextAlign.Center
    } else {
        TextAlign.Start
    }

    // The top padding is added to the caller's horizontal padding, so the box is spaced 20dp below
    // the user banner.
    BoxElement(modifier = modifier.padding(top = 20.dp)) {
        Text(
            text = stringResource(R.string.profile_no_subscription_title),
            modifier = horizontalPadding
                .padding(top = 16.dp)
                .fillMaxWidth(),
            fontSize = 16.sp,
            textAlign = textAlignment,
            style = MaterialTheme.typography.h1
        )

        Text(
            text = stringResource(R.string.profile_no_subscription_msg),
            modifier = horizontalPadding
                .padding(top = 8.dp)
                .fillMaxWidth(),
            fontSize = 12.sp,
            textAlign = textAlignment,
            style = MaterialTheme.typography.body1
        )

        // Side padding comes before the fixed 310dp width, so the button keeps its 310dp and the
        // padding sits outside it. The vertical padding comes after the width, so it falls inside
        // that 310dp box.
        PrimaryButton(
            modifier = horizontalPadding
                .width(310.dp)
                .align(Alignment.CenterHorizontally)
                .padding(top = 16.dp, bottom = 20.dp),
            text = stringResource(R.string.profile_no_subscription_btn),
            onClick = onClick
        )
    }
}

/**
 * A clickable card whose icon, title and message switch on subscriptionCancelled. The whole card
 * calls onClick, and the trailing chevron is only decoration.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SubscriptionBanner(
    modifier: Modifier = Modifier,
    subscriptionCancelled: Boolean,
    expireDate: String?,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = modifier.padding(top = 20.dp),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = colorResource(R.color.text_primary),
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier.padding(start = 12.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all width left after the chevron, so the chevron
            // stays pinned at the end.
            Column(
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 20.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row {
                    Image(
                        painter =
                        painterResource(
                            if (subscriptionCancelled) {
                                R.drawable.ic_profil_abonament_anulat
                            } else {
                                R.drawable.ic_tick_circle
                            }
                        ),
                        contentDescription = stringResource(R.string.contentDescription)
                    )
                    Text(
                        text = stringResource(
                            if (subscriptionCancelled) {
                                R.string.profile_cancelled_subscription_title
                            } else {
                                R.string.profile_active_subscription_title
                            }
                        ),
                        modifier = Modifier.padding(start = 12.dp),
                        color = colorResource(R.color.text_active_subscription),
                        fontSize = 16.sp,
                        style = MaterialTheme.typography.h1
                    )
                }

                // Invisible icon keeps the message aligned with the title text
                Row(modifier = Modifier.padding(top = 8.dp)) {
                    // Uses the same drawable choice as the title row so the hidden icon has the
                    // same width, and the message lines up under the title.
                    Image(
                        painter =
                        painterResource(
                            if (subscriptionCancelled) {
                                R.drawable.ic_profil_abonament_anulat
                            } else {
                                R.drawable.ic_tick_circle
                            }
                        ),
                        contentDescription = stringResource(R.string.contentDescription),
                        modifier = Modifier.alpha(0f)
                    )
                    Text(
                        text = buildAnnotatedString {
                            // For a cancelled subscription, the message is followed by a space and
                            // the expiry date in bold. An active subscription shows only its
                            // message, with no date.
                            if (subscriptionCancelled) {
                                append(stringResource(R.string.profile_cancelled_subscription_msg))
                                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                                    append(" $expireDate")
                                }
                            } else {
                                append(stringResource(R.string.profile_active_subscription_msg))
                            }
                        },
                        modifier = Modifier.padding(start = 12.dp),
                        fontSize = 12.sp,
                        style = MaterialTheme.typography.body1,
                    )
                }
            }

            Image(
                painter = painterResource(R.drawable.ic_profile_chevron_right),
                contentDescription = stringResource(R.string.contentDescription)
            )
        }
    }
}

/**
 * Shows only a title inside BoxElement, placed 20dp below the user banner. There is no action and
 * no date on this banner.
 */
@Composable
fun DeletionRequestBanner(modifier: Modifier = Modifier) {
    BoxElement(modifier = modifier
        .fillMaxSize()
        .padding(top = 20.dp)
    ) {
        Text(
            text = stringResource(R.string.profile_deletion_request_title),
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            fontSize = 16.sp,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.h1,
        )
    }
}

/**
 * Fixed two-entry list for the first menu card. List order is display order: my list first,
 * notifications second.
 */
private fun getMenuItems(
    onFavoritesClicked: () -> Unit,
    onMessagesClicked: () -> Unit
): List<MenuItemViewModel> = listOf(
    MenuItemViewModel(
        iconRes = R.drawable.ic_profile_my_list,
        labelRes = R.string.profile_my_list,
        onClick = onFavoritesClicked
    ),
    MenuItemViewModel(
        iconRes = R.drawable.ic_profile_notifications,
        labelRes = R.string.profile_notifications,
        onClick = onMessagesClicked
    )
)

/**
 * Logged in gives four items: TV authorization, manage devices, settings and more. A guest gets
 * only the more item. Both lists end with the same more entry and its onMoreClicked callback.
 */
private fun getMenuItems(
    loggedIn: Boolean,
    onTvAuthorizationClicked: () -> Unit,
    onManageDevicesClicked: () -> Unit,
    onSettingsClicked: () -> Unit,
    onMoreClicked: () -> Unit
) = buildList {
    if (loggedIn) {
        add(
            MenuItemViewModel(
                iconRes = R.drawable.ic_profile_tv,
                labelRes = R.string.profile_tv,
                onClick = onTvAuthorizationClicked
            )
        )
    }

    if (loggedIn) {
        addAll(
            listOf(
                MenuItemViewModel(
                    iconRes = R.drawable.ic_device_management,
                    labelRes = R.string.profile_manage_devices,
                    onClick = onManageDevicesClicked
                ),
                MenuItemViewModel(
                    iconRes = R.drawable.ic_profile_settings,
                    labelRes = R.string.profile_settings,
                    onClick = onSettingsClicked
                ),
                MenuItemViewModel(
                    iconRes = R.drawable.ic_profile_more,
                    labelRes = R.string.profile_more,
                    onClick = onMoreClicked
                )
            )
        )
    } else {
        add(
            MenuItemViewModel(
                iconRes = R.drawable.ic_profile_more,
                labelRes = R.string.profile_more,
                onClick = onMoreClicked
            )
        )
    }
}

/**
 * Renders ProfileScreen with no-op navigation callbacks and the default view model from
 * hiltViewModel().
 */
@Composable
private fun ProfilePreview() {
    ProfileScreen(
        onAuthClick = {},
        onSubscribeClick = {},
        onFavoritesClicked = {},
        onMessagesClicked = {},
        onTvAuthorizationClicked = {},
        onSettingsClicked = {},
        onMoreClicked = {},
        navToContactUs = {},
    )
}
