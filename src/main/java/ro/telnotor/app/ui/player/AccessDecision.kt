/*
 * Sealed two-outcome result: access is granted, or a subscription is required.
 */
package ro.telnotor.app.ui.player

sealed class AccessDecision {
    object Granted : AccessDecision()
    object SubscriptionRequired : AccessDecision()
}
