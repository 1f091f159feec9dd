/*
 * Maps a grid index to its item's key through the item-based key lambda. The index must lie within
 * items.
 */
package ro.telnotor.app.ui.preferences

internal class PreferencesItemsKey(
  private val key: Function1<PreferencesCategoryItemViewModel, Any>,
  private val items: List<PreferencesCategoryItemViewModel>,
) : Function1<Int, Any?> {
  override operator fun invoke(
    index: Int,
  ): Any? = key(items[index])
}
