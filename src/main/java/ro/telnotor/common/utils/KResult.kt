package ro.telnotor.common.utils

/**
 * One field holds either the success value itself or an internal Failure wrapper; outside code
 * cannot build a Failure.
 */
@Suppress("UNCHECKED_CAST")
class KResult<out T> internal constructor(
    internal val value: Any?
) {

    /**
     * Returns `true` if this instance represents successful outcome.
     * In this case [isFailure] returns `false`.
     */
    val isSuccess: Boolean get() = value !is Failure

    /**
     * Returns `true` if this instance represents failed outcome.
     * In this case [isSuccess] returns `false`.
     */
    val isFailure: Boolean get() = value is Failure

    /**
     * Returns the encapsulated value if this instance represents [success][KResult.isSuccess] or `null`
     * if it is [failure][KResult.isFailure].
     *
     * This function is shorthand for `getOrElse { null }` (see [getOrElse]).
     */
    fun getOrNull(): T? =
        when {
            // A success holding null also returns null here; check isSuccess to tell them apart.
            isFailure -> null
            else -> value as T
        }

    /**
     * Returns the encapsulated [Throwable] exception if this instance represents [failure][isFailure] or `null`
     * if it is [success][isSuccess].
     */
    fun exceptionOrNull(): Throwable? =
        when (value) {
            is Failure -> value.exception
            else -> null
        }

    // companion with constructors
    companion object {
        /**
         * Success stores the value unwrapped, so no extra object is allocated.
         */
        fun <B> success(value: B): KResult<B> = KResult(value as Any?)

        fun <B> failure(exception: Throwable): KResult<B> =
            KResult(createFailure(exception))
    }

    internal class Failure(
        @JvmField val exception: Throwable
    ) {
        /**
         * Failures with equal exceptions compare equal.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}
