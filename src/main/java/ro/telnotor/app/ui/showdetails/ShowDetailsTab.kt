/*
 * Five detail tabs; ordinal follows declaration order, EPISODES first, DETAILS last.
 */
package ro.telnotor.app.ui.showdetails

enum class ShowDetailsTab {
    EPISODES, EXCLUSIVE, TRAILERS, RECOMMENDATIONS, DETAILS;
}
