/*
 * A Signal subtype for retries that hands its optional event id to Signal.
 */
package ro.telnotor.common.utils

class RetrySignal(eventId: String?): Signal(eventId)
