/*
 * Signal that carries the throwable of a failure, with an optional event id.
 */
package ro.telnotor.common.utils

internal class FailSignal(eventId: String?, val throwable: Throwable) : Signal(eventId)
