/*
 * Shows the in-app message list, picking one screen state from the login flag, the load state of
 * the view model's messages flow, and whether the system allows notifications. MessageCenterScreen
 * decides between the loader, an empty state and MessageCenterView. A tap on a message first
 * reports it to the view model, then either sends a deep link or opens a web view. The
 * notification flag is read once and only turns true again after the user comes back from the
 * system settings opened through the activity result launcher. MessageCenterView shows a
 * dismissible banner while notifications are off. MessageItem and TextItem draw each row, and a
 * marker icon shows which messages have not been clicked.
 */
package ro.telnotor.app.ui.messagecenter

import android.content.res.Configuration
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import kotlinx.coroutines.launch
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalDeepLinks
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.utils.UriDestination
import ro.telnotor.app.ui.utils.WebLinks
import ro.telnotor.app.ui.views.AppBar
import ro.telnotor.app.ui.views.MessageCenterLoader
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.utils.openNotificationSettings
import ro.telnotor.common.models.MessageStatus
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.isUninitialized

/**
 * Top-level screen that owns the navigation callbacks and the activity result launcher, and passes
 * plain data and lambdas to the stateless composables below it.
 */
@Composable
fun MessageCenterScreen(
    model: MessageCenterViewModel = hiltViewModel(),
    onBackClicked: () -> Unit,
    navigateToAuth: () -> Unit,
    navToWebView: (String) -> Unit,
    navToDestination: (String) -> Unit
) {

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Both values observe the same flow: the branches read stateFlow through .value, and
    // messagesState is read through delegation in the loading check.
    val stateFlow = model.messagesFlow.collectAsState()
    val messagesState by model.messagesFlow.collectAsState()
    val isExpandedScreen = LocalExtendedWindowSize.current
    val configuration = LocalConfiguration.current
    val deepLinks = LocalDeepLinks.current

    // Horizontal inset used only for the empty states. On a compact window each side gets 32dp. On
    // an expanded window each side gets 242dp in portrait or 376dp in landscape. The list view
    // gets the Scaffold's paddingValues instead.
    val padding = when {
        isExpandedScreen.not() -> {
            Modifier.padding(horizontal = 32.dp)
        }

        else -> {
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                Modifier.padding(horizontal = 242.dp)
            } else {
                Modifier.padding(horizontal = 376.dp)
            }
        }

    }

    // The permission is sampled once, when this state is first remembered. It is not re-read when
    // the screen recomposes, so it changes only through the launcher callback below.
    val notificationsEnabled = remember {
        mutableStateOf(NotificationManagerCompat.from(context).areNotificationsEnabled())
    }

    // Re-checks the permission when the user comes back from the notification settings
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                // The flag is only ever set to true here. If notifications are still off when the
                // user returns, the state stays false and the empty state or banner stays up.
                notificationsEnabled.value = true
            }
        }
    )


    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        topBar = {
            AppBar(
                title = stringResource(R.string.message_center_top_bar),
                backIcon = painterResource(R.drawable.ic_nav_back),
                onClickBackIcon = onBackClicked
            )
        },
        backgroundColor = colorResource(id = R.color.bg_main),
        content = { paddingValues ->

            when {
                // Either read of the flow reporting loading shows the loader, before the login or
                // content checks run.
                stateFlow.value.isLoading() || messagesState.isLoading() -> MessageCenterLoader()
                else -> {
                    when {
                        // Being logged out takes priority over any loaded result, so a logged-out
                        // user sees the sign-in prompt even if messages were delivered.
                        model.loggedIn.not() ->
                            EmptyState(
                                modifier = padding,
                                title = stringResource(R.string.message_center_not_logg_title),
                                message = stringResource(R.string.message_center_not_logg),
                                buttonText = stringResource(R.string.message_center_not_logg_btn),
                                onButtonClicked = navigateToAuth,
                                image = painterResource(id = R.drawable.ic_notifications_autenthicate)
                            )

                        stateFlow.value.isSuccess() -> {
                            // This only runs after isSuccess() is true, so getSuccess() yields the
                            // loaded list here.
                            val messages = stateFlow.value.getSuccess()

                            when {
                                // Order matters. With no messages and notifications off, this
                                // branch must be checked before the plain empty case, so that the
                                // user is asked to enable notifications rather than just told
                                // there is nothing.
                                !notificationsEnabled.value && messages.isEmpty() -> {
                                    EmptyState(
                                        modifier = padding,
                                        image = painterResource(id = R.drawable.ic_notifications_empty_state),
                                        title = stringResource(R.string.message_center_not_messages_title),
                                        message = stringResource(R.string.message_center_not_permissions),
                                        buttonText = stringResource(R.string.message_center_not_permissions_btn),
                                        onButtonClicked = {
                                            launcher.launch(openNotificationSettings(context))
                                        },
                                    )
                                }

                                messages.isEmpty() -> {
                                    EmptyState(
                                        modifier = padding,
                                        image = painterResource(id = R.drawable.ic_notifications_empty_state),
                                        title = stringResource(R.string.message_center_not_messages_title),
                                        message = stringResource(R.string.message_center_not_messages),
                                    )
                                }

                                else -> {
                                    // Messages exist, so the list is shown whatever the permission
                                    // state is. When notifications are off, the list itself shows
                                    // the banner.
                                    MessageCenterView(
                                        modifier = Modifier.padding(paddingValues),
                                        messages = messages,
                                        notificationsEnabled = notificationsEnabled.value,
                                        onEnableNotificationsClicked = {
                                            launcher.launch(openNotificationSettings(context))
                                        },
                                        onMessageClicked = { message ->

                                            model.updateMessagesStatus(message)

                                            when {
                                                // A structured destination wins over a plain url
                                                // when a message has both. The status update above
                                                // always runs first, whichever branch is taken.
                                                message.destination != null -> {
                                                    // The deep-link value is the guid if present,
                                                    // otherwise the slug, otherwise an empty string. For
                                                    // example, a destination with guid null and slug
                                                    // "summer" is interpreted with "summer".
                                                    val type = message.destination.destination
                                                    val value =
                                                        message.destination.guid ?: message.destination.slug
                                                        ?: ""

                                                    // If interpretDestination returns null, the tap only
                                                    // updates the message status and does not navigate
                                                    // at all.
                                                    UriDestination.interpretDestination(
                                                        type,
                                                        value
                                                    )?.let { destination ->
                                                        onBackClicked()
                                                        // The screen is left before the deep link is sent.
                                                        // Sending happens in the composition's coroutine
                                                        // scope because sendDeepLink is called from a
                                                        // coroutine.
                                                        scope.launch {
                                                            deepLinks.sendDeepLink(
                                                                destination
                                                            )
                                                        }
                                                    }
                                                }

                                                message.url != null -> {

                                                    // The web view screen reads the address from this link slot
                                                    WebLinks.LINK.link = message.url
                                                    // The argument "LINK" is the name of the WebLinks
                                                    // entry that was just filled, so the two values must
                                                    // stay in step.
                                                    navToWebView("LINK")

                                                }
                                            }
                                        }
                                    )
                                }
                            }
                        }

                        // A failed or uninitialized result shows the same no-messages view as an
                        // empty success, with no button to retry.
                        stateFlow.value.isFailed() ||
                                stateFlow.value.isUninitialized() ->
                            EmptyState(
                                modifier = padding,
                                image = painterResource(id = R.drawable.ic_notifications_empty_state),
                                title = stringResource(R.string.message_center_not_messages_title),
                                message = stringResource(R.string.message_center_not_messages),
                            )
                    }

                }
            }
        }
    )
}

/**
 * Stateless list view. The parent decides whether notifications are on and what happens on taps.
 * This composable only keeps track of whether the banner was dismissed.
 */
@Composable
fun MessageCenterView(
    modifier: Modifier = Modifier,
    messages: List<MessageItemViewModel>,
    notificationsEnabled: Boolean,
    onEnableNotificationsClicked: () -> Unit,
    onMessageClicked: (MessageItemViewModel) -> Unit,
) {

    val analytics = LocalAnalyticsService.current
    val isExpandedScreen = LocalExtendedWindowSize.current
    val configuration = LocalConfiguration.current

    // Seeded from the permission state on first composition. Because it is remembered without
    // saving, a dismissed banner comes back after a configuration change or when the screen is
    // re-entered.
    val showBanner = remember { mutableStateOf(notificationsEnabled.not()) }

    // Builds on the incoming modifier, which already carries the Scaffold padding. On a compact
    // window the top inset is 16dp, plus the extra 16dp added on the list below, for 32dp. On an
    // expanded window the start and end insets are 102dp in portrait or 200dp in landscape, and
    // the top inset is 24dp + 16dp = 40dp.
    val centeredModifier = when {
        isExpandedScreen.not() -> {
            modifier.padding(top = 16.dp)
        }
        else->{
            modifier.padding(
            start = when {
                configuration.orientation == Configuration.ORIENTATION_PORTRAIT -> 102.dp
                else -> 200.dp
            },
            end = when {
                configuration.orientation == Configuration.ORIENTATION_PORTRAIT -> 102.dp
                else -> 200.dp
            },
            top = 24.dp,
        )}
    }

    // Inner padding of each card's row. The expanded layout uses a wider end inset (40dp) and
    // taller vertical insets (18dp) than the compact one.
    val itemModifier = when {
        isExpandedScreen.not() -> {
            Modifier.padding(
                top = 16.dp,
                start = 6.dp,
                end = 16.dp,
                bottom = 16.dp
            )
        }
        else-> Modifier.padding(
            start = 16.dp,
            end = 40.dp,
            top = 18.dp,
            bottom = 18.dp,
        )
    }


    LazyColumn(
        modifier = centeredModifier
            .fillMaxSize()
            .background(colorResource(id = R.color.bg_main))
            .padding(top = 16.dp),
    ) {
        // The banner is the first list item, so it scrolls away together with the messages.
        item {
            // Both conditions must hold. Once notifications are enabled, the banner hides even if
            // it was never dismissed.
            AnimatedVisibility(visible = notificationsEnabled.not() && showBanner.value) {
                NotPermissionsBanner(
                    onEnable = onEnableNotificationsClicked,
                    onClose = { showBanner.value = false }
                )
            }
        }
        // The analytics event name joins a fixed prefix with the message title. For example, a
        // title "Promo" logs "OpenMessage_Promo". It is logged after the parent's click handling
        // has run.
        items(messages) { message ->
            MessageItem(
                model = message,
                modifier = itemModifier,
                expanded = isExpandedScreen,
                onMessageClicked = {
                    onMessageClicked(message)
                    analytics.logEvent("OpenMessage_" + message.title)
                }
            )
        }
    }
}

/**
 * Both callbacks default to no-ops, so the banner can be composed with no handlers.
 */
@Composable
fun NotPermissionsBanner(onEnable: () -> Unit = {}, onClose: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .padding(
                start = 16.dp,
                end = 16.dp,
                top = 12.dp,
                bottom = 24.dp,
            )
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.bg_enable_notifications)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        Image(
            painter = painterResource(R.drawable.ic_notification),
            contentDescription = stringResource(id = R.string.contentDescription),
            modifier = Modifier.padding(top = 16.dp, start = 14.dp)
        )

        // weight(1f) lets the text column take all the free width, which keeps the close button
        // pinned to the end of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = 16.dp, start = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            Text(
                text = stringResource(R.string.message_center_not_permissions_banner_title),
                style = MaterialTheme.typography.h1,
                fontSize = 16.sp,
            )

            Text(
                text = stringResource(R.string.message_center_not_permissions_banner),
                modifier = Modifier.padding(top = 6.dp),
                style = MaterialTheme.typography.body1,
                fontSize = 12.sp
            )

            TextButton(onClick = onEnable, modifier = Modifier.padding(top = 8.dp)) {
                Text(text = stringResource(R.string.message_center_not_permissions_banner_btn))
            }
        }

        // Closing only hides the banner through the parent's onClose. It does not change any
        // notification setting.
        IconButton(onClick = onClose) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
    }
}

/**
 * The clickable Card overload used here is marked experimental in Material, hence the opt-in.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MessageItem(
    modifier: Modifier = Modifier,
    model: MessageItemViewModel,
    onMessageClicked: () -> Unit,
    expanded: Boolean
) {

    // Gap between the marker icon and the text: 16dp on expanded windows, 6dp otherwise.
    val padding = when {
        expanded -> 16.dp
        else -> 6.dp
    }

    Card(
        onClick = onMessageClicked,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier
        ) {


            Column(
                modifier = Modifier.weight(1f),
            ) {
                // The "new" marker is hidden once the message has been clicked
                TextItem(
                    alpha = if (model.status == MessageStatus.CLICKED) 0f else 1f,
                    startPadding = padding,
                    text = model.title,
                    style = MaterialTheme.typography.h1,
                    fontSize = 14.sp
                )

                // Description and date pass alpha 0, so their marker icon is invisible but still
                // takes up space. This keeps their text lined up under the title.
                TextItem(
                    startPadding = padding,
                    alpha = 0f,
                    modifier = Modifier.padding(top = 4.dp),
                    text = model.description,
                    style = MaterialTheme.typography.body1,
                    fontSize = 12.sp
                )

                // The date line is left out entirely when there is no date, rather than drawn
                // empty.
                if (model.date != null) {
                    TextItem(
                        startPadding = padding,
                        alpha = 0f,
                        modifier = Modifier.padding(top = 8.dp),
                        text = model.date,
                        style = MaterialTheme.typography.body1,
                        fontSize = 10.sp,
                        color = colorResource(id = R.color.text_message_date)
                    )
                }
            }


            // Coil shows the placeholder while loading and the fallback when the image model is
            // null. The clip is applied at the full 112 by 73dp size, and the 18dp start padding
            // then leaves 94dp of width for the cropped picture.
            Image(
                painter = rememberAsyncImagePainter(
                    model = model.image,
                    placeholder = painterResource(R.drawable.ph_widget_listing),
                    fallback = painterResource(R.drawable.ph_widget_listing)
                ),
                contentDescription = stringResource(id = R.string.contentDescription),
                modifier = Modifier
                    .width(112.dp)
                    .height(73.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .padding(start = 18.dp),
                contentScale = ContentScale.Crop
            )

        }
    }

}

/**
 * One line of message text, led by the marker icon. Only the icon's alpha varies; the text is
 * always fully visible.
 */
@Composable
fun TextItem(
    modifier: Modifier = Modifier,
    alpha: Float,
    startPadding: Dp,
    text: String,
    style: TextStyle,
    fontSize: TextUnit,
    color: Color = Color.Unspecified,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {

        // The icon is always composed, even when alpha is 0, so every row keeps the same left
        // edge.
        Image(
            painter = painterResource(R.drawable.ic_message_new),
            contentDescription = stringResource(id = R.string.contentDescription),
            modifier = Modifier.alpha(alpha)
        )

        Text(
            text = text,
            modifier = Modifier.padding(start = startPadding),
            color = color,
            fontSize = fontSize,
            style = style
        )
    }
}

/**
 * Centered full-size placeholder used by every non-list state. The action button appears only when
 * buttonText is given, and clicks do nothing unless onButtonClicked is passed.
 */
@Composable
fun EmptyState(
    modifier: Modifier = Modifier,
    image: Painter,
    title: String,
    message: String,
    buttonText: String? = null,
    onButtonClicked: () -> Unit = {}
) {
    // The background is painted after the caller's modifier, so it fills the area inside any
    // horizontal inset passed in.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.bg_main)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Image(
            image,
            contentDescription = stringResource(id = R.string.contentDescription),
        )

        Text(
            text = title,
            modifier = Modifier.padding(top = 36.dp),
            style = MaterialTheme.typography.h1,
            fontSize = 22.sp,
            textAlign = TextAlign.Center
        )

        Text(
            text = message,
            modifier = Modifier.padding(top = 26.dp),
            style = MaterialTheme.typography.body1,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )

        // The button stretches to the column width, which is already narrowed by the caller's
        // horizontal padding.
        if (buttonText != null) {
            PrimaryButton(
                text = buttonText,
                onClick = onButtonClicked,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 36.dp)
            )
        }
    }
}

/**
 * The preview passes no model, so the screen falls back to its default view model argument and
 * gets no-op navigation callbacks.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun MessageCenterPreview() {
    MessageCenterScreen(
        onBackClicked = {},
        navigateToAuth = {},
        navToDestination = {},
        navToWebView = {},
    )
}
