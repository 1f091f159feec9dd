package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.BuildConfig
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.ContactUsDestination
import ro.telnotor.app.ui.profile.ProfileScreen
import ro.telnotor.app.ui.webview.PdfWebViewDestination
import ro.telnotor.app.ui.webview.WebViewDestination
import ro.telnotor.app.utils.NavJsonAdapter

/**
 * Each callback builds its destination at click time. PDF links come from BuildConfig, so they are
 * fixed for a build, while web pages are picked by a fixed key such as "FRIENDS".
 */
class ProfileComposable(private val appState: NavControllerState) {
    /**
     * The cast throws if the decoded value is some other type; null passes through.
     */
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Decode the destination from the entry's navigation arguments
        val destination = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<ProfileDestination?>()
        ) as ProfileDestination?
        ProfileScreen(
            onContactUs = { appState.navigate(ContactUsDestination().action()) },
            onTermsOfUseClick = { appState.navigate(PdfWebViewDestination(BuildConfig.TERMS_OF_USE_LINK).action()) },
            onPrivacyPolicyClick = { appState.navigate(PdfWebViewDestination(BuildConfig.PRIVACY_POLICY_LINK).action()) },
            onVisitFriendsWebsiteClick = { appState.navigate(WebViewDestination("FRIENDS").action()) },
            onVisitProducerWebsiteClick = { appState.navigate(WebViewDestination("PRODUCER").action()) },
            onCompanyProfileClick = { appState.navigate(PdfWebViewDestination(BuildConfig.COMPANY_PROFILE_LINK).action()) },
            onShowAllAffiliatesClick = { appState.navigate(WebViewDestination("AFFILIATES").action()) },
            onBackBtnClick = { appState.onBackClick() }
        )
    }
}
