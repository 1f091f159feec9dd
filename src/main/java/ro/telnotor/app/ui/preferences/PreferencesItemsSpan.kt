package ro.telnotor.app.ui.preferences

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class PreferencesItemsSpan(
  private val span: Function2<LazyGridItemSpanScope, PreferencesCategoryItemViewModel,
      GridItemSpan>,
  private val items: List<PreferencesCategoryItemViewModel>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
  /**
   * Adapts the item-based span lambda to the index form the grid calls. index must lie within items.
   */
  override operator fun invoke(
    scope: LazyGridItemSpanScope,
    index: Int,
  ): GridItemSpan = span(scope, items[index])
}
