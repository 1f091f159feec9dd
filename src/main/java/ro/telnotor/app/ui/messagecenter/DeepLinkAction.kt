/*
 * Holds one navigation destination and, when invoked as a suspend function, sends it as a deep
 * link.
 */
package ro.telnotor.app.ui.messagecenter

import kotlinx.coroutines.CoroutineScope
import ro.telnotor.app.ui.DeepLinks
import ro.telnotor.app.utils.NavDestination

class DeepLinkAction(
    private val appDeepLinks: DeepLinks,
    private val destination: NavDestination
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        appDeepLinks.sendDeepLink(destination)
    }
}
