/*
 * Caches the result of a suspending loader in a shared flow that replays one value, and lets
 * callers push a value, reload, wait for a reload, clear the cache, or collect. All operations
 * share the captured hasValue flag, the current load job and one mutex. Collecting first calls
 * ensureValue, which starts computeInitialValue only when no value exists and no load is running.
 * Each outcome is emitted as a KResult, and failures are rethrown to collectors.
 */
package ro.telnotor.common.utils

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

fun <T> CoroutineScope.reactive(
    block: suspend () -> T
) : ReactiveValueFlow<T> {
    val scope = this
    // Replay of 1 means a new collector gets the latest result at once, and resetReplayCache can
    // empty it.
    val flow = MutableSharedFlow<KResult<T>>(replay = 1)
    val mutex = Mutex()
    var job: Job? = null
    var hasValue = false

    return object : ReactiveValueFlow<T>() {
        override suspend fun update(value: T) {
            // Cancels a load in progress so that, if the loader honours cancellation, it stops
            // before it could replace the pushed value.
            job?.cancel()
            mutex.withLock {
                hasValue = true
                flow.emit(KResult.success(value))
            }
        }

        override fun reload() {
            // Returns at once, and the new load runs as a child of a coroutine launched on the
            // owning scope.
            scope.launch {
                job?.cancel()
                mutex.withLock {
                    job = launch {
                        computeInitialValue(
                            block,
                            scope,
                            setHasValue = { hasValue = it },
                            flow
                        )
                    }
                }
            }
        }

        override suspend fun awaitReload() {
            // coroutineScope waits for the launched load, so this returns only after its result or
            // failure has been emitted.
            coroutineScope {
                job?.cancel()
                mutex.withLock {
                    job = launch {
                        computeInitialValue(block, scope, setHasValue = { hasValue = it }, flow)
                    }
                }
            }
        }

        override fun reset() {
            // With the replay empty and hasValue false, the next collectSafely call starts a fresh
            // load.
            flow.resetReplayCache()
            hasValue = false
        }

        override suspend fun collectSafely(collector: FlowCollector<T>) {
            // Only starts a load and does not wait for it, so the collect below suspends until a
            // result arrives.
            ensureValue(
                getHasValue = { hasValue },
                getJob = { job },
                setJob = { job = it },
                scope,
                mutex,
                block,
                setHasValue = { hasValue = it },
                flow
            )
            flow.collect { value ->
                // A failed load is rethrown to the collector
                if (!value.isSuccess) {
                    // Throwing here ends this collection with the loader's exception.
                    throw value.exceptionOrNull()!!
                }
                collector.emit(value.getOrThrow())
            }
        }
    }
}

private suspend fun <T> computeInitialValue(
    block: suspend () -> T,
    scope: CoroutineScope,
    setHasValue: (Boolean) -> Unit,
    flow: MutableSharedFlow<KResult<T>>
) {
    val result = runCatching { block() }
    result.exceptionOrNull()?.let {
        // Failures are reported only while this load is active, and cancellation is never emitted,
        // so collectors keep the last result.
        if (currentCoroutineContext().isActive) {
            setHasValue(false)
            if (it !is CancellationException) {
                flow.emit(KResult.failure(it))
            }
        }
    }
    if (result.isSuccess) {
        setHasValue(true)
        flow.emit(KResult.success(result.getOrThrow()))
    }
}

// Starts loading the value unless one is already present or a load is running
private fun <T> ensureValue(
    getHasValue: () -> Boolean,
    getJob: () -> Job?,
    setJob: (Job) -> Unit,
    scope: CoroutineScope,
    mutex: Mutex,
    block: suspend () -> T,
    setHasValue: (Boolean) -> Unit,
    flow: MutableSharedFlow<KResult<T>>
) {
    if (getHasValue()) {
        return
    }
    if (getJob()?.isActive == true) {
        return
    }

    scope.launch {
        mutex.withLock {
            // Checks again under the lock: if two collectors both pass the unlocked checks, only
            // the first to take the mutex launches a load.
            if (!getHasValue()) {
                val job = getJob()
                if (job?.isActive != true) {
                    val newJob = launch {
                        computeInitialValue(block, scope, setHasValue, flow)
                    }
                    setJob(newJob)
                }
            }
        }
    }
}
