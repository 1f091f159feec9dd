/*
 * Reads a KResult's value and either rethrows a stored failure or replaces it with a fallback,
 * given directly or computed from the exception; createFailure builds the wrapped failure that
 * KResult stores.
 */
@file:JvmName("KResultKt")

package ro.telnotor.common.utils

internal fun createFailure(exception: Throwable): Any = KResult.Failure(exception)

@PublishedApi
internal fun KResult<*>.throwOnFailure() {
    if (value is KResult.Failure) throw value.exception
}

fun <T> KResult<T>.getOrThrow(): T {
    throwOnFailure()
    return value as T
}

@Suppress("UNCHECKED_CAST")
fun <R, T : R> KResult<T>.getOrElse(onFailure: (exception: Throwable) -> R): R {
    val myException = exceptionOrNull()
    return if (myException == null) value as T else onFailure(myException)
}

fun <R, T : R> KResult<T>.getOrDefault(defaultValue: R): R {
    if (isFailure) return defaultValue
    return value as T
}
