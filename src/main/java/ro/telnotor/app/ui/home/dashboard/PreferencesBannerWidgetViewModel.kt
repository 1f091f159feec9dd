/*
 * Places one PreferencesBannerItemViewModel on the dashboard as a WidgetViewModel.
 */
package ro.telnotor.app.ui.home.dashboard

data class PreferencesBannerWidgetViewModel(
    val banner: PreferencesBannerItemViewModel,
) : WidgetViewModel()
