/*
 * Combines several error interceptors into one emitter. The first interceptor that accepts an
 * error handles its retry, and plus builds a merged set.
 */
package ro.telnotor.common.utils

internal class CompositeInterceptorEmitter(
    internal val interceptors: Set<ErrorInterceptor>,
) : InterceptorEmitter
{
    override fun accepts(throwable: Throwable): Boolean =
        interceptors.any { it.accepts(throwable) }

    // The first accepting interceptor is taken in the set's iteration order. If none accepts, the
    // original throwable is rethrown.
    override suspend fun awaitRetry(throwable: Throwable) =
        interceptors
            .firstOrNull { it.accepts(throwable) }
            ?.awaitRetry(throwable)
            ?: throw throwable

    override fun plus(other: InterceptorEmitter): InterceptorEmitter =
        when (other)
        {
            is ErrorInterceptor -> CompositeInterceptorEmitter(interceptors + setOf(other))
            is CompositeInterceptorEmitter -> CompositeInterceptorEmitter(interceptors + other.interceptors)
            else -> throw AssertionError()
        }
}
