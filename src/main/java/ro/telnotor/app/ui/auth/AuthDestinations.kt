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
 * Nested auth graph registered under AuthDestination.route; opening that route lands on the login
 * screen first.
 */
fun NavGraphBuilder.authGraph(appState: NavControllerState) {
    navigation(
        startDestination = LoginDestination.route,
        route = AuthDestination.route
    ) {
        composable(LoginDestination) {
            LoginScreen(
                onButtonClick = {
                    appState.popBackStack(AuthDestination.route)
                },
                showBackButton = with(appState.navController.graph.startDestinationRoute) {
                    // Hides the back button when the app's root graph starts at onboarding or
                    // email validation. The start route is read each time this screen composes.
                    this != OnboardingDestination.route && this != AuthEmailValidationDestination.route
                },
                onRegisterButtonClick = {
                    appState.navigate(RegisterDestination().action())
                },
                onResetPasswordButtonClick = {
                    appState.navigate(ResetPasswordDestination().action())
                },
                onOrangeLoginClick = {
                    appState.navigate(OrangeDestination().action())
                },
                onLoginSuccess = { email ->
                    appState.navigate(
                        AuthEmailValidationDestination(
                            email
                        ).action()
                    )
                },
                onContactUsClick = {
                    appState.navigate(AuthContactUsDestination().action())
                },
            )
        }

        composable(ResetPasswordDestination) {
            ResetPasswordScreen(
                navigateBack = {
                    appState.onBackClick()
                }
            )
        }

        composable(OrangeDestination) {
            OrangeLoginScreen(
                navigateBack = {
                    appState.onBackClick()
                },
                showBackButton = with(appState.navController.graph.startDestinationRoute) {
                    // Same rule as on the login screen; keep the two conditions in step.
                    this != OnboardingDestination.route && this != AuthEmailValidationDestination.route
                },
                onContactUsClick = {
                    appState.navigate(AuthContactUsDestination().action())
                },
                onLoginClick = {
                    appState.navController.popBackStack(DashboardDestination().action(), false)
                }
            )
        }

        // Back from register pops to the auth route instead of a single step back like the other
        // screens.
        composable(RegisterDestination) {
            RegisterScreen(
                navigateBack = {
                    appState.popBackStack(AuthDestination.route)
                },
                onSuccessLogin = { email ->
                    appState.navigate(
                        AuthEmailValidationDestination(
                            email
                        ).action()
                    )
                },
                onContactClick = {
                    appState.navigate(AuthContactUsDestination().action())
                },
                onPolicyClick = { link ->
                    appState.navigate(WebViewDestination(link).action())
                },
                onPdfClick = { link ->
                    appState.navigate(PdfWebViewDestination(link).action())
                }
            )
        }

        // The destination may be null here, so the email passed on may be null. emailNotValidated
        // is always true in this graph. On success the stack pops down to login, keeping the login
        // entry.
        composable(AuthEmailValidationDestination) { destination ->
            EmailValidationScreen(
                emailNotValidated = true,
                email = destination?.email,
                navigateBack = {
                    appState.onBackClick()
                },
                onSuccess = {
                    appState.navController.popBackStack(LoginDestination().action(), false)
                },
                onContactUsClick = {
                    appState.navigate(AuthContactUsDestination().action())
                }
            )
        }

        // Nothing is drawn when the destination is null.
        composable(WebViewDestination) { destination ->
            destination?.let {
                WebViewScreen(
                    webLinkName = it.webLinkName,
                    navigateBack = {
                        appState.onBackClick()
                    }
                )
            }
        }

        // As with the web view, nothing is drawn without a destination.
        composable(PdfWebViewDestination) { destination ->
            destination?.let {
                PdfWebViewScreen(
                    webLinkName = it.webLinkName,
                    navigateBack = {
                        appState.onBackClick()
                    }
                )
            }
        }

        composable(AuthContactUsDestination) {
            ContactUsScreen(
                navigateBack = {
                    appState.onBackClick()
                }
            )
        }
    }
}
