/*
 * Flattens a User into display values computed once at construction: a full name, the email, the
 * active order's state and expiry, and linked account ids.
 */
package ro.telnotor.app.ui.profile

import ro.telnotor.common.models.User

data class UserItemViewModel(private val user: User) {

  val name: String = "${user.firstName} ${user.lastName}"

  val email: String = user.email

  val subscription = user.activeOrder

  val activeSubscription: Boolean = subscription != null

  /**
   * With no active order this is false, so a missing subscription never counts as cancelled.
   */
  val subscriptionIsCancelled: Boolean = subscription?.isCancelled() ?: false

  /**
   * Null when there is no active order or it has no expiry date.
   */
  val expireDate: String? = subscription?.expiryDate?.format(dateFormatter)

  val deletionRequest: Boolean = user.deletionRequest

  val orangeId: Long = user.orangeId

  val facebookId: Long = user.facebookId

}
