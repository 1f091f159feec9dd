/*
 * Shows the WebLinks entry named by webLinkName directly in a WebView, under the same back-arrow
 * app bar, with scroll bars hidden and JavaScript enabled. Unlike the PDF screen, it keeps the
 * default client, so a page that finishes early is never reloaded.
 */
package ro.telnotor.app.ui.webview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState

import ro.telnotor.app.R
import ro.telnotor.app.ui.utils.WebLinks
import ro.telnotor.app.ui.views.EmptyAppBar

@Composable
fun WebViewScreen(
    webLinkName: String,
    onBackClick: () -> Unit,
) {
 Scaffold(
  topBar = {
   EmptyAppBar(
    modifier = Modifier.statusBarsPadding(),
    icon = painterResource(id = R.drawable.ic_nav_back),
    onBackClick = onBackClick,
    color = colorResource(id = R.color.bg_main),
   )
  }
 ) { innerPadding ->
  val state = rememberWebViewState(WebLinks.valueOf(webLinkName).link)
  // The state is remembered inside the Scaffold content, and valueOf throws for a name that
  // matches no WebLinks entry.
  WebView(
   state = state,
   modifier = Modifier
    .padding(innerPadding)
    .fillMaxSize()
    .statusBarsPadding(),
   onCreated = { webView ->
    webView.isVerticalScrollBarEnabled = false
    webView.isHorizontalScrollBarEnabled = false
    webView.settings.javaScriptEnabled = true
   }
  )
 }
}
