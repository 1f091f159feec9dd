/*
 * Renders the app's root screen. It hands the view model's navigation controller and analytics
 * service to descendants through composition locals, then collects the view model's state flows.
 * When the anonymous state reports success, it picks a navigation host from the current AppNav
 * value. Two overlays, for no-internet and general failures, fade in above that content, pause the
 * player while shown and send retries back to the view model.
 */
package ro.telnotor.app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import ro.telnotor.app.services.AppNav
import ro.telnotor.app.services.LocalAppNavController
import ro.telnotor.app.ui.onboarding.OnboardingNavHost
import ro.telnotor.app.ui.theme.Primary
import ro.telnotor.app.ui.update.UpdateNavHost
import ro.telnotor.app.ui.views.AppGeneralRestrictionView
import ro.telnotor.app.ui.views.GeneralRestriction
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess

@Composable
fun TelnoTorApp(
    model: TelnoTorViewModel = hiltViewModel(),
) {
    // Providing these locals at the root lets any nested screen read the nav controller and
    // analytics service without passing them as parameters.
    CompositionLocalProvider(
        LocalAppNavController provides model.appNavController,
        LocalAnalyticsService provides model.analyticsService,
    ) {
        // collectAsState turns each flow into a State, so every new emission recomposes this
        // function and reselects what is shown.
        val noInternetError by model.noInternetErrorFlow.collectAsState()
        val generalError by model.generalErrorFlow.collectAsState()
        val anonymous by model.anonymousFlow.collectAsState()
        val isPaused by model.player.isPausedFlow.collectAsState()
        val appNav by model.appNavState.collectAsState()

        val systemUiController = rememberSystemUiController()
        // SideEffect runs after each successful composition, so the status bar is set back to
        // Primary with light icons on every recomposition.
        SideEffect {
            systemUiController.setStatusBarColor(
                color = Primary,
                darkIcons = false
            )
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .semantics(mergeDescendants = false) { testTagsAsResourceId = true }
                .testTag("app_root")
                .navigationBarsPadding()
                .imePadding(),
        ) {
            ProgressOverlay(
                isLoading = anonymous.isLoading,
                modifier = Modifier.fillMaxSize(),
            ) {
                // Until anonymous reports success, no navigation host is composed inside the
                // progress overlay.
                if (anonymous.isSuccess) {
                    when (appNav) {
                        AppNav.Onboarding -> {
                            OnboardingNavHost()
                        }
                        is AppNav.UpdateAppVersion -> {
                            // The explicit cast is needed because appNav is a delegated property,
                            // which Kotlin will not smart cast.
                            UpdateNavHost(
                                showSkipButton = (appNav as AppNav.UpdateAppVersion).showSkipButton,
                                onLaterClicked = {
                                    model.appNavController.open(AppNav.Main)
                                },
                            )
                        }
                        AppNav.Main -> {
                            MainNavHost()
                        }
                        else -> {
                            MainNavHost()
                        }
                    }
                }
            }

            AnimatedVisibility(
                visible = noInternetError.isFailed,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // This block runs on every recomposition while the overlay is visible. The
                // isPaused check stops repeated pause calls once the player's flow reports paused.
                if (!isPaused) model.player.pause()
                AppGeneralRestrictionView(
                    restriction = GeneralRestriction.NoInternet,
                    onRetry = { model.retryNoInternetError() },
                )
            }

            // This overlay is declared after the no-internet one. If both are visible, the general
            // error is drawn on top, because Box stacks later children above earlier ones.
            AnimatedVisibility(
                visible = generalError.isFailed,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                if (!isPaused) model.player.pause()
                AppGeneralRestrictionView(
                    restriction = GeneralRestriction.GeneralError,
                    onRetry = { model.retryGeneralError() },
                )
            }
        }
    }
}
