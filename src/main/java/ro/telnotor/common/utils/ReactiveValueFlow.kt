/*
 * Abstract flow of one value that subclasses update, reset and reload; get() suspends until the
 * first emission.
 */
package ro.telnotor.common.utils

import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.first

abstract class ReactiveValueFlow<T> : AbstractFlow<T>() {
    abstract suspend fun update(value: T)
    abstract fun reset()
    abstract fun reload()
    abstract suspend fun awaitReload()
    suspend fun get(): T = first()
}
