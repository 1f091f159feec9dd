/*
 * Selects the season on the show details view model, then reports its id to the callback.
 */
package ro.telnotor.app.ui.showdetails

internal class SeasonSelectAction(
    private val showDetails: ShowDetailsItemViewModel,
    private val season: SeasonItemViewModel,
    private val onSeasonSelected: (Long) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        showDetails.selectSeason(season.id)
        onSeasonSelected(season.id)
    }
}
