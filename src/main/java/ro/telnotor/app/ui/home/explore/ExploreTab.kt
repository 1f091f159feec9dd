/*
 * Four tab values; their ordinals follow declaration order, starting at ALL as 0.
 */
package ro.telnotor.app.ui.home.explore

enum class ExploreTab {
    ALL,
    SHOWS,
    SERIES,
    MOVIES,
}
