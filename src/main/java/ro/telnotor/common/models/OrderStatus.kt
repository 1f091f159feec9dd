/*
 * Lists the order states that Order uses to judge cancellation and activity.
 */
package ro.telnotor.common.models

enum class OrderStatus {
    INITIATE, PAID, FINALIZED, CANCELLED, UNKNOWN
}
