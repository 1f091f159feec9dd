/*
 * The user's state: anonymous, a known user without a subscription, or a user with an order.
 */
package ro.telnotor.common.services

import ro.telnotor.common.models.Order
import ro.telnotor.common.models.User

sealed interface SubscriptionStatus {

    object Anonymous : SubscriptionStatus

    class NotSubscribed(val user: User) : SubscriptionStatus

    class Subscribed(val user: User, val order: Order) : SubscriptionStatus

}
