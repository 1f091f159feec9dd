/*
 * Ignores whichever item it receives and always returns null.
 */
package ro.telnotor.app.ui.showdetails

internal object SeasonNullFunction : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
