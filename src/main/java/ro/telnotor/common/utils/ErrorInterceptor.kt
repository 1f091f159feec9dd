/*
 * Parks a failed operation until someone outside decides to retry or fail it. awaitRetry records
 * the error as pending and subscribes to signals. It then publishes the error and suspends until a
 * matching signal arrives. Observers see pending and new errors through events() or errors(), and
 * answer with retry or fail signals addressed by event id, or with a null id to reach every
 * waiter.
 */
package ro.telnotor.common.utils

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Meant to intercept errors which
 * might instead succeed by just retrying all over
 */
class ErrorInterceptor(
    private val filter: (Throwable) -> Boolean = { true }
) : InterceptorEmitter {
    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    // With no replay or buffer, emit suspends until every current subscriber takes the value, and
    // a value emitted with no subscribers is dropped.
    private val eventsChannel = MutableSharedFlow<InterceptorEvent>()
    private val signalChannel = MutableSharedFlow<Signal>()
    // Errors still awaiting a signal, keyed by event id, which events() replays to new observers.
    private val pendingRequests = ConcurrentHashMap<String, ErrorEvent>()

    override fun accepts(throwable: Throwable): Boolean = filter(throwable)

    // Merging flattens a composite into one set, and any other emitter type raises AssertionError.
    override fun plus(other: InterceptorEmitter): InterceptorEmitter {
        when (other) {
            is ErrorInterceptor -> {
                return CompositeInterceptorEmitter(setOf(this, other))
            }
            is CompositeInterceptorEmitter -> {
                return CompositeInterceptorEmitter(setOf(this) + other.interceptors)
            }
            else -> throw AssertionError()
        }
    }

    override suspend fun awaitRetry(throwable: Throwable): Unit {
        // Errors the filter rejects are rethrown at once instead of parked.
        if (!accepts(throwable)) throw throwable
        val eventId = UUID.randomUUID().toString()
        val event = ErrorEvent(eventId, throwable)
        // UNDISPATCHED subscribes the collector before the event is emitted below, so a quick
        // reply is not missed.
        val signal = pendingRequests.put(event.eventId, event).let {
            // start waiting for signal
            GlobalScope.async(
                NonCancellable,
                CoroutineStart.UNDISPATCHED
            ) {
                signalChannel
                    .filter { it.eventId == null || it.eventId == eventId }
                    .onEach { pendingRequests.remove(eventId) }
                    .first()
            }
        }
        val signalSend = try {
            eventsChannel.emit(event)
            signal.await()
        } finally {
            signal.cancel()
            pendingRequests.remove(eventId)
        }
        // A RetrySignal returns normally, telling the caller to run its operation again.
        if (signalSend is FailSignal) throw signalSend.throwable
    }

    fun events(): Flow<InterceptorEvent> = eventsChannel
        .onStart {
            pendingRequests
                .values
                .forEach {
                    emit(it)
                }
        }

    fun errors() : Flow<ErrorEvent> = events()
        .filterIsInstance<ErrorEvent>()

    // sends a signal
    private fun sendSignal(signal: Signal) {
        coroutineScope.launch {
            signalChannel.emit(signal)
        }
    }

    fun retryAll() {
        // A null id matches all subscribed waiters, so three parked calls would all resume.
        sendSignal(RetrySignal(null))
    }

    fun retry(eventId: String) {
        sendSignal(RetrySignal(eventId))
    }

    fun failAll(throwable: Throwable) {
        sendSignal(FailSignal(null, throwable))
    }

    fun fail(eventId: String, throwable: Throwable) {
        sendSignal(FailSignal(eventId, throwable))
    }
}
