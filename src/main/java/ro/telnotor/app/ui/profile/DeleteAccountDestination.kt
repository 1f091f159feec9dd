/*
 * Describes the navigation destination for deleting the account. Without arguments or deep links,
 * every instance navigates to the same fixed route.
 */
package ro.telnotor.app.ui.profile

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class DeleteAccountDestination : NavDestination {
    override fun action(): String = route

    companion object : NavDestinationConfig<DeleteAccountDestination> {
        override val route = "deleteAccount"
        override val args: List<NamedNavArgument> = emptyList()
        override val deepLinks: List<NavDeepLink> = emptyList()

        /**
         * Builds a new destination; all instances are alike because the class has no state.
         */
        fun create() = DeleteAccountDestination()
    }
}
