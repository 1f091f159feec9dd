/*
 * Defines the four explore tab choices, with ALL declared first.
 */
package ro.telnotor.app.ui.explore

enum class ExploreTab {
    ALL, SHOWS, SERIES, MOVIES
}
