/*
 * Gives view models a main-thread coroutine scope and helpers that run suspend work against a
 * DataFlow. Each run marks the flow loading and then sets success or failure. A job map keyed by
 * flow cancels an older run when a newer one starts on the same flow, and clearing the view model
 * cancels every run.
 */
package ro.telnotor.app.ui.base

import android.util.Log
import androidx.lifecycle.ViewModel
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.LOG
import ro.telnotor.common.utils.failure
import ro.telnotor.common.utils.loading
import ro.telnotor.common.utils.success

open class BaseViewModel<E> : ViewModel(), CoroutineScope {

    /**
     * SupervisorJob keeps one failing child from cancelling its sibling runs.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    /**
     * Holds the latest job for each DataFlow; an entry is overwritten by the next run and never
     * removed.
     */
    private val dataFlowJobs: ConcurrentMap<DataFlow<*>, Job> =
        ConcurrentHashMap()

    val eventsFlow = MutableSharedFlow<E>()

    suspend fun emitEvent(event: E) {
        eventsFlow.emit(event)
    }

    protected fun <T> DataFlow<T>.execute(
        block: suspend (dataFlow: DataFlow<T>, coroutineScope: CoroutineScope) -> Unit
    ): Job {
        val dataFlow = this
        // The superseded run is cancelled before the new one launches, so it is stopped rather
        // than left racing the new run.
        dataFlowJobs[dataFlow]?.cancel()

        val job = launch {
            dataFlow.loading()
            runCatching {
                block(dataFlow, this)
            }.also {
                it.exceptionOrNull()?.let { exception ->
                    if (LOG.enabled) {
                        LOG.log(Log.ERROR, exception.message.toString(), exception)
                    }
                    // Cancellation is rethrown so that a superseded or cleared run ends quietly
                    // instead of reporting failure to the flow.
                    if (exception is CancellationException) throw exception

                    dataFlow.failure(exception)
                    return@launch
                }
            }
        }

        dataFlowJobs[dataFlow] = job
        return job
    }

    protected fun <T> DataFlow<T>.executeManaged(
        block: suspend (dataFlow: DataFlow<T>, coroutineScope: CoroutineScope) -> T
    ): Job {
        val dataFlow = this
        dataFlowJobs[dataFlow]?.cancel()

        val job = launch {
            dataFlow.loading()
            runCatching {
                // Unlike execute, the block's return value becomes the success state, so the block
                // need not set the flow itself.
                dataFlow.success(block(dataFlow, this))
            }.also {
                it.exceptionOrNull()?.let { exception ->
                    if (LOG.enabled) {
                        LOG.log(Log.ERROR, exception.message.toString(), exception)
                    }
                    if (exception is CancellationException) throw exception

                    dataFlow.failure(exception)
                    return@launch
                }
            }
        }

        dataFlowJobs[dataFlow] = job
        return job
    }

    /**
     * Shortcuts that run the block with the DataFlow as its receiver and drop the scope argument.
     */
    protected fun <T> execute(dataFlow: DataFlow<T>, block: suspend DataFlow<T>.() -> Unit): Job =
        dataFlow.execute { flow, _ -> flow.block() }

    protected fun <T> executeManaged(dataFlow: DataFlow<T>, block: suspend DataFlow<T>.() -> T): Job =
        dataFlow.executeManaged { flow, _ -> flow.block() }

    override fun onCleared() {
        // Cancels every launched run, including pending DataFlow work, before the framework
        // finishes clearing.
        coroutineContext.cancel()
        super.onCleared()
    }

}
