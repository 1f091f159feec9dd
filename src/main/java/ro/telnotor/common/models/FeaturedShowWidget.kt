/*
 * A Widget subtype that pairs a name with a single Show.
 */
package ro.telnotor.common.models

data class FeaturedShowWidget(val name: String, val show: Show) : Widget()
