/*
 * Contract for choosing which throwables to intercept, suspending until a retry, and combining
 * emitters.
 */
package ro.telnotor.common.utils

interface InterceptorEmitter {

    fun accepts(throwable: Throwable) : Boolean

    suspend fun awaitRetry(throwable: Throwable)

    operator fun plus(other: InterceptorEmitter): InterceptorEmitter
}
