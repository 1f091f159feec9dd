/*
 * Wraps one banner item as a WidgetViewModel.
 */
package ro.telnotor.app.ui.home.dashboard

data class BannerWidgetViewModel(
    val banner: BannerItemViewModel
) : WidgetViewModel()
