/*
 * Reports screen views with the screen name to Firebase Analytics. Every other event is logged as
 * a content selection, with the event string as the item name.
 */
package ro.telnotor.common.services

import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Basic analytics bridge
 */
@Singleton
class AnalyticsService @Inject constructor() {
    private val firebaseAnalytics = Firebase.analytics
    fun logScreen(name: String){
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to name)
        )
    }

    /**
     * All events share one event type and differ only in the item name parameter.
     */
    fun logEvent(event: String){
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SELECT_CONTENT,
            bundleOf(FirebaseAnalytics.Param.ITEM_NAME to event)
        )
    }
}
