/*
 * Routes a tap on a banner widget by its linked entity. When both the entity and its id exist, the
 * entity type decides: videos and shows pass the id to their callbacks, channels are fetched
 * through the view model, and any other type opens the banner URL. With no entity or id, the URL
 * is opened. A null or empty URL does nothing.
 */
package ro.telnotor.app.ui.home.explore

import ro.telnotor.app.ui.home.dashboard.BannerWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.models.WidgetEntityType

internal class BannerClickAction(
    private val widget: WidgetViewModel,
    private val onVideoEntityClicked: (Long) -> Unit,
    private val onShowEntityClicked: (Long) -> Unit,
    private val viewModel: ExploreViewModel,
    private val onCategoryWebViewClicked: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The cast throws ClassCastException unless the widget is a BannerWidgetViewModel, so only
        // banner widgets may be given to this action.
        val bannerWidgetEntity = (widget as BannerWidgetViewModel).banner.widgetEntity
        val entityId = bannerWidgetEntity?.id
        when {
            bannerWidgetEntity != null && entityId != null -> {
                when (bannerWidgetEntity.type) {
                    WidgetEntityType.VIDEO -> onVideoEntityClicked(entityId)
                    WidgetEntityType.SHOW -> onShowEntityClicked(entityId)
                    WidgetEntityType.CHANNEL -> viewModel.getChannelById(entityId)
                    else -> (widget as BannerWidgetViewModel).banner.url.takeIf { !it.isNullOrEmpty() }
                        ?.also { onCategoryWebViewClicked(it) }
                }
            }

            // Banners without a linked entity fall back to their web URL, if any.
            else -> (widget as BannerWidgetViewModel).banner.url.takeIf { !it.isNullOrEmpty() }
                ?.also { onCategoryWebViewClicked(it) }
        }
    }
}
