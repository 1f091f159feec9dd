/*
 * Reconfigures the service's trial and access trackers whenever the subscription status changes.
 * Anonymous users get both trackers cleared. Subscribers get the trial tracker cleared and an
 * access tracker set up for their user id. Users without a subscription get both trackers set up,
 * and trial viewing is marked available again.
 */
package ro.telnotor.common.services

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SubscriptionStatusCollector(private val service: PlaybackAccessService) :
    FlowCollector<SubscriptionStatus> {
    override suspend fun emit(status: SubscriptionStatus) {
        debugLog("Subscription status changed: ${status.logName()}")
        when (status) {
            SubscriptionStatus.Anonymous -> {
                service.clearTrialTracker()
                service.clearAccessTracker()
            }
            is SubscriptionStatus.Subscribed -> {
                service.clearTrialTracker()
                // The trial tracker was just cleared, so trial availability is set back to true
                // for the subscriber.
                service.trialViewingAvailableState.update { true }
                service.setupAccessTracker(status.user.id)
            }
            is SubscriptionStatus.NotSubscribed -> {
                // Without a subscription the trial time is counted as well.
                service.trialViewingAvailableState.update { true }
                service.setupTrialTracker(status.user.id)
                service.setupAccessTracker(status.user.id)
            }
        }
    }
}
