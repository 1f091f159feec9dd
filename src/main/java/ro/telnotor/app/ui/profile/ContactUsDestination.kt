/*
 * Describes the navigation destination for a contact screen. The route has no arguments or deep
 * links, so the fixed route string alone is the full navigation target.
 */
package ro.telnotor.app.ui.profile

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class ContactUsDestination : NavDestination {
    /**
     * Returns the bare route because there are no arguments to add to it.
     */
    override fun action(): String = route

    companion object : NavDestinationConfig<ContactUsDestination> {
        override val route = "contactUs"
        override val args: List<NamedNavArgument> = emptyList()
        override val deepLinks: List<NavDeepLink> = emptyList()

        fun create() = ContactUsDestination()
    }
}
