/*
 * Continue-watching dashboard widget, made of a title and its list of video item models.
 */
package ro.telnotor.app.ui.home.dashboard

data class ContinueWatchingWidgetViewModel(
  val name: String,
  val videos: List<VideoItemViewModel>
) : WidgetViewModel()
