package ro.telnotor.common.utils

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DataFlow<T>(initialState: DataState<T>) : StateFlow<DataState<T>>
{
    companion object
    {
        // Starts in DataState.Uninitialized until a value is set.
        fun <T> uninitialized() = DataFlow<T>(DataState.Uninitialized)
    }

    private val stateFlow = MutableStateFlow<DataState<T>>(initialState)

    override val replayCache get() = stateFlow.replayCache
    override val value get() = stateFlow.value

    fun setValue(value: DataState<T>) {
        stateFlow.value = value
    }

    fun update(value: DataState<T>)
    {
        while (true)
            // Retries until the swap succeeds against the value just read. A concurrent write only
            // causes another pass.
            if (stateFlow.compareAndSet(stateFlow.value, value))
                break
    }

    override suspend fun collect(collector: FlowCollector<DataState<T>>) =
        stateFlow.collect(collector)
}
