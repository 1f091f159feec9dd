/*
 * A Widget subtype that groups highlighted show widgets under one id, name and type.
 */
package ro.telnotor.common.models

data class CarouselHighlightedShowWidget(
    val id: String,
    val name: String,
    val type: WidgetType,
    val highlightedShowWidgets: List<HighlightedShowWidget>
) : Widget()
