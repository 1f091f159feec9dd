/*
 * Describes one banner; its image, url and widget entity are optional.
 */
package ro.telnotor.common.models

data class Banner(
    val name: String,
    val image: String?,
    val action: String,
    val url: String?,
    val widgetEntity: WidgetEntity?

)
