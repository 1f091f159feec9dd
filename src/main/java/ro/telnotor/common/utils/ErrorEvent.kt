/*
 * Carries a failure's throwable as an interceptor event identified by its event id.
 */
package ro.telnotor.common.utils

data class ErrorEvent(
    override val eventId: String,
    val throwable: Throwable
) : InterceptorEvent()
