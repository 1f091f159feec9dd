/*
 * A Widget subclass that carries a name and one PreferencesBanner.
 */
package ro.telnotor.common.models

data class PreferencesBannerWidget(
    val name: String,
    val banner: PreferencesBanner
) : Widget()
