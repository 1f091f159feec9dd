/*
 * Shows a fixed login web page and swaps it for other content based on the view model's login
 * state. The WebView client watches the page's redirects and starts the login in the view model.
 * The screen collects that state, so it recomposes on each change. While loading, a progress
 * overlay covers the content. On success the screen resets the state and navigates to main; on
 * failure it shows an error dialog.
 */
package ro.telnotor.app.ui.auth.login.orange

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import ro.telnotor.app.R
import ro.telnotor.app.services.AppNav
import ro.telnotor.app.services.LocalAppNavController
import ro.telnotor.app.ui.views.EmptyAppBar
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset

@Composable
fun OrangeLoginScreen(
    model: OrangeLoginViewModel = hiltViewModel(),
    onBackClick: () -> Unit,
    useNavToMain: Boolean,
    navToContactUs: () -> Unit,
    navToMain: () -> Unit
) {
    // The WebView state is remembered across recompositions, so the page is not reloaded each time
    // the state changes.
    val webState = rememberWebViewState("https://tvplay.example/mobi-login-android")
    // The client is created once and holds the same model, so recomposition never installs a new
    // client in the WebView.
    val webView = remember { mutableStateOf(OrangeWebView(model)) }

    val loginState = model.loginFlow.collectAsState()
    val nav = LocalAppNavController.current

    Scaffold(
        topBar = {
            EmptyAppBar(
                modifier = Modifier.background(colorResource(R.color.bg_main)),
                icon = painterResource(R.drawable.ic_nav_back),
                onBackClick = onBackClick
            )
        },
        content = { contentPadding ->
            ProgressOverlay(
                isLoading = loginState.value.isLoading,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(contentPadding)
            ) {
                // Any state that is neither success nor failure keeps the WebView in place,
                // including the loading state beneath the overlay.
                when {
                    loginState.value.isSuccess -> {
                        // The flow is reset before navigating because this runs during
                        // composition. A later recomposition that still saw success would navigate
                        // again.
                        model.loginFlow.reset()
                        // useNavToMain chooses the caller's callback over opening the main
                        // destination on the app navigation controller.
                        if (useNavToMain) navToMain() else nav.open(AppNav.Main)
                    }

                    // Both dialog actions reset the flow, which takes the screen back to the
                    // WebView branch. Contact us then also navigates away.
                    loginState.value.isFailed -> GeneralServerErrorDialog(
                        onDismiss = { model.loginFlow.reset() },
                        onContactUs = {
                            model.loginFlow.reset()
                            navToContactUs()
                        }
                    )

                    else -> WebView(
                        state = webState,
                        modifier = Modifier
                            .statusBarsPadding()
                            .fillMaxSize(),
                        onCreated = {
                            it.isVerticalScrollBarEnabled = false
                            it.isHorizontalScrollBarEnabled = false
                            it.settings.javaScriptEnabled = true
                        },
                        client = webView.value
                    )
                }
            }
        }
    )
}
