/*
 * A Widget subtype pairing a list of shows with an optional background image.
 */
package ro.telnotor.common.models

data class ShowsOverBackgroundWidget(
    val id: Long,
    val name: String,
    val backgroundImage: String?,
    val shows: List<Show>
): Widget()
