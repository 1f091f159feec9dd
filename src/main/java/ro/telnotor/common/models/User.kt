/*
 * Models a user with linked external ids and orders, and derives the active order once.
 */
package ro.telnotor.common.models

data class User(
    val id: Long,
    val email: String,
    val firstName: String,
    val lastName: String,
    val userHash: String,
    val focusSatId: Long,
    val orangeId: Long,
    val facebookId: Long,
    val deletionRequest: Boolean,
    val orders: List<Order>
) {
    /**
     * Set at construction: orders are sorted by expiryDate descending and the first isActive() one
     * wins, else null; being a body property, equals and copy ignore it.
     */
    var activeOrder: Order? = orders
        .sortedByDescending {
            it.expiryDate
        }
        .firstOrNull {
            it.isActive()
        }
}
