/*
 * A typed Widget subtype holding shows; trailerGuid and thumbnail default to null when omitted.
 */
package ro.telnotor.common.models

data class ShowsWidget(
    val id: Long,
    val type: WidgetType,
    val name: String,
    val shows: List<Show>,
    val trailerGuid: String? = null,
    val thumbnail: String? = null
) : Widget()
