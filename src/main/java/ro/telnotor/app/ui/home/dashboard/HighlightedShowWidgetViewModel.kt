/*
 * Exposes a HighlightedShowWidget's display fields as public properties of a dashboard widget view
 * model. Each value is read once at construction, so later reassignments inside the wrapped object
 * are not reflected. The wrapped object itself stays private.
 */
package ro.telnotor.app.ui.home.dashboard

import ro.telnotor.common.models.HighlightedShowType
import ro.telnotor.common.models.HighlightedShowWidget

data class HighlightedShowWidgetViewModel(
    private val highlightedShowWidget: HighlightedShowWidget
) : WidgetViewModel() {
    val id = highlightedShowWidget.id
    val name = highlightedShowWidget.name
    val squareImage = highlightedShowWidget.squareImage
    val portraitImage = highlightedShowWidget.portraitImage
    val landscapeImage = highlightedShowWidget.landscapeImage
    val logo = highlightedShowWidget.logo
    val type: HighlightedShowType = highlightedShowWidget.type
    /**
     * The source field is called action; it is exposed here as actionText.
     */
    val actionText = highlightedShowWidget.action
    val trailerGuid = highlightedShowWidget.trailerGuid
    val thumbnail = highlightedShowWidget.thumbnail
}
