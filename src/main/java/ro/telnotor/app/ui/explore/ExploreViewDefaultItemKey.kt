package ro.telnotor.app.ui.explore

// Default content type for list items: none
object ExploreViewDefaultItemKey : (Any?) -> Nothing? {
    /**
     * Ignores the item, including null, so every item gets null.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
