/*
 * Turns the user state stream into a subscription status for each emission. An anonymous state
 * maps to Anonymous, and a signed-in user maps to Subscribed or NotSubscribed depending on whether
 * the user has an active order.
 */
package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class SubscriptionStatusService @Inject constructor(
    private val userService: UserService
) {
    val subscriptionStatusFlow: Flow<SubscriptionStatus> get() {
        return userService
            .userState
            .map {
                when (it) {
                    is UserState.UserInfo -> {
                        val order = it.user.activeOrder
                        // A null active order falls through the elvis to NotSubscribed, and the
                        // same user object is kept in either result.
                        order
                            ?.let { activeOrder ->
                                SubscriptionStatus.Subscribed(user = it.user, order = activeOrder)
                            }
                            ?: SubscriptionStatus.NotSubscribed(user = it.user)
                    }
                    UserState.AnonymousUser -> SubscriptionStatus.Anonymous
                }
            }
    }
}
