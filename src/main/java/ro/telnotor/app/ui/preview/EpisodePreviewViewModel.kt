/*
 * Loads one episode for a preview screen. getVideoPreview fetches the video, then its show, and
 * hands executeManaged a block that builds a VideoItemViewModel for episodePreview, filling the
 * share text and show fields along the way. The init collector keeps loggedIn and
 * hasActiveSubscription in step with userService.userState while this view model's scope runs.
 */
package ro.telnotor.app.ui.preview

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.common.services.ShowsService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserState
import ro.telnotor.common.services.VideosService
import ro.telnotor.common.utils.DataFlow

class EpisodePreviewViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val videosService: VideosService,
    private val showsService: ShowsService,
    userService: UserService,
) : BaseViewModel<Unit>() {

    /**
     * Holds the title, a newline, then the portal link. It stays null until getVideoPreview
     * reaches its assignment.
     */
    var shareUrl: String? = null

    var showSlug: String? = null

    var showName: String? = null

    val episodePreview = DataFlow.uninitialized<VideoItemViewModel>()

    /**
     * Starts from userService.loggedIn. The user-state updates below keep it in step with the user state.
     */
    var loggedIn: Boolean = userService.loggedIn

    /**
     * Compose state written only by the collector below, so readers recompose when it changes.
     */
    var hasActiveSubscription by mutableStateOf(false)
        private set

    init {
        // Collected in this view model's scope. Any state other than UserInfo clears the
        // logged-in and subscription flags.
        userService.userState.onEach {
            when (it) {
                is UserState.UserInfo -> {
                    loggedIn = true
                    hasActiveSubscription = it.user.activeOrder != null
                }

                else -> {
                    loggedIn = false
                    hasActiveSubscription = false
                }
            }
        }.launchIn(this)
    }


    fun getVideoPreview(videoGuid: String) = executeManaged(episodePreview) {
        val video = videosService.getVideo(videoGuid)
        // This call needs video.showId, so the two fetches must run in this order. If either
        // throws, the three fields below keep their old values.
        val show = showsService.getShowById(video.showId)
        val url = "https://video-portal.example/" + show.slug + "/" + video.guid
        shareUrl = video.title + "\n" + url
        showSlug = show.slug
        showName = show.name
        VideoItemViewModel(context, video, show.name)
    }
}
