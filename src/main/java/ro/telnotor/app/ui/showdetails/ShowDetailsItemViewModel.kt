/*
 * Holds the Compose-observable state of a show details screen, built from one ShowDetails and its
 * lists of seasons, videos, trailers and recommendations. Show fields are copied once at
 * construction, while rating, favourite, selected season and selected tab live in mutableStateOf
 * holders so the UI recomposes when the public methods change them. Tabs are built during
 * construction, which also picks the initial tab. Season selection keeps each
 * SeasonItemViewModel's selected flag in step with selectedSeason.
 */
package ro.telnotor.app.ui.showdetails

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.common.api.endpoints.ShowAvailability
import ro.telnotor.common.models.ShowDetails
import ro.telnotor.common.models.ShowDetailsSeason

data class ShowDetailsItemViewModel(val context: Context,
                                    val show: ShowDetails,
                                    val seasons: List<ShowDetailsSeason> = listOf(),
                                    val selectedSeasonId: Long,
                                    val videos: List<VideoItemViewModel> = listOf(),
                                    val continueWatchingVideos: List<VideoItemViewModel> = listOf(),
                                    val trailers: List<VideoItemViewModel> = listOf(),
                                    val recommendations: List<ShowItemViewModel> = listOf(),
                                    val exclusiveVideos: List<VideoItemViewModel> = listOf(),
                                    private val showRating: Int?,
) {
    val id: Long = show.id
    val image: String? = show.squareImage
    val portraitImage: String? = show.portraitImage
    val landscapeImage: String? = show.landscapeImage
    val name: String = show.name ?: ""
    val slug: String = show.slug
    val description: String = show.description ?: ""
    var favoriteId: Long? = show.favoriteShowId
    val trailerGuid: String? = show.trailerGuid
    val thumbnail: String? = show.thumbnail
    val ageRating: String? = show.ageRating
    val genres: String? = show.genres
    val geoRestriction: ShowAvailability? = show.geoRestriction

    /**
     * Maps the raw rating: null gives NOT_RATED, 5 gives LIKED, -1 gives DISLIKED, and any other
     * value, such as 3, gives OTHER.
     */
    private val ratingState = mutableStateOf(when (showRating) {
        null -> ShowRating.NOT_RATED
        5 -> ShowRating.LIKED
        -1 -> ShowRating.DISLIKED
        else -> ShowRating.OTHER
    })
    /**
     * A show counts as favourite exactly when it arrives with a favoriteShowId.
     */
    private val favouriteState = mutableStateOf(favoriteId != null)
    private val selectedSeasonState = mutableStateOf(selectedSeasonId)
    private val selectedTabState = mutableStateOf(ShowDetailsTab.EPISODES)

    /**
     * Must stay below selectedTabState, because getShowTabs writes selectedTab and property
     * initializers run in declaration order.
     */
    val tabs = getShowTabs()

    val seasonsFilter: List<SeasonItemViewModel> = seasons.map {
        SeasonItemViewModel(it)
    }

    var rating: ShowRating
        get() = ratingState.value
        set(value) {
            ratingState.value = value
        }
    var favourite: Boolean
        get() = favouriteState.value
        private set(value) {
            favouriteState.value = value
        }
    var selectedSeason: Long
        get() = selectedSeasonState.value
        private set(value) {
            selectedSeasonState.value = value
        }
    var selectedTab: ShowDetailsTab
        get() = selectedTabState.value
        private set(value) {
            selectedTabState.value = value
        }

    /**
     * favoriteId is replaced by the argument in both directions, so a call without an id leaves it
     * null.
     */
    fun toggleFavourite(id: Long? = null) {
        favourite = !favourite
        favoriteId = id
    }

    fun selectTab(tab: ShowDetailsTab) {
        selectedTab = tab
    }

    /**
     * Order is EPISODES, EXCLUSIVE, TRAILERS, RECOMMENDATIONS, DETAILS, and the first entry
     * becomes selected. With only trailers and recommendations the result is [TRAILERS,
     * RECOMMENDATIONS, DETAILS] and TRAILERS is selected. With no videos at all, it is just
     * [DETAILS].
     */
    private fun getShowTabs(): List<ShowDetailsTab> {
        val tabs = mutableListOf<ShowDetailsTab>()
        var hasMainContent = false
        if (videos.isNotEmpty()) {
            tabs.add(ShowDetailsTab.EPISODES)
            hasMainContent = true
        }
        if (exclusiveVideos.isNotEmpty()) {
            tabs.add(ShowDetailsTab.EXCLUSIVE)
            hasMainContent = true
        }
        if (trailers.isNotEmpty()) {
            tabs.add(ShowDetailsTab.TRAILERS)
            hasMainContent = true
        }
        // Recommendations are only offered alongside some video content
        if (recommendations.isNotEmpty() && hasMainContent) {
            tabs.add(ShowDetailsTab.RECOMMENDATIONS)
        }

        tabs.add(ShowDetailsTab.DETAILS)

        if (tabs.isNotEmpty()) {
            selectedTab = tabs.first()
        }

        return tabs
    }

    /**
     * An id that matches no season clears every flag, yet selectedSeason still takes that id.
     */
    fun selectSeason(id: Long) {
        seasonsFilter.forEach {
            it.selected = (it.id == id)
        }
        selectedSeason = id
    }

    // Falls back to selecting the first season when none is selected yet
    fun selectedSeasonName(): String {
        seasonsFilter.firstOrNull { it.selected }?.let {
            return it.name
        }

        // Reading the name can change state here, because it selects the first season.
        if (seasonsFilter.isNotEmpty()) {
            val first = seasonsFilter.first()
            selectSeason(first.id)
            return first.name
        }

        // Reached only when there are no seasons.
        return context.getString(R.string.show_details_filters_all)
    }

    /**
     * Only the local rating state changes.
     */
    fun likeShow() {
        rating = ShowRating.LIKED
    }

    fun dislikeShow() {
        rating = ShowRating.DISLIKED
    }
}
