/*
 * Turns an incoming link into a navigation destination, or into null when the app should not
 * handle it. interpretUri parses the string with OkHttp and tests its path segments against a
 * fixed sequence of rules, so the first rule that matches wins. Links meant for a web view are
 * stored in the mutable WebLinks.LINK entry, and the destination carries only that entry's name.
 * interpretDestination maps a type and content pair straight to a destination.
 */
package ro.telnotor.app.ui.utils

import android.annotation.SuppressLint
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import ro.telnotor.app.ui.MessageCenterDestination
import ro.telnotor.app.ui.SearchDestination
import ro.telnotor.app.ui.auth.emailvalidation.EmailValidationDestination
import ro.telnotor.app.ui.home.DashboardDestination
import ro.telnotor.app.ui.home.EpisodePreviewDestination
import ro.telnotor.app.ui.home.LiveDestination
import ro.telnotor.app.ui.home.LiveWithoutSlugDestination
import ro.telnotor.app.ui.home.NewsDestination
import ro.telnotor.app.ui.home.ProfileDestination
import ro.telnotor.app.ui.home.explore.ExploreTab
import ro.telnotor.app.ui.showdetails.DashboardShowDetailsDestination
import ro.telnotor.app.ui.updatepassword.UpdatePasswordDestination
import ro.telnotor.app.ui.webview.BrowserDestination
import ro.telnotor.app.ui.webview.PdfWebViewDestination
import ro.telnotor.app.ui.webview.WebViewDestination
import ro.telnotor.app.utils.NavDestination

object UriDestination {

    private const val APP_HOST = "tvapp.example"

    private fun HttpUrl.isAppHost(): Boolean {
        val h = host.lowercase()
        return h == APP_HOST || h.endsWith(".$APP_HOST")
    }

    @SuppressLint("DefaultLocale")
    fun interpretUri(uri: String): NavDestination? {
        if (uri.isEmpty()) {
            return null
        }
        // Strings that OkHttp cannot parse as an http or https URL yield null.
        val url = uri.toHttpUrlOrNull() ?: return null

        // A second segment named focussat is refused, whatever the first segment is.
        if (url.pathSegments.size >= 2 && url.pathSegments[1] == "focussat") {
            return null
        }


        if (url.pathSegments[0] == "confirmare-cont") {
            val ehash = url.queryParameterValues("ehash").firstOrNull()?.toString()
            return EmailValidationDestination(ehash)
        }

        // The link's h parameter becomes the destination's uhash.
        if (url.pathSegments[0] == "resetare-parola") {
            val h = url.queryParameterValues("h").firstOrNull()?.toString()
            val t = url.queryParameterValues("t").firstOrNull()?.toString()
            val v = url.queryParameterValues("v").firstOrNull()?.toString()
            return UpdatePasswordDestination(h, t, v)
        }

        // Only lp links on the app host are opened, and the full original string is stored rather
        // than the parsed URL.
        if (url.pathSegments[0] == "lp") {
            if (!url.isAppHost()) {
                return null
            }
            // LINK holds one URL at a time, so each call that matches a rule which stores a link
            // replaces the previous value.
            WebLinks.LINK.link = uri
            return WebViewDestination(WebLinks.LINK.name)
        }

        // This rule must come before the bare live rule below, which would otherwise also catch
        // live/<slug>.
        if (url.pathSegments.size >= 2 && url.pathSegments[0] == "live") {
            return LiveDestination(url.pathSegments[1])
        }

        if (url.pathSegments[0] == "politica-cookie") {
            WebLinks.LINK.link = "https://tvapp.example/politica-cookie"
            return BrowserDestination(WebLinks.LINK.name)
        }

        if (url.pathSegments[0] == "live") {
            return LiveWithoutSlugDestination()
        }

        if (url.pathSegments[0] == "noutati") {
            return NewsDestination()
        }

        if (url.pathSegments[0] == "news") {
            return MessageCenterDestination()
        }

        if (url.pathSegments[0] == "cont") {
            if (url.pathSegments.size >= 2 && url.pathSegments[1] == "devices-extern") {
                return null
            }

            // A cont path with any segment containing abonament-student on the app host opens in a
            // web view; other cont paths go to the profile.
            url.pathSegments.forEach { segment ->
                if (segment.contains("abonament-student") && url.isAppHost()) {
                    WebLinks.LINK.link = uri
                    return WebViewDestination(WebLinks.LINK.name)
                }
            }

            return ProfileDestination()
        }

        if (url.pathSegments[0] == "exploreaza") {
            // The second segment picks the tab without regard to case; an absent or unknown value
            // gives a null tab.
            return DashboardDestination(
                tab = when (url.pathSegments.getOrNull(1)?.lowercase()) {
                    "seriale" -> ExploreTab.SERIES
                    "emisiuni" -> ExploreTab.SHOWS
                    "filme" -> ExploreTab.MOVIES
                    "toate" -> ExploreTab.ALL
                    else -> null
                }
            )
        }


        // Any path of two or more segments that no rule above matched becomes an episode preview
        // keyed by its second segment, so the search and policy rules below only see
        // single-segment paths.
        if (url.pathSegments.size >= 2) {
            return EpisodePreviewDestination(
                videoId = url.pathSegments[1],
            )
        }

        if (url.pathSegments[0] == "search") {
            return SearchDestination()
        }

        if (url.pathSegments[0].startsWith("politica-confidentialitate")) {
            return WebViewDestination(WebLinks.PRIVACY.name)
        }

        if (url.pathSegments[0].startsWith("termeni-si-conditii")) {
            return PdfWebViewDestination(WebLinks.TERMS.name)
        }

        // Any remaining single-segment path is treated as a show slug.
        return DashboardShowDetailsDestination(
            url.pathSegments[0]
        )
    }

    /**
     * show and emisiune both open show details; an unknown type gives null.
     */
    fun interpretDestination(destination: String, content: String): NavDestination? {
        return when (destination) {
            "show", "emisiune" -> DashboardShowDetailsDestination(
                slug = content
            )
            "video" -> EpisodePreviewDestination(
                videoId = content
            )
            "channel" -> LiveDestination(
                slug = content,
            )
            else -> null
        }
    }
}
