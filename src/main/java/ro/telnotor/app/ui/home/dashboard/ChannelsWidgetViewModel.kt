/*
 * Single shared instance that stands for the channels widget among the dashboard widgets.
 */
package ro.telnotor.app.ui.home.dashboard

object ChannelsWidgetViewModel : WidgetViewModel()
