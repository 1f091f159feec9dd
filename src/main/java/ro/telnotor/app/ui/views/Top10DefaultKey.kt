/*
 * Key function that returns null for every item, whatever is passed in.
 */
package ro.telnotor.app.ui.views

private object Top10DefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
