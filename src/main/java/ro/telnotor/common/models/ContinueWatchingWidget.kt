/*
 * A Widget subtype that carries a name and a list of videos.
 */
package ro.telnotor.common.models

data class ContinueWatchingWidget(
    val name: String,
    val videos: List<Video>
) : Widget()
