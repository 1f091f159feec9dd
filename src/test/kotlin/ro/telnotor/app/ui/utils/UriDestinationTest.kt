/*
 * Checks how UriDestination turns app links and push targets into destinations. interpretUri takes
 * full URLs and interpretDestination takes a type and an id, and both return null when they do not
 * handle the input. Route strings come from action(), while the typed cases cast to
 * DashboardDestination or EpisodePreviewDestination to check the tab or the video id.
 */
package ro.telnotor.app.ui.utils

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.app.ui.home.DashboardDestination
import ro.telnotor.app.ui.home.EpisodePreviewDestination
import ro.telnotor.app.ui.home.explore.ExploreTab

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UriDestinationTest {

    /**
     * This gives null when interpretUri does not handle the link, and otherwise the route string
     * from action().
     */
    private fun route(uri: String) = UriDestination.interpretUri(uri)?.action()

    @Test
    fun `app links and push targets map to the routes of their screens`() {
        assertEquals("live/canal-1", route("https://tvapp.example/live/canal-1"))
        assertEquals("live", route("https://tvapp.example/live"))
        assertEquals("messageCenter", route("https://tvapp.example/news"))
        assertEquals("dashboard/show/serial-nou", route("https://tvapp.example/serial-nou"))
        // The reset-password link maps on another host too, and its h parameter becomes uhash in
        // the route.
        assertEquals("updatePassword?uhash=u1&t=t1&v=v1", route("https://other.example/resetare-parola?h=u1&t=t1&v=v1"))
        assertEquals("pdfWebView/TERMS", route("https://tvapp.example/termeni-si-conditii"))
        assertEquals(ExploreTab.MOVIES, (UriDestination.interpretUri("https://tvapp.example/exploreaza/filme") as DashboardDestination).tab)
        assertEquals("ep-7", (UriDestination.interpretUri("https://tvapp.example/serial/ep-7") as EpisodePreviewDestination).videoId)
        // Landing pages open only on the app's own host; device links are left to the browser.
        assertNull(UriDestination.interpretUri("https://elsewhere.example/lp/oferta"))
        assertNull(UriDestination.interpretUri("https://tvapp.example/cont/devices-extern/abc"))

        // Push targets use type names, so emisiune maps to a show route and channel to a live
        // route, while an unknown type such as article gives null.
        assertEquals("dashboard/show/s1", UriDestination.interpretDestination("emisiune", "s1")?.action())
        assertEquals("live/c1", UriDestination.interpretDestination("channel", "c1")?.action())
        assertEquals("v1", (UriDestination.interpretDestination("video", "v1") as EpisodePreviewDestination).videoId)
        assertNull(UriDestination.interpretDestination("article", "a1"))
    }
}
