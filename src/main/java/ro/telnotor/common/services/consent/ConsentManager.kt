package ro.telnotor.common.services.consent

import androidx.appcompat.app.AppCompatActivity

/**
 * Manages OneTrust consent flow.
 */
interface ConsentManager {
    /**
     * Suspends until the SDK finishes starting; returns false on failure and does not throw.
     */
    suspend fun initialize(): Boolean
    fun showBanner(activity: AppCompatActivity)
    fun showPreferenceCenter(activity: AppCompatActivity)
    fun hasConsent(): Boolean
}
