/*
 * Dashboard widget model that holds an id, a name, a widget type and the carousel's
 * highlighted-show items.
 */
package ro.telnotor.app.ui.home.dashboard

import ro.telnotor.common.models.WidgetType

data class CarouselHighlightedShowWidgetViewModel(
  val id: String,
  val name: String,
  val type: WidgetType,
  val highlightedShows: List<CarouselHighlightedShowWidgetItemViewModel>
) : WidgetViewModel()
