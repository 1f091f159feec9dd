/*
 * Shows a URL in a full-screen WebView under an app bar whose only action is a back button wired
 * to onBackClick. The Scaffold's inner padding keeps the page below that bar.
 */
package ro.telnotor.app.ui.explore

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import ro.telnotor.app.R
import ro.telnotor.app.ui.views.EmptyAppBar

@Composable
fun CategoryWebViewScreen(
    url: String,
    onBackClick: () -> Unit,
) {
    Scaffold(
        topBar = {
            EmptyAppBar(
                modifier = Modifier.statusBarsPadding(),
                icon = painterResource(R.drawable.ic_nav_back),
                onBackClick = onBackClick,
            )
        }
    ) {
        // Holds the page being loaded from url across recompositions.
        val state = rememberWebViewState(url)

        // onCreated runs when the WebView is built. It hides both scroll bars and turns on
        // JavaScript for the pages it shows.
        WebView(
            state = state,
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .statusBarsPadding(),
            onCreated = {
                it.isVerticalScrollBarEnabled = false
                it.isHorizontalScrollBarEnabled = false
                it.settings.javaScriptEnabled = true
            }
        )
    }
}
