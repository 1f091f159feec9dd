/*
 * Builds the profile area's "more" screen. MoreScreen watches the logout state from MoreViewModel
 * and chooses between the menu, a navigation back, or an error dialog. MoreView lays out up to
 * three menus, whose entries come from the item builders below and depend on whether the user is
 * logged in. Logging out is a two-step flow: a confirmation dialog calls model.logout(), and the
 * resulting state is reset after it is handled so the menu comes back. Every navigation is handed
 * to the caller's lambdas.
 */
package ro.telnotor.app.ui.profile.more

import android.content.res.Configuration
import androidx.activity.compose.LocalActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalConsentManager
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.profile.Menu
import ro.telnotor.app.ui.profile.MenuItemViewModel
import ro.telnotor.app.ui.profile.PROFILE_LANDSCAPE_PADDING
import ro.telnotor.app.ui.profile.PROFILE_PORTRAIT_PADDING
import ro.telnotor.app.ui.views.AppBar
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.DialogButton
import ro.telnotor.app.ui.views.dialog.GeneralPermissionsDialog
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.app.utils.browse
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset

/**
 * Entry composable. Most menu actions go straight to the caller's lambdas. Only logout, rating the
 * app, terms and cookie preferences are handled here.
 */
@Composable
fun MoreScreen(
    model: MoreViewModel = hiltViewModel(),
    onBackClicked: () -> Unit,
    onContactClicked: () -> Unit,
    onServiceCodeClicked: () -> Unit,
    onDeleteAccountClicked: () -> Unit,
    onFrequentQuestionsClicked: () -> Unit,
    onPrivacyClicked: () -> Unit,
    navToContactUs: () -> Unit,
    navToPdfWebView: (String) -> Unit
) {
    val context = LocalContext.current
    // Controls whether the disconnect confirmation is shown. Because it uses remember and not
    // rememberSaveable, an activity recreation closes the dialog.
    var disconnectDialogShowed by remember { mutableStateOf(false) }
    // Collecting the flow as state makes each new logout state recompose the screen.
    val logoutState = model.logoutFlow.collectAsState()
    val consentManager = LocalConsentManager.current
    // This can be null or not an AppCompatActivity. In that case the cookie-preferences entry
    // silently does nothing, because of the as? cast and let.
    val activity = LocalActivity.current

    Scaffold(
        topBar = {
            AppBar(
                title = stringResource(R.string.more_top_bar),
                backIcon = painterResource(R.drawable.ic_nav_back),
                onClickBackIcon = onBackClicked
            )
        }
    ) {
        // While logout is loading, neither the success nor the failure branch matches. The menu
        // therefore stays composed underneath the progress overlay.
        ProgressOverlay(
            isLoading = logoutState.value.isLoading(),
            modifier = Modifier.fillMaxSize()
        ) {
            // This branch runs during composition. Resetting first matters: without it, every
            // recomposition that still saw the success state would call onBackClicked again.
            if (logoutState.value.isSuccess()) {
                model.logoutFlow.reset()
                onBackClicked()
            } else if (logoutState.value.isFailed()) {
                // Both ways out of the error dialog reset the flow, so the next composition falls
                // through to the menu. Contact-us then also navigates away.
                GeneralServerErrorDialog(
                    onDismiss = {
                        model.logoutFlow.reset()
                    },
                    onContactUs = {
                        model.logoutFlow.reset()
                        navToContactUs()
                    }
                )
            } else {
                // The rate entry builds a store details URL from the app's own package name. The
                // terms entry passes the fixed key "TERMS" to the PDF viewer.
                MoreView(
                    modifier = Modifier.padding(it),
                    loggedIn = model.loggedIn,
                    onContactClicked = onContactClicked,
                    onFrequentlyQuestionsClicked = onFrequentQuestionsClicked,
                    onServiceCodeClicked = onServiceCodeClicked,
                    onRateAppClicked = {
                        val packageName = context.applicationInfo?.packageName
                        context.browse("https://play.google.com/store/apps/details?id=$packageName")
                    },
                    onTermsClicked = { navToPdfWebView("TERMS") },
                    onPrivacyClicked = onPrivacyClicked,
                    onDisconnectClicked = { disconnectDialogShowed = true },
                    onDeleteAccountClicked = onDeleteAccountClicked,
                    onCookieSettingsClicked = { (activity as? AppCompatActivity)?.let { consentManager.showPreferenceCenter(it) } }
                )
            }
        }
    }

    // This dialog is composed outside the Scaffold. That lets it appear on top no matter which
    // logout branch is currently shown.
    if (disconnectDialogShowed) {
        GeneralPermissionsDialog(
            title = stringResource(id = R.string.disconnect_dialog_title),
            positiveButton = DialogButton(stringResource(id = R.string.disconnect_dialog_accept)) {
                // The dialog is hidden before logout starts, so it does not stay open above the
                // progress overlay.
                disconnectDialogShowed = false
                model.logout()
            },
            negativeButton = DialogButton(stringResource(id = R.string.disconnect_dialog_give_up)) {
                disconnectDialogShowed = false
            }
        ) {
            Image(
                painter = painterResource(R.drawable.ic_more_disconnect),
                contentDescription = null
            )
        }
    }
}

/**
 * Stateless layout. It only arranges the menus and forwards callbacks, so every decision based on
 * state stays in MoreScreen.
 */
@Composable
private fun MoreView(
    modifier: Modifier = Modifier,
    loggedIn: Boolean,
    onContactClicked: () -> Unit,
    onFrequentlyQuestionsClicked: () -> Unit,
    onServiceCodeClicked: () -> Unit,
    onRateAppClicked: () -> Unit,
    onTermsClicked: () -> Unit,
    onPrivacyClicked: () -> Unit,
    onDisconnectClicked: () -> Unit,
    onDeleteAccountClicked: () -> Unit,
    onCookieSettingsClicked: () -> Unit
) {
    // The horizontal padding depends on the window. Extended windows use the profile padding for
    // the current orientation, portrait or landscape, on both sides. Any other window uses a fixed
    // 20dp on each side.
    Column(
        modifier = if (LocalExtendedWindowSize.current)
            modifier.padding(
                start = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT)
                    PROFILE_PORTRAIT_PADDING
                else PROFILE_LANDSCAPE_PADDING,
                end = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT)
                    PROFILE_PORTRAIT_PADDING
                else PROFILE_LANDSCAPE_PADDING
            )
        else modifier.padding(start = 20.dp, end = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first menu gets 24dp of top spacing. Each following menu gets 12dp, which separates
        // the groups.
        Menu(
            modifier = Modifier.padding(top = 24.dp),
            items = getFirstMenuItems(
                loggedIn = loggedIn,
                onContactClicked = onContactClicked,
                onFrequentlyQuestionsClicked = onFrequentlyQuestionsClicked,
                onServiceCodeClicked = onServiceCodeClicked,
                onRateAppClicked = onRateAppClicked,
                onDeleteAccountClicked = onDeleteAccountClicked
            )
        )
        Menu(
            modifier = Modifier.padding(top = 12.dp),
            items = getSecondMenuItems(
                onTermsClicked = onTermsClicked,
                onPrivacyClicked = onPrivacyClicked,
                onCookieSettingsClicked = onCookieSettingsClicked
            )
        )
        // The disconnect group appears only for logged-in users, matching the entries the first
        // menu hides from guests.
        if (loggedIn) Menu(
            modifier = Modifier.padding(top = 12.dp),
            items =  getLoggedMenuItems(
                onDisconnectClicked = onDisconnectClicked
            )
        )
    }
}

/**
 * A new list is built on each call, in a fixed order. A logged-out user gets 2 entries: questions
 * and rate app. A logged-in user gets 5: send message, questions, service code, rate app and
 * delete account, with the account-only entries placed around the shared ones.
 */
private fun getFirstMenuItems(loggedIn: Boolean, onContactClicked: () -> Unit, onFrequentlyQuestionsClicked: () -> Unit, onServiceCodeClicked: () -> Unit, onRateAppClicked: () -> Unit, onDeleteAccountClicked: () -> Unit) = mutableListOf<MenuItemViewModel>().apply {
    if (loggedIn) add(
        MenuItemViewModel(
            iconRes = R.drawable.ic_more_send_message,
            labelRes = R.string.more_send_message,
            onClick = onContactClicked
        )
    )
    add(
        MenuItemViewModel(
            iconRes = R.drawable.ic_more_questions,
            labelRes = R.string.more_questions,
            onClick = onFrequentlyQuestionsClicked
        )
    )
    if (loggedIn) add(
        MenuItemViewModel(
            iconRes = R.drawable.ic_more_service_code,
            labelRes = R.string.more_service_code,
            onClick = onServiceCodeClicked
        )
    )
    add(
        MenuItemViewModel(
            iconRes = R.drawable.ic_more_rate_app,
            labelRes = R.string.more_rate_app,
            onClick = onRateAppClicked
        )
    )
    if (loggedIn) add(
        MenuItemViewModel(
            iconRes = R.drawable.ic_more_delete_account,
            labelRes = R.string.more_delete_account,
            onClick = onDeleteAccountClicked
        )
    )
}

/**
 * The same three entries appear whether or not the user is logged in: terms, privacy policy and
 * cookie preferences.
 */
private fun getSecondMenuItems(onTermsClicked: () -> Unit, onPrivacyClicked: () -> Unit, onCookieSettingsClicked: () -> Unit) = listOf(
    MenuItemViewModel(
        iconRes = R.drawable.ic_more_terms,
        labelRes = R.string.more_terms,
        onClick = onTermsClicked
    ),
    MenuItemViewModel(
        iconRes = R.drawable.ic_more_privacy_policy,
        labelRes = R.string.more_privacy_policy,
        onClick = onPrivacyClicked
    ),
    MenuItemViewModel(
        iconRes = R.drawable.ic_cookie_outline,
        labelRes = R.string.more_cookie_preferences,
        onClick = onCookieSettingsClicked
    ),
)

/**
 * A single disconnect entry. Its click only opens the confirmation dialog, and logout starts once
 * the user accepts.
 */
private fun getLoggedMenuItems(onDisconnectClicked: () -> Unit) = listOf(
    MenuItemViewModel(
        iconRes = R.drawable.ic_more_disconnect,
        labelRes = R.string.more_disconnect,
        onClick = onDisconnectClicked
    )
)

/**
 * Renders MoreScreen with no-op callbacks. The model still comes from the default hiltViewModel()
 * argument.
 */
@Composable
private fun MorePreview() {
    MoreScreen(
        onBackClicked = { },
        onContactClicked = { },
        onServiceCodeClicked = { },
        onDeleteAccountClicked = { },
        onFrequentQuestionsClicked = { },
        onPrivacyClicked = { },
        navToContactUs = { },
        navToPdfWebView = { }
    )
}
