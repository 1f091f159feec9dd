/*
 * Holds the loading state of a piece of data as a StateFlow of DataState values. DataFlow wraps a
 * private MutableStateFlow. Producers move it through Loading, Success and Failed, or back to
 * Uninitialized, with the extension helpers. Consumers collect it, read it through the typed
 * accessors, or suspend in awaitResult until a success or failure arrives. The vararg helpers
 * combine several states into one answer.
 */
package ro.telnotor.common.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Every StateFlow member forwards to stateFlow, so collectors get its conflation and its skipping
 * of equal consecutive values.
 */
class DataFlow<T>(initialState: DataState<T>) : StateFlow<DataState<T>>
{
    companion object
    {
        // On a fresh uninitialized flow, awaitResult suspends until a later success or failure is
        // set.
        fun <T> uninitialized() = DataFlow<T>(DataState.Uninitialized)
    }

    private val stateFlow = MutableStateFlow<DataState<T>>(initialState)

    override val replayCache get() = stateFlow.replayCache
    override val value get() = stateFlow.value

    fun setValue(value: DataState<T>) {
        stateFlow.value = value
    }

    /**
     * Retries compareAndSet against the value just read until it succeeds; the new value does not
     * depend on the old one, so the end state is the same as after setValue.
     */
    fun update(value: DataState<T>)
    {
        while (true)
            if (stateFlow.compareAndSet(stateFlow.value, value))
                break
    }

    override suspend fun collect(collector: FlowCollector<DataState<T>>) =
        stateFlow.collect(collector)
}

/**
 * success and failed throw ClassCastException on any other state, while the OrNull forms return
 * null instead.
 */
val <T> DataState<T>.success get() = (this as DataState.Success<T>).data

val <T> DataState<T>.successOrNull get() = (this as? DataState.Success<T>)?.data

val <T> DataState<T>.failed get() = (this as DataState.Failed).throwable

val <T> DataState<T>.failedOrNull get() = (this as? DataState.Failed)?.throwable

val <T> DataState<T>.isSuccess get() = this is DataState.Success

val <T> DataState<T>.isLoading get() = this is DataState.Loading

val <T> DataState<T>.isUninitialized get() = this is DataState.Uninitialized

val <T> DataState<T>.isFailed get() = this is DataState.Failed

val <T> DataState<T>.isUninitializedOrLoading get() = isUninitialized || isLoading

// The same reads in the call forms the screens use: state.getSuccess() and getSuccess(state).
@JvmName("successOf") fun <T> DataState<T>.getSuccess() = success
/**
 * The JvmName on each function keeps it apart from the property getter of the same Kotlin name,
 * which compiles to the same static JVM signature.
 */
@JvmName("successOrNullOf") fun <T> DataState<T>.getSuccessOrNull() = successOrNull
@JvmName("failedOf") fun <T> DataState<T>.getFailed() = failed
@JvmName("failedOrNullOf") fun <T> DataState<T>.getFailedOrNull() = failedOrNull
@JvmName("isSuccessOf") fun <T> DataState<T>.isSuccess() = isSuccess
@JvmName("isLoadingOf") fun <T> DataState<T>.isLoading() = isLoading
@JvmName("isUninitializedOf") fun <T> DataState<T>.isUninitialized() = isUninitialized
@JvmName("isFailedOf") fun <T> DataState<T>.isFailed() = isFailed
@JvmName("isUninitializedOrLoadingOf") fun <T> DataState<T>.isUninitializedOrLoading() = isUninitializedOrLoading
@JvmName("successOfState") fun <T> getSuccess(state: DataState<T>) = state.success
@JvmName("isSuccessOfState") fun isSuccess(state: DataState<*>) = state.isSuccess
@JvmName("isLoadingOfState") fun isLoading(state: DataState<*>) = state.isLoading
@JvmName("isUninitializedOfState") fun isUninitialized(state: DataState<*>) = state.isUninitialized
@JvmName("isFailedOfState") fun isFailed(state: DataState<*>) = state.isFailed
@JvmName("isUninitializedOrLoadingOfState") fun isUninitializedOrLoading(state: DataState<*>) = state.isUninitializedOrLoading

/**
 * Each of these helpers replaces the current state, whatever it was; reset lets a later
 * awaitResult wait again.
 */
fun <T> DataFlow<T>.loading() = update(DataState.Loading)

fun <T> DataFlow<T>.success(data: T) = update(DataState.Success(data))

fun DataFlow<Unit>.success() = update(DataState.Success(Unit))

fun <T> DataFlow<T>.failure(e: Throwable) = update(DataState.Failed(e))

fun <T> DataFlow<T>.reset() = update(DataState.Uninitialized)

// Suspends until the flow reaches a terminal state (success or failure).
suspend fun <T> DataFlow<T>.awaitResult(): Result<T> = filter { it is DataState.Success || it is DataState.Failed }.first().let { state ->
    if (state is DataState.Success) Result.success(state.data)
    else Result.failure((state as DataState.Failed).throwable)
}

/**
 * StateFlow hands a new collector its current value, so awaitResult returns at once if Success or
 * Failed is already set. Here a Failed state rethrows its stored throwable.
 */
suspend fun <T> DataFlow<T>.awaitSuccess() = awaitResult().getOrThrow()

/**
 * With no arguments, anyLoading and anyFailed return false, while allSuccess and allFailed return
 * true.
 */
fun anyLoading(vararg dataState: DataState<*>) = dataState.any { it is DataState.Loading }

fun anyLoadingOrUninitialized(vararg dataState: DataState<*>) = dataState.any { it is DataState.Loading || it is DataState.Uninitialized }

fun allSuccess(vararg dataState: DataState<*>) = dataState.all { it is DataState.Success }

fun allFailed(vararg dataState: DataState<*>) = dataState.all { it is DataState.Failed }

fun anyFailed(vararg dataState: DataState<*>) = dataState.any { it is DataState.Failed }
