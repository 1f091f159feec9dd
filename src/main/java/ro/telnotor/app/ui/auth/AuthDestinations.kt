/*
 * Builds the nested authentication navigation graph. Entering the auth route opens the login
 * screen first, because it is the graph's start destination. Each screen receives callbacks that
 * either push a new destination, built from a destination object's action(), through appState, or
 * pop the back stack. Login, registration and the alternative login screen lead to email
 * validation, contact-us and web or PDF views, all within this graph. The login screen and the
 * alternative login screen read the host graph's start route, so their behaviour depends on how
 * the outer graph was configured.
 */
package ro.telnotor.app.ui.auth

import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.auth.emailvalidation.AuthEmailValidationDestination
import ro.telnotor.app.ui.auth.emailvalidation.EmailValidationScreen
import ro.telnotor.app.ui.auth.login.LoginScreen
import ro.telnotor.app.ui.auth.login.orange.OrangeLoginScreen
import ro.telnotor.app.ui.auth.register.RegisterScreen
import ro.telnotor.app.ui.auth.resetPassword.ResetPasswordScreen
import ro.telnotor.app.ui.contactus.ContactUsScreen
import ro.telnotor.app.ui.home.DashboardDestination
import ro.telnotor.app.ui.onboarding.OnboardingDestination
import ro.telnotor.app.ui.webview.PdfWebViewDestination
import ro.telnotor.app.ui.webview.PdfWebViewScreen
import ro.telnotor.app.ui.webview.WebViewDestination
import ro.telnotor.app.ui.webview.WebViewScreen
import ro.telnotor.app.utils.composable

const val ORANGE_LOGIN_URL = "https://tvportal.example/mobi-login-android"

/**
 * Must be called inside a NavHost builder. The same appState instance is captured by every
 * callback below, so they all act on one back stack.
 */
fun NavGraphBuilder.authGraph(appState: NavControllerState) {
    navigation(
        startDestination = LoginDestination.route,
        route = AuthDestination.route
    ) {
        // The composable helper passes two lambda arguments. The second one, when used below, is
        // the destination parsed for this entry and may be null.
        composable(LoginDestination) { _, _ ->
            LoginScreen(
                onCloseClick = {
                    appState.popBackStack(AuthDestination.route)
                },
                isExtended = with(appState.navController.graph.startDestinationRoute) {
                    // Evaluated at composition time. A null startDestinationRoute is unequal to
                    // both routes, so it yields true. For example, if the app was started from
                    // onboarding, this gives false.
                    this != OnboardingDestination.route && this != AuthEmailValidationDestination.route
                },
                onRegisterClick = {
                    appState.navigate(RegisterDestination().action())
                },
                onForgotPasswordClick = {
                    appState.navigate(ResetPasswordDestination().action())
                },
                onOrangeLoginClick = {
                    appState.navigate(OrangeDestination().action())
                },
                navToValidation = { email ->
                    appState.navigate(
                        AuthEmailValidationDestination(
                            email
                        ).action()
                    )
                },
                navToContactUs = {
                    appState.navigate(AuthContactUsDestination().action())
                },
            )
        }

        // Back goes through appState.onBackClick rather than popping to the auth route, so only
        // this entry is removed.
        composable(ResetPasswordDestination) { _, _ ->
            ResetPasswordScreen(
                onBackClick = {
                    appState.onBackClick()
                }
            )
        }

        composable(OrangeDestination) { _, _ ->
            OrangeLoginScreen(
                onBackClick = {
                    appState.onBackClick()
                },
                useNavToMain = with(appState.navController.graph.startDestinationRoute) {
                    // Mirrors the isExtended check on the login screen, so both screens treat the
                    // same start routes alike.
                    this != OnboardingDestination.route && this != AuthEmailValidationDestination.route
                },
                navToContactUs = {
                    appState.navigate(AuthContactUsDestination().action())
                },
                navToMain = {
                    appState.navController.popBackStack(DashboardDestination().action(), false)
                }
            )
        }

        // Unlike the other screens, going back here pops to the auth graph's route rather than
        // removing just this entry.
        composable(RegisterDestination) { _, _ ->
            RegisterScreen(
                onBackClick = {
                    appState.popBackStack(AuthDestination.route)
                },
                navToValidation = { email ->
                    appState.navigate(
                        AuthEmailValidationDestination(
                            email
                        ).action()
                    )
                },
                navToContactUs = {
                    appState.navigate(AuthContactUsDestination().action())
                },
                navToWebView = { link ->
                    appState.navigate(WebViewDestination(link).action())
                },
                navToPdfWebView = { link ->
                    appState.navigate(PdfWebViewDestination(link).action())
                }
            )
        }

        // A missing destination leaves email as null, and the screen is still shown with showInfo
        // enabled.
        composable(AuthEmailValidationDestination) { _, destination ->
            EmailValidationScreen(
                showInfo = true,
                email = destination?.email,
                onCloseClick = {
                    appState.onBackClick()
                },
                navToAuth = {
                    appState.navController.popBackStack(LoginDestination().action(), false)
                },
                navToContactUs = {
                    appState.navigate(AuthContactUsDestination().action())
                }
            )
        }

        // If no destination is parsed, nothing is rendered for this entry.
        composable(WebViewDestination) { _, destination ->
            destination?.let {
                WebViewScreen(
                    webLinkName = it.webLinkName,
                    onBackClick = {
                        appState.onBackClick()
                    }
                )
            }
        }

        // Same null handling as the web view, but the link is given to the PDF viewer.
        composable(PdfWebViewDestination) { _, destination ->
            destination?.let {
                PdfWebViewScreen(
                    webLinkName = it.webLinkName,
                    onBackClick = {
                        appState.onBackClick()
                    }
                )
            }
        }

        // This contact-us entry lives inside the auth graph, so reaching it from login,
        // registration or validation keeps the user within this graph.
        composable(AuthContactUsDestination) { _, _ ->
            ContactUsScreen(
                onBackClick = {
                    appState.onBackClick()
                }
            )
        }
    }
}
