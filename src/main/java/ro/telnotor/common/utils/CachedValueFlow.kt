/*
 * A flow for one cached value, which can be read directly with get or marked stale with
 * invalidate.
 */
package ro.telnotor.common.utils

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.AbstractFlow

@ExperimentalCoroutinesApi
abstract class CachedValueFlow<T> : AbstractFlow<T>() {
    abstract suspend fun get(): T

    abstract fun invalidate()
}
