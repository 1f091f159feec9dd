/*
 * Holds a Widget of shows tied to one channel, with action text, a url, the channel's name and an
 * optional logo.
 */
package ro.telnotor.common.models

data class ExpandChannelShowsWidget(val id: Long, val name: String, val shows: List<Show>, val actionText: String,
                                    val url: String, val widgetEntity: WidgetEntity?, val channelName: String,
                                    val channelLogo: String?) : Widget()
