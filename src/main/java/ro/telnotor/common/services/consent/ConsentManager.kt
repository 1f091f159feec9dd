package ro.telnotor.common.services.consent

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.flow.Flow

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

    /**
     * hasConsent as it changes: the current answer first, then each change.
     */
    fun getConsentGranted(): Flow<Boolean>
}
