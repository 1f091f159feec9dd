/*
 * Content-type function that returns null for every item it receives.
 */
package ro.telnotor.app.ui.news

private object ComingSoonNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
