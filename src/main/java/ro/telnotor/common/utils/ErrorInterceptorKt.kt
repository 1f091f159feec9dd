/*
 * Repeats a suspending block, or a flow's collection, until it succeeds; each failure that is not
 * a cancellation goes to the InterceptorEmitter, whose awaitRetry suspends before the next try or
 * throws to stop.
 */
@file:JvmName("ErrorInterceptorKt")

package ro.telnotor.common.utils

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

suspend fun <T> withInterceptor(
    interceptor: InterceptorEmitter,
    block: suspend () -> T
): T {
    while (true) {
        try {
            return block()
        } catch (t: Throwable) {
            if (t is CancellationException) {
                throw t
            }
            interceptor.awaitRetry(t)
        }
    }
}


fun <T> Flow<T>.installInterceptor(
    interceptor: InterceptorEmitter
): Flow<T> = flow {
    withInterceptor(interceptor) {
        // A retry collects the upstream again from its start, so items already emitted may be
        // emitted again.
        emitAll(this@installInterceptor)
    }
}
