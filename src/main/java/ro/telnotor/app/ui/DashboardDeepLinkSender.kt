/*
 * Asks the shared DeepLinks to send a deep link to the dashboard.
 */
package ro.telnotor.app.ui

import ro.telnotor.app.ui.home.DashboardDestination

class DashboardDeepLinkSender(
    private val deepLinks: DeepLinks
) {
    suspend operator fun invoke() {
        deepLinks.sendDeepLink(DashboardDestination())
    }
}
