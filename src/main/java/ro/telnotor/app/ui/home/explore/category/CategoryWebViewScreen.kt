/*
 * Shows a web page full screen below a bar that holds only a back button, which calls onBackClick.
 * The WebView loads the url through remembered state and is set up once, when it is created.
 */
package ro.telnotor.app.ui.home.explore.category

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState

import ro.telnotor.app.R
import ro.telnotor.app.ui.views.EmptyAppBar

@Composable
fun CategoryWebViewScreen(url: String, onBackClick: () -> Unit) {
    Scaffold(
        topBar = {
            EmptyAppBar(
                modifier = Modifier.statusBarsPadding(),
                painterResource(id = R.drawable.ic_nav_back),
                onBackClick = onBackClick
            )
        },
        content = { paddingValues ->
            val state = rememberWebViewState(
                url = url
            )

            WebView(
                state = state,
                onCreated = remember {
                    { webView ->
                        with(webView) {
                            // The setup lambda is wrapped in remember, so the same instance is
                            // passed on each recomposition. It hides both scrollbars.
                            isVerticalScrollBarEnabled = false
                            isHorizontalScrollBarEnabled = false
                            // Pages that depend on scripts need this, because JavaScript is off by
                            // default in Android's WebView.
                            settings.javaScriptEnabled = true
                        }
                    }
                },
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .statusBarsPadding()
            )

        }
    )
}
