package ro.telnotor.app.ui.home

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.app.ui.profile.ProfileEvent
import ro.telnotor.app.ui.profile.ProfileViewModel
import ro.telnotor.app.ui.profile.login
import ro.telnotor.app.ui.profile.show
import ro.telnotor.app.ui.profile.tvauthorization.TvAuthorizationScreen
import ro.telnotor.app.ui.profile.tvauthorization.TvAuthorizationViewModel
import ro.telnotor.common.api.endpoints.TvApi
import ro.telnotor.common.api.endpoints.UserApi
import ro.telnotor.common.services.ProfileService
import ro.telnotor.common.services.Services

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class ProfileRoutesTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val services = Services()
    private val store get() = services.backend.store
    private val profileService = ProfileService(UserApi(services.apiClient), TvApi(services.apiClient))

    @After
    fun tearDown() = services.stop()

    private fun waitForText(text: String) = composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `a TV code is sent only when typed and a wrong one raises the error dialog`() {
        services.login("abonat@tvapp.example")
        var backs = 0
        services.show { TvAuthorizationScreen(model = TvAuthorizationViewModel(profileService), onBackClick = { backs++ }) }

        composeRule.onNodeWithText("Connect").performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Invalid code").assertDoesNotExist()

        val code = composeRule.onNode(hasSetTextAction())
        code.performTextInput("NU-EXISTA")
        composeRule.onNodeWithText("Connect").performClick()
        waitForText("Invalid code")
        composeRule.onNodeWithText("Try again").performClick()
        composeRule.onNodeWithText("Invalid code").assertDoesNotExist()
        assertEquals(0, backs)
    }

    @Test
    fun `manage devices opens the browser on the devices page of a fresh devices-external token`() {
        services.login("abonat@tvapp.example")
        val model = ProfileViewModel(services.userService)
        val event = services.run {
            val next = async { model.eventsFlow.first() }
            yield()
            model.manageDevices()
            next.await()
        } as ProfileEvent.OpenBrowser
        val token = synchronized(store) { store.deviceLinks.keys.single() }
        assertEquals("https://tvapp.example/cont/devices-extern/$token", event.url)
    }
}
