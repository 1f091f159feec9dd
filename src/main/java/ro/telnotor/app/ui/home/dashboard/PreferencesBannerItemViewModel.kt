/*
 * Exposes a PreferencesBanner's display fields, read once at construction, while keeping the
 * banner itself public.
 */
package ro.telnotor.app.ui.home.dashboard

import ro.telnotor.common.models.PreferencesBanner

data class PreferencesBannerItemViewModel(
    val banner: PreferencesBanner
) {
    val name = banner.name
    val image = banner.image
    val icon = banner.icon
    val heading = banner.heading
    val action = banner.action
}
