package ro.telnotor.common.services

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ro.telnotor.common.storage.BooleanPrefKey
import ro.telnotor.common.storage.LongPrefKey

internal val KEY_GENERAL_NOTIFICATIONS = BooleanPrefKey("KEY_GENERAL_NOTIFICATIONS")
internal val KEY_SHOWS_NOTIFICATIONS = BooleanPrefKey("KEY_SHOWS_NOTIFICATIONS")
private val KEY_CONFIGURATION_ID = LongPrefKey("KEY_CONFIGURATION_ID")
/**
 * Public accessor that lets code outside this file read the private configuration-id key.
 */
fun getKEY_CONFIGURATION_ID() = KEY_CONFIGURATION_ID

// Resumes with an empty string when the task fails.
private suspend fun Task<String>.await(): String = suspendCoroutine { continuation ->
    addOnSuccessListener { id -> continuation.resume(id) }
    // No exception reaches the caller, so an empty id is the only sign of failure.
    addOnFailureListener { continuation.resume("") }
}
