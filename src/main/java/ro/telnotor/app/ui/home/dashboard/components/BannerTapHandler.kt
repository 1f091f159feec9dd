/*
 * Turns a tap on a dashboard banner into one navigation callback. A linked entity opens the video
 * player, show details or channel, using its id as text. Without an entity, a banner URL opens the
 * web view. The widget must be a BannerWidgetViewModel, because every branch casts it.
 */
package ro.telnotor.app.ui.home.dashboard.components

import ro.telnotor.app.ui.home.dashboard.BannerWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.models.WidgetEntityType

internal class BannerTapHandler(
    private val widget: WidgetViewModel,
    private val onPlayVideoClicked: (id: String) -> Unit,
    private val onShowDetailsClicked: (id: String) -> Unit,
    private val onChannelClicked: (id: String) -> Unit,
    private val navToWebView: (url: String) -> Unit
) : () -> Unit {
    override operator fun invoke() {
        // The entity branch is checked first, so a banner with both an entity and a URL never
        // opens the web view. A banner with neither leaves the tap with no effect.
        when {
            (widget as BannerWidgetViewModel).banner.widgetEntity != null -> {
                val widgetEntity = (widget as BannerWidgetViewModel).banner.widgetEntity!!
                // For example, an entity of type SHOW with id 42 calls onShowDetailsClicked("42").
                // Any other type is ignored.
                when (widgetEntity.type) {
                    WidgetEntityType.VIDEO -> onPlayVideoClicked(widgetEntity.id.toString())
                    WidgetEntityType.SHOW -> onShowDetailsClicked(widgetEntity.id.toString())
                    WidgetEntityType.CHANNEL -> onChannelClicked(widgetEntity.id.toString())
                    else -> {}
                }
            }
            (widget as BannerWidgetViewModel).banner.url != null -> {
                // The !! holds because this branch is reached only after the null check on url.
                navToWebView((widget as BannerWidgetViewModel).banner.url!!)
            }
        }
    }
}
