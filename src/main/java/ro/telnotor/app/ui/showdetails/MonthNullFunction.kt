/*
 * Ignores its argument and always returns null, for any input.
 */
package ro.telnotor.app.ui.showdetails

internal object MonthNullFunction : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
