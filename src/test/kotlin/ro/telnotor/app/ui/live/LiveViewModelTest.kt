/*
 * A Robolectric test checks the live tab's view model on channel data read fresh from the backend.
 * It checks the channels grouped per category, then marks a channel as a favourite, waits until
 * the backend store holds it and confirms that a newly built model loads it back.
 */
package ro.telnotor.app.ui.live

import android.app.Application
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.common.api.endpoints.ChannelsApi
import ro.telnotor.common.api.endpoints.DashboardApi
import ro.telnotor.common.services.ChannelsService
import ro.telnotor.common.services.DashboardService
import ro.telnotor.common.services.Services
import ro.telnotor.common.utils.awaitSuccess
import ro.telnotor.common.utils.getSuccessOrNull

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveViewModelTest {

    private val services = Services()

    @After
    fun tearDown() = services.stop()

    /** The live tab's view model on a fresh start of the app's channel data. */
    private fun liveModel() = LiveViewModel(
        services.context, DashboardService(DashboardApi(services.apiClient)),
        ChannelsService(services.context, ChannelsApi(services.apiClient), services.userService),
        services.userService, services.favoritesService, services.playbackAccessService,
        services.subscriptionStatusService, services.player,
    )

    @Test
    fun `the channels come from the stand-in and a favourite channel holds after a reload`() {
        services.run { services.userService.login("abonat@tvapp.example", "parola123") }
        val model = liveModel()
        // `awaitSuccess` suspends until the channels have loaded, so it runs inside
        // `services.run`.
        val categories = services.run { model.channelsFlow.awaitSuccess() }
        assertEquals(listOf("TelnoTor 1", "TelnoTor Stars"), categories.first().channels.map { it.name })
        assertEquals(listOf("TelnoTor Sport"), categories[1].channels.map { it.name })

        // This is the second channel of the first category; the final assertion expects it to have
        // id 2.
        model.toggleFavoriteChannel(categories.first().channels[1], true)
        // The toggle is sent in the background, so the store is polled every 20 ms until some
        // user's favourite list contains channel 2.
        services.run { while (services.backend.store.favoriteChannels.values.none { 2L in it }) delay(20) }

        val favourites = liveModel().favoriteChannelsFlow
        // `mapNotNull` skips the loading and failed states, so `first()` waits for the first
        // successful list.
        assertEquals(listOf(2L), services.run { favourites.mapNotNull { it.getSuccessOrNull() }.first() }.channels.map { it.id })
    }
}
