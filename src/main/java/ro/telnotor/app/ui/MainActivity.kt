/*
 * Hosts the app's Compose UI and sends notification extras and incoming links into a shared
 * destination flow. deepLinksFlow is the shared state: handleUniversalLink writes to it, and the
 * DeepLinks wrapper handed to the composition exposes it as a non-null flow. Intents are handled
 * in two places: onNewIntent handles them straight away, and the composition handles the launching
 * intent once MainActivityViewModel.userFlow reports success. Window size decides which
 * orientation is requested, but setRequestedOrientation drops non-landscape requests while the
 * player is full screen.
 */
package ro.telnotor.app.ui

import a.a_2
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import net.zenvevik.json.FluidJson
import ro.telnotor.app.R
import ro.telnotor.app.ui.auth.focussat.FocusSatLoginDestination
import ro.telnotor.app.ui.player.AppUiController
import ro.telnotor.app.ui.player.LocalAppUiController
import ro.telnotor.app.ui.player.appUiController
import ro.telnotor.app.ui.theme.TelnoTorTheme
import ro.telnotor.app.ui.utils.UriDestination
import ro.telnotor.app.ui.utils.WebLinks
import ro.telnotor.app.ui.webview.BrowserDestination
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.openInBrowser
import ro.telnotor.common.player.AntenaPlayer
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.services.consent.ConsentManager
import ro.telnotor.common.services.noLocalProvidedFor
import ro.telnotor.common.utils.isSuccess

/**
 * Each of these locals is static with no default value: reading one outside a matching provider
 * calls noLocalProvidedFor with that local's name. MainContent supplies three of them.
 */
val LocalDeepLinks: ProvidableCompositionLocal<DeepLinks> =
    staticCompositionLocalOf { noLocalProvidedFor("DeepLinks") }

val LocalExtendedWindowSize: ProvidableCompositionLocal<Boolean> =
    staticCompositionLocalOf { noLocalProvidedFor("ExtendedWindowSize") }

val LocalAnalyticsService =
    staticCompositionLocalOf<AnalyticsService> { noLocalProvidedFor("AnalyticsService") }

val LocalConsentManager =
    staticCompositionLocalOf<ConsentManager> { noLocalProvidedFor("ConsentManager") }

@Preview(showBackground = true)
@Composable
fun DefaultPreview() = TelnoTorTheme {
}

/**
 * Both dimensions must be non-compact, so a phone held in portrait, whose width class is Compact,
 * gives false.
 */
fun WindowSizeClass.isExtendedSize(): Boolean =
    heightSizeClass != WindowHeightSizeClass.Compact && widthSizeClass != WindowWidthSizeClass.Compact

/**
 * The app's content under the activity's UI controller.
 */
@Composable
fun UniversalAppMainContent(appUiController: AppUiController) {
    // Exposes the activity's controller to every composable under the app content through
    // LocalAppUiController.
    CompositionLocalProvider(LocalAppUiController provides appUiController) {
        ComposableSingletonsMainActivity.lambda()
    }
}

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    @Composable
    private fun MainContent(activity: MainActivity, links: DeepLinks) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = colorResource(R.color.bg_main),
            contentColor = colorResource(R.color.bg_main),
        ) {
            // This is recomputed from the activity on each recomposition, so isExtendedSize
            // follows rotation and resizing.
            val windowSize = calculateWindowSizeClass(activity)
            val isExtendedSize = windowSize.isExtendedSize()

            val userState by activity.viewModel.userFlow.collectAsState()
            // The effect restarts every time userState changes, so activity.intent is re-read
            // after each change, but links are routed only once the user flow reports success.
            LaunchedEffect(userState) {
                if (userState.isSuccess()) {
                    handleIntent(activity.intent)
                }
            }

            // Keyed on the activity, so this runs once on first composition; a later change to
            // isExtendedSize does not request a new orientation.
            LaunchedEffect(activity) {
                activity.requestedOrientation = if (isExtendedSize) {
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

            TelnoTorTheme {
                CompositionLocalProvider(
                    LocalDeepLinks provides links,
                    LocalExtendedWindowSize provides isExtendedSize,
                    LocalConsentManager provides activity.consentManager,
                ) {
                    UniversalAppMainContent(appUiController)
                }
            }
        }
    }

    @Inject
    lateinit var consentManager: ConsentManager

    @Inject
    lateinit var mainPlayer: AntenaPlayer

    private lateinit var viewModel: MainActivityViewModel
    private var pendingUniversalLink: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = viewModels<MainActivityViewModel>().value

        lifecycleScope.launch {
            // The consent banner is shown only when initialize reports true.
            if (consentManager.initialize()) {
                displayOneTrustBanner()
            }
        }

        // Composables get a read-only view of deepLinksFlow, while the activity keeps writing to
        // the flow directly.
        val links = DeepLinks(deepLinksFlow)
        setContent {
            MainContent(this, links)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Unlike the launching intent, a new intent is handled right away, without waiting for the
        // user state.
        handleIntent(intent)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // The controller flag is updated before the player is told about the mode change.
        appUiController.pictureInPictureEnabled = isInPictureInPictureMode
        mainPlayer.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // While the player is full screen, only landscape or unspecified orientation requests are applied
        if (appUiController.playerFullScreenEnabled &&
            requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE &&
            requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        ) {
            return
        }

        super.setRequestedOrientation(requestedOrientation)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun displayOneTrustBanner() {
        consentManager.showBanner(this)
    }

    private fun handleIntent(intent: Intent) {
        // An intent whose data string contains the first marker is handled as a universal link and
        // never reaches the extras-based path. Any other intent, including one with no data, falls
        // through to handleDeepLink.
        when {
            intent.data != null && intent.dataString?.contains(a_2.get("95")) == true -> {
                val universalLinkWithToken = intent.dataString?.contains(a_2.get("96")) == true
                if (universalLinkWithToken) {
                    pendingUniversalLink = intent.data
                    // A token link is sent to the FocusSat login screen, with the full URI, unless
                    // the user is logged in and also has a nonzero focusSatId.
                    if (!viewModel.loggedIn || !viewModel.focusSatLoggedIn) {
                        handleUniversalLink(FocusSatLoginDestination(pendingUniversalLink.toString()))
                        return
                    }

                    if (pendingUniversalLink != null) {
                        UriDestination.interpretUri(pendingUniversalLink!!.toString())?.let {
                            handleUniversalLink(destination = it)
                        }

                        // The pending link is cleared after routing, whether or not interpretUri
                        // recognised it.
                        pendingUniversalLink = null
                    }
                    return
                }

                // intent.data was checked to be non-null in the branch condition.
                UriDestination.interpretUri(intent.data!!.toString())?.let {
                    handleUniversalLink(destination = it)
                }
                return
            }

            else -> handleDeepLink(intent)
        }
    }

    private fun handleUniversalLink(destination: NavDestination) {
        when (destination) {
            is BrowserDestination -> {
                // The activity's intent is replaced with an empty one. If the userState effect
                // reruns, it then finds no data and no extras, and the same link is not opened
                // again.
                intent = Intent()
                // Enum valueOf throws IllegalArgumentException if no WebLinks constant has this
                // name.
                openInBrowser(WebLinks.valueOf(destination.webLinkName).link, true)
            }

            else -> {
                intent = Intent()
                var job: Job? = null

                // Emit the destination once the deep links flow has a collector, then stop watching
                job = lifecycleScope.launch(start = CoroutineStart.LAZY) {
                    deepLinksFlow.subscriptionCount
                        .map { it > 0 }
                        .distinctUntilChanged()
                        .onEach {
                            if (it) {
                                deepLinksFlow.emit(destination)
                                job?.cancel()
                            }
                        }
                        .collect()
                }
                job?.start()
            }
        }
    }

    private fun handleDeepLink(intent: Intent) {
        // This extra is read as JSON, and one long field is taken as the notification id to mark.
        // parse or the long read may throw on malformed content.
        intent.getStringExtra(a_2.get("46"))?.let {
            val id = FluidJson.parse(it)[a_2.get("91")].long
            viewModel.markNotification(id)
        }

        val linkType = intent.getStringExtra(a_2.get("93"))
        val linkParams = intent.getStringExtra(a_2.get("94"))
        // Both extras must be present; if either is missing, no navigation happens, though the
        // notification may still have been marked.
        if (linkType != null && linkParams != null) {
            UriDestination.interpretDestination(linkType, linkParams)?.let {
                handleUniversalLink(destination = it)
            }
        }
    }

    /**
     * Starts as null, meaning no pending destination. DeepLinks filters nulls out, so collectors
     * see only real destinations.
     */
    internal val deepLinksFlow = MutableStateFlow<NavDestination?>(null)
}
