/*
 * Turns a grid index into a content type by applying the item-based contentType lambda to
 * items[index]. An index outside items throws.
 */
package ro.telnotor.app.ui.preferences

internal class PreferencesItemsContentType(
  private val contentType: Function1<PreferencesCategoryItemViewModel,
      Any?>,
  private val items: List<PreferencesCategoryItemViewModel>,
) : Function1<Int, Any?> {
  override operator fun invoke(
    index: Int,
  ): Any? = contentType(items[index])
}
