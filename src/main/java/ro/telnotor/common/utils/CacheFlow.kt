/*
 * Memoises the result of a suspending block as a flow that emits one value. The block starts
 * lazily on the first collection, and later collectors reuse its result. Invalidation, by a call
 * or by any element arriving on the hook channel, swaps in a new lazy computation. A failed run is
 * replaced, so the next read retries.
 */
package ro.telnotor.common.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

@ExperimentalCoroutinesApi
internal fun <T> cachedIn(
    scope: CoroutineScope,
    invalidationHook: ReceiveChannel<*>? = null,
    block: suspend () -> T,
): CachedValueFlow<T> {
    // Shared holder of the current deferred: the reset function, the hook coroutine and the
    // returned flow all read and replace it.
    val cached = Ref.ObjectRef<Deferred<T>>()
    cached.element = scope.cachedInReset(block, cached)

    if (invalidationHook != null)
        scope.launch {
            invalidationHook.consumeEach {
                cached.element = scope.cachedInReset(block, cached)
            }
        }

    return object : CachedValueFlow<T>() {
        override fun invalidate() {
            cached.element = scope.cachedInReset(block, cached)
        }

        override suspend fun get(): T = single()

        override suspend fun collectSafely(collector: FlowCollector<T>) {
            // Reads the holder at collection time, so a collection after invalidate waits on the
            // new computation.
            collector.emit(cached.element.await())
        }
    }
}

// Lazily runs block; if it fails, a fresh deferred replaces the cached one so the next await retries.
private fun <T> CoroutineScope.cachedInReset(block: suspend () -> T, cached: Ref.ObjectRef<Deferred<T>>): Deferred<T> =
    async(start = CoroutineStart.LAZY) {
        try {
            block()
        }
        catch (e: Throwable) {
            cached.element = cachedInReset(block, cached)
            throw e
        }
    }
