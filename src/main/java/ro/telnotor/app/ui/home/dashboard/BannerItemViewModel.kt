/*
 * Wraps a banner for display by copying its name, image and action, and pairs it with an optional
 * url and widget entity.
 */
package ro.telnotor.app.ui.home.dashboard

import ro.telnotor.common.models.Banner
import ro.telnotor.common.models.WidgetEntity

data class BannerItemViewModel (
    val banner: Banner,
    val urlPar:String?,
    val widgetEntityPar:WidgetEntity?
){

    val name = banner.name
    val image = banner.image
    val action = banner.action
    val url = urlPar
    val widgetEntity = widgetEntityPar

}
