/*
 * Inspects each navigation request in the login WebView. When the URL contains "analytics=", it
 * takes the id from that URL and starts the view model's login.
 */
package ro.telnotor.app.ui.auth.login.orange

import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.google.accompanist.web.AccompanistWebViewClient

internal class OrangeWebView(
    private val viewModel: OrangeLoginViewModel
) : AccompanistWebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // The login page redirects to a URL carrying the user id after the first "="
        if (Regex(".*?analytics=.*").containsMatchIn(request?.url?.toString().orEmpty())) {
            // For a URL ending in "?analytics=abc", this yields "abc". A URL with no "=" gives an
            // empty string, which skips the login.
            val encodedUserId = request?.url?.toString().orEmpty().substringAfter("=", "")
            if (encodedUserId.isNotEmpty()) viewModel.loginWithOrange(encodedUserId)
        }

        // The URL is only read, so the base client's decision on loading it still applies.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
