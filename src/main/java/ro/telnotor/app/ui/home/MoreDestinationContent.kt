/*
 * Builds the More menu and routes each of its entries. The destination variant maps every item to
 * a NavControllerState call. It pushes new destinations for contact, service code and account
 * deletion, and it opens link or PDF views for the rest. The route variant maps the same items
 * onto callbacks from its caller. Both fill the same MoreScreen parameters, so a change to those
 * parameters touches both.
 */
package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.ContactUsDestination
import ro.telnotor.app.ui.profile.DeleteAccountDestination
import ro.telnotor.app.ui.profile.MoreDestination
import ro.telnotor.app.ui.profile.ServiceCodeDestination
import ro.telnotor.app.ui.profile.more.MoreScreen
import ro.telnotor.app.utils.NavJsonAdapter
import ro.telnotor.app.ui.utils.WebLinks

/**
 * Each tap builds a fresh destination through create() before navigating. The contact item and
 * navToContactUs both push ContactUsDestination, so they lead to the same screen. PDF requests go
 * straight to appState's navigateToPdfWebView as a function reference.
 */
@Composable
fun AnimatedContentScope.MoreDestinationContent(
    backStackEntry: NavBackStackEntry,
    appState: NavControllerState,
) {
    val destination = NavJsonAdapter.fromJson(
        NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
        typeOf<MoreDestination?>()
    ) as MoreDestination?
    
    MoreScreen(
        onBackClicked = {
            appState.safePopBackStack()
        },
        onContactClicked = {
            appState.navigateTo(ContactUsDestination.create())
        },
        onServiceCodeClicked = {
            appState.navigateTo(ServiceCodeDestination.create())
        },
        onDeleteAccountClicked = {
            appState.navigateTo(DeleteAccountDestination.create())
        },
        onFrequentQuestionsClicked = {
            appState.navigateToExternalWebView(WebLinks.FREQUENT_QUESTIONS.link)
        },
        onPrivacyClicked = {
            appState.navigateToExternalWebView(WebLinks.PRIVACY.link)
        },
        navToContactUs = {
            appState.navigateTo(ContactUsDestination.create())
        },
        navToPdfWebView = appState::navigateToPdfWebView,
    )
}

/**
 * The More menu. The FAQ and privacy pages open in the in-app web view; the terms open as a PDF.
 */
@Composable
fun MoreRoute(
    onDisplayContactUs: () -> Unit,
    onDisplayServiceCode: () -> Unit,
    onDisplaySettings: () -> Unit,
    onDisplayTvAuthorization: () -> Unit,
    onDisplaySubscription: () -> Unit,
    onDisplayFavorites: () -> Unit,
    onDisplayPreferences: () -> Unit,
    onDisplayExternalLink: (url: String) -> Unit,
    onBackPressed: () -> Unit,
    onDisplayDeleteAccount: () -> Unit,
    onDisplayPdf: (webLinkName: String) -> Unit,
) {
    // FAQ and privacy wrap onDisplayExternalLink with their WebLinks entry's link, so the caller
    // receives a URL string. The PDF callback receives the screen's web link name unchanged, and
    // onDisplayContactUs serves both contact callbacks.
    MoreScreen(
        onBackClicked = onBackPressed,
        onContactClicked = onDisplayContactUs,
        onServiceCodeClicked = onDisplayServiceCode,
        onDeleteAccountClicked = onDisplayDeleteAccount,
        onFrequentQuestionsClicked = { onDisplayExternalLink(WebLinks.FREQUENT_QUESTIONS.link) },
        onPrivacyClicked = { onDisplayExternalLink(WebLinks.PRIVACY.link) },
        navToContactUs = onDisplayContactUs,
        navToPdfWebView = onDisplayPdf,
    )
}
