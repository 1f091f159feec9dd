package ro.telnotor.app.ui.preferences

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class PreferencesItemsSpan(
  private val span: Function2<LazyGridItemSpanScope, PreferencesCategoryItemViewModel,
      GridItemSpan>,
  private val items: List<PreferencesCategoryItemViewModel>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
  /**
   * Adapts the item-based span lambda to the index form the grid calls. p2 must be a valid index.
   */
  override operator fun invoke(
    p1: LazyGridItemSpanScope,
    p2: Int,
  ): GridItemSpan = span(p1, items[p2])
}
