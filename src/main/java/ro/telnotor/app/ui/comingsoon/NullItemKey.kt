package ro.telnotor.app.ui.comingsoon

// Key function that always returns null, so items have no stable key.
internal object NullItemKey : (Any?) -> (Any?) {
    override operator fun invoke(item: Any?): Any? = null
}
