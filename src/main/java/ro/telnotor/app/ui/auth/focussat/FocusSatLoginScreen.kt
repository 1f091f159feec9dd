/*
 * Shows a login page in a web view and reacts to the login state that the view model publishes on
 * loginFlow. It picks one of three branches from that state. On success it resets the flow,
 * forwards any pending deep link and leaves the screen. On failure it shows an error dialog whose
 * actions reset the flow. Otherwise it shows the web view, whose client is built with the same
 * view model instance.
 */
package ro.telnotor.app.ui.auth.focussat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import kotlinx.coroutines.launch
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalDeepLinks
import ro.telnotor.app.ui.theme.Primary
import ro.telnotor.app.ui.utils.UriDestination
import ro.telnotor.app.ui.views.EmptyAppBar
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset

const val FOCUS_SAT_LOGIN_URL = "https://streaming.example/auth/focussat/android"

@Composable
fun FocusSatLoginScreen(
    deepLink: String?,
    onBackClick: () -> Unit,
    navToContactUs: () -> Unit,
    model: FocusSatLoginViewModel = hiltViewModel(),
) {
    val deepLinks = LocalDeepLinks.current
    val scope = rememberCoroutineScope()

    // Held in remember so the same client instance, bound to this model, is handed to the WebView
    // on every recomposition.
    val webViewClientState = remember { mutableStateOf(CustomWebViewClient(model)) }

    // Reading this state makes the screen recompose whenever loginFlow emits a new value.
    val loginState = model.loginFlow.collectAsState()

    Scaffold(
        topBar = {
            EmptyAppBar(
                modifier = Modifier
                    .statusBarsPadding()
                    .background(Primary),
                icon = painterResource(id = R.drawable.ic_nav_back),
                onBackClick = onBackClick
            )
        }
    ) {
        ProgressOverlay(isLoading = loginState.value.isLoading) {
            if (loginState.value.isSuccess) {
                // Resetting first moves the flow out of the success state, so a later
                // recomposition does not repeat the deep-link send and the back navigation.
                model.loginFlow.reset()
                // Forward the pending deep link, if any, once the login succeeded
                if (deepLink != null) {
                    scope.launch {
                        // A link that interpretUri cannot map to a destination yields null and is
                        // dropped without any message.
                        UriDestination.interpretUri(deepLink)?.let { dest ->
                            deepLinks.sendDeepLink(dest)
                        }
                    }
                }
                // Leaves the screen after every success, whether or not a deep link was present.
                onBackClick()
            } else if (loginState.value.isFailed) {
                // Both dialog actions reset loginFlow first; the contact-us action then navigates
                // away.
                GeneralServerErrorDialog(
                    onDismiss = { model.loginFlow.reset() },
                    onContactUs = {
                        model.loginFlow.reset()
                        navToContactUs()
                    }
                )
            } else {
                // Reached only when the state is neither success nor failure, so the login page
                // also stays visible beneath the loading overlay.
                val webViewState = rememberWebViewState(FOCUS_SAT_LOGIN_URL)
                val modifier = Modifier
                    .padding(it)
                    .fillMaxSize()
                    .statusBarsPadding()
                WebView(
                    state = webViewState,
                    modifier = modifier,
                    onCreated = {
                        it.isVerticalScrollBarEnabled = false
                        it.isHorizontalScrollBarEnabled = false

                    },
                    client = webViewClientState.value,
                )
            }
        }
    }
}
