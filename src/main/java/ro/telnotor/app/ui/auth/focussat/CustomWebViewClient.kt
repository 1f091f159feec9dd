/*
 * Watches each URL the web page tries to load and passes any ssoId value in it to the view model's
 * login; the load decision is always left to the default client.
 */
package ro.telnotor.app.ui.auth.focussat

import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.google.accompanist.web.AccompanistWebViewClient

class CustomWebViewClient(private val viewModel: FocusSatLoginViewModel) :
    AccompanistWebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val urlString = request?.url?.toString() ?: return super.shouldOverrideUrlLoading(
            view,
            request
        )
        if (Regex(".*?ssoId=.*").containsMatchIn(urlString)) {
            // Takes the value after the first "ssoId=" up to the next "&", so "a?ssoId=abc&x=1" yields "abc".
            val ssoId =
                urlString.substringAfter("ssoId=", "").substringBefore("&")

            // An "ssoId=" with nothing after it, or followed straight by "&", gives an empty value
            // and no login.
            if (ssoId.isNotEmpty()) {
                viewModel.login(ssoId)
            }
        }

        return super.shouldOverrideUrlLoading(
            view,
            request
        )
    }
}
