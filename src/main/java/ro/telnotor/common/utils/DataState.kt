/*
 * Represents a load as one of four states; Success holds the data, Failed holds the error.
 */
package ro.telnotor.common.utils

sealed interface DataState<out T> {
    object Uninitialized : DataState<Nothing>
    object Loading : DataState<Nothing>
    data class Success<T>(val data: T) : DataState<T>
    data class Failed(val throwable: Throwable) : DataState<Nothing>
}
