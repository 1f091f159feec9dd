/*
 * A Widget subtype that wraps one Banner with its own optional url and entity.
 */
package ro.telnotor.common.models

data class BannerWidget(
    val name: String,
    val banner: Banner,
    val url: String?,
    val widgetEntity: WidgetEntity?
) : Widget()
