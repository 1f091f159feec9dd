package ro.telnotor.app.ui.preferences

// Default per-item lambda of the grid items DSL: yields null for any item.
internal object PreferencesItemsNullKey : Function1<Any?, Nothing?> {
  /**
   * A stateless singleton: the item argument is never read.
   */
  override operator fun invoke(
    item: Any?,
  ): Nothing? = null
}
