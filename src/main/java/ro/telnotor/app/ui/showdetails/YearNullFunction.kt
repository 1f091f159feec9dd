/*
 * Returns null for every argument, including null, without reading it.
 */
package ro.telnotor.app.ui.showdetails

internal object YearNullFunction : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
