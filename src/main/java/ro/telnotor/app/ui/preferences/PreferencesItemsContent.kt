/*
 * Draws the grid cell at a given index by passing the matching item to PreferenceItem. The index
 * must lie within items.
 */
package ro.telnotor.app.ui.preferences

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class PreferencesItemsContent(
  private val items: List<PreferencesCategoryItemViewModel>,
) {
  @Composable
  internal fun LazyGridItemScope.Content(
    index: Int,
  ) {
    PreferenceItem(items[index])
  }
}
