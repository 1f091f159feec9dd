package ro.telnotor.common.services

import ro.telnotor.common.storage.AnyPrefKey
import ro.telnotor.common.storage.BooleanPrefKey
import ro.telnotor.common.storage.StringPrefKey

/**
 * KEY_USER_ANONYMOUS is a string key, so the flag is kept as these texts.
 */
const val STATE_ANONYMOUS_TRUE = "true"
const val STATE_ANONYMOUS_FALSE = "false"
private val KEY_USER_ANONYMOUS = StringPrefKey("KEY_USER_ANONYMOUS")
private val KEY_USER_ID = AnyPrefKey("USER_ID")
private val KEY_SHOULD_SHOW_ONBOARDING = BooleanPrefKey("KEY_SHOW_ONBOARDING")
private val FEEDBACK_COUNTER = StringPrefKey("FEEDBACK_COUNTER")
/**
 * Exposes the private key outside this file.
 */
fun getKEY_USER_ID() = KEY_USER_ID
private const val DEVICES_EXTERN_URL = "https://tvservice.example/cont/devices-extern/"
