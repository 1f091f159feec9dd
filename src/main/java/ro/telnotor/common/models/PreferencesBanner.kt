/*
 * A banner has a required name and action; its image, icon and heading may be null.
 */
package ro.telnotor.common.models

data class PreferencesBanner(
    val name: String,
    val image: String?,
    val icon: String?,
    val heading: String?,
    val action: String,
)
