/*
 * Sealed base for interceptor events, each with an id that toString prints.
 */
package ro.telnotor.common.utils

sealed class InterceptorEvent {
    abstract val eventId: String

    override fun toString(): String {
        return "${javaClass.simpleName}{eventId='$eventId'}"
    }
}
