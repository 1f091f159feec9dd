/*
 * Renders a notification settings page. SettingsScreen reads two toggle states and an
 * update-request flow from SettingsViewModel. It shows a progress overlay while that update is
 * loading and replaces the settings list with a server-error dialog when it fails. SettingsView
 * lays out an intro text and two NotificationSetting rows, and adds horizontal padding only on
 * extended window sizes. Each row hands its switch to CustomToggle, which calls back into the view
 * model and logs an analytics screen event.
 */
package ro.telnotor.app.ui.profile.settings

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconToggleButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.profile.PROFILE_LANDSCAPE_PADDING
import ro.telnotor.app.ui.profile.PROFILE_PORTRAIT_PADDING
import ro.telnotor.app.ui.views.EmptyAppBar
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.reset

@Composable
fun SettingsScreen(model: SettingsViewModel = hiltViewModel(), navToContactUs: () -> Unit, onBackClick: () -> Unit) {
    // Read straight from the view model, which outlives configuration changes, so frames read
    // its state through .value and every change made by the model shows on screen.
    val generalNotificationsOn = model.generalNotificationsOn
    val showsNotificationsOn = model.showsNotificationsOn
    // collectAsState subscribes to the flow and recomposes on each emission. The one value it
    // yields drives both the overlay's loading flag and the error branch below.
    val updateNotificationsState = model.updateNotificationsPrefFlow.collectAsState()

    Scaffold(
        topBar = {
            EmptyAppBar(
                icon = painterResource(R.drawable.ic_nav_back),
                onBackClick = onBackClick
            )
        }
    ) { paddingValues ->
        ProgressOverlay(
            isLoading = updateNotificationsState.value.isLoading(),
            modifier = Modifier.fillMaxSize()
        ) {
            when {
                // The failed branch replaces SettingsView entirely, so the toggles stay hidden
                // while the flow reports failure. Both dialog callbacks call reset on the flow,
                // and the contact-us path resets before it navigates.
                updateNotificationsState.value.isFailed() -> GeneralServerErrorDialog(
                    onDismiss = { model.updateNotificationsPrefFlow.reset() },
                    onContactUs = {
                        model.updateNotificationsPrefFlow.reset()
                        navToContactUs()
                    }
                )
                else -> SettingsView(
                    modifier = Modifier.padding(paddingValues),
                    generalNotificationsOn = generalNotificationsOn.value,
                    onGeneralNotificationsClick = model::setGeneralNotifications,
                    showsNotificationsOn = showsNotificationsOn.value,
                    onShowsNotificationsClick = model::setShowsNotifications
                )
            }
        }
    }
}

@Composable
private fun SettingsView(
    modifier: Modifier = Modifier,
    generalNotificationsOn: Boolean,
    onGeneralNotificationsClick: () -> Unit,
    showsNotificationsOn: Boolean,
    onShowsNotificationsClick: () -> Unit,
) {
    // Both values are read from the composition, so a window size or rotation change recomposes
    // this column with the matching padding.
    val isExtendedWindowSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    Column(
        modifier = if (isExtendedWindowSize) {
            // Orientation chooses between the two profile padding constants. It is applied to
            // start and end only, leaving vertical spacing to the children.
            val horizontalPadding = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                PROFILE_PORTRAIT_PADDING
            } else {
                PROFILE_LANDSCAPE_PADDING
            }
            modifier
                .padding(
                    start = horizontalPadding,
                    end = horizontalPadding
                )
        } else {
            // On non-extended windows the caller's modifier passes through unchanged. The
            // fillMaxSize and verticalScroll calls below chain onto whichever branch the if
            // expression returns, so both cases scroll.
            modifier
        }
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        Text(
            modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp),
            text = stringResource(R.string.settings_notifications_title),
            fontSize = 28.sp,
            style = MaterialTheme.typography.h1
        )

        Text(
            modifier = Modifier.padding(start = 24.dp, top = 18.dp, end = 24.dp),
            text = stringResource(R.string.settings_notifications_msg),
            fontSize = 16.sp,
            style = MaterialTheme.typography.body1
        )

        // The first row gets a 32dp top gap to separate it from the intro text. The second row
        // below uses only 8dp.
        NotificationSetting(
            modifier = Modifier.padding(top = 32.dp),
            title = stringResource(R.string.settings_general_notifications),
            message = stringResource(R.string.settings_general_notifications_msg),
            checked = generalNotificationsOn,
            onToggle = onGeneralNotificationsClick,
            analyticsText = stringResource(R.string.settings_analytics_general)
        )

        NotificationSetting(
            modifier = Modifier.padding(top = 8.dp),
            title = stringResource(R.string.settings_shows_notifications),
            message = stringResource(R.string.settings_shows_notifications_msg),
            checked = showsNotificationsOn,
            onToggle = onShowsNotificationsClick,
            analyticsText = stringResource(R.string.settings_analytics_episodes)

        )
    }
}

@Composable
private fun NotificationSetting(
    modifier: Modifier = Modifier,
    title: String,
    message: String? = null,
    checked: Boolean,
    onToggle: () -> Unit,
    analyticsText: String
) {
    Row(
        modifier = modifier
            .padding(start = 24.dp, end = 20.dp, bottom = 20.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the text column all the width the toggle leaves free. Long titles
        // therefore wrap instead of pushing the toggle out of the row.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                modifier = Modifier.padding(top = 20.dp),
                text = title,
                fontSize = 16.sp,
                style = MaterialTheme.typography.h2
            )
            // message is optional. When it is null only the title is drawn and no extra spacing is
            // added.
            message?.let {
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = it,
                    fontSize = 12.sp,
                    style = MaterialTheme.typography.body1
                )
            }
        }

        // The Boolean that CustomToggle passes to toggleAction is dropped here. The row only
        // reports that a tap happened.
        CustomToggle(
            modifier = Modifier.padding(start = 32.dp, top = 6.dp),
            checked = checked,
            toggleAction = { onToggle() },
            notificationText = analyticsText
        )
    }
}

/**
 * Holds no state of its own. The image shown and the value handed to toggleAction both come from
 * the checked parameter, so the switch changes only when the caller recomposes it with a new
 * value. The analytics event name joins notificationText with a suffix chosen by checked. For
 * example, text X with checked true logs "NotificationPage_X_Activat".
 */
@Composable
fun CustomToggle(modifier: Modifier = Modifier, checked: Boolean, toggleAction: (Boolean) -> Unit, notificationText: String) {

    // Taken from the composition, so CustomToggle logs to whichever AnalyticsService the
    // surrounding LocalAnalyticsService provides.
    val analyticsService: AnalyticsService = LocalAnalyticsService.current

    IconToggleButton(
        onCheckedChange = {
            toggleAction.invoke(checked)
            if(checked) {
                analyticsService.logScreen("NotificationPage_${notificationText}_Activat")
            }
            else {
                analyticsService.logScreen("NotificationPage_${notificationText}_Dezactivat")
            }
        },
        checked = checked,
        modifier = modifier
    ) {
        // The drawable is picked from checked on each recomposition, so the icon always matches
        // the value the caller passed.
        Image(
            painter = painterResource(
                if (checked) {
                    R.drawable.ic_toggle_on
                } else {
                    R.drawable.ic_toggle_off
                }
            ),
            contentDescription = stringResource(R.string.contentDescription)
        )
    }
}

@Preview
@Composable
private fun SettingsPreview() {
    // Uses the default hiltViewModel() argument, so only the two navigation callbacks are supplied
    // here.
    SettingsScreen(
        navToContactUs = {},
        onBackClick = {}
    )
}
