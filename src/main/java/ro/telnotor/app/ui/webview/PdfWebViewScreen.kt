/*
 * Shows a document inside the Google Docs viewer, embedded in a WebView under a back-arrow app
 * bar. The document's address comes from the WebLinks entry named by webLinkName. A remembered
 * progress value is updated from the web view state while the page loads. A custom client reads
 * that value when the page finishes, to choose between reloading and the default finish handling.
 */
package ro.telnotor.app.ui.webview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState

import ro.telnotor.app.R
import ro.telnotor.app.ui.utils.WebLinks
import ro.telnotor.app.ui.views.EmptyAppBar

@Composable
fun PdfWebViewScreen(
    webLinkName: String,
    onBackClick: () -> Unit,
) {
 // WebLinks.valueOf throws IllegalArgumentException when webLinkName names no entry; the entry's
 // link becomes the url parameter of the viewer address.
 val state = rememberWebViewState("https://docs.google.com/gview?embedded=true&url=${WebLinks.valueOf(webLinkName).link}")
 // Starts at 0f, so a page that finishes before any Loading progress is observed counts as below
 // 1.0 and is reloaded.
 var lastLoadingProgress by remember { mutableStateOf(0f) }

 // Remember the last reported progress so the page can be reloaded if it finished before reaching 1.0
 LaunchedEffect(state.loadingState) {
  (state.loadingState as? LoadingState.Loading)?.let {
   lastLoadingProgress = it.progress
  }
 }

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
  WebView(
   state = state,
   modifier = Modifier
    .padding(innerPadding)
    .fillMaxSize()
    .statusBarsPadding(),
   onCreated = { webView ->
    webView.isVerticalScrollBarEnabled = false
    webView.isHorizontalScrollBarEnabled = false

    with(webView.settings) {
     // Pinch zoom stays on through the built-in controls, while the next line hides the on-screen
     // zoom buttons.
     setSupportZoom(true)
     displayZoomControls = false
     builtInZoomControls = true
     javaScriptEnabled = true
    }
   },
   client = object : AccompanistWebViewClient() {
    override fun onPageFinished(view: android.webkit.WebView, url: String?) {
     // The default handling below marks the state Finished, so here it still reads Loading. If the
     // last reported progress was below 1.0, reload the page; otherwise run the default handling.
     if (state.loadingState is LoadingState.Loading && lastLoadingProgress < 1.0) {
      // Reloading starts a new load, so this check runs again at the next finish; for example,
      // progress last seen at 0.8 triggers a reload, while 1.0 lets the state become Finished.
      view.reload()
     } else {
      super.onPageFinished(view, url)
     }
    }
   },
  )
 }
}
