package ro.telnotor.common.services

import android.app.Application
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserServicesTest {

    private val services = Services()

    @After
    fun tearDown() = services.stop()

    @Test
    fun `login loads the user`() = services.run {
        val userService = services.userService
        userService.login("abonat@tvapp.example", "parola123")
        val user = userService.userState.filterIsInstance<UserState.UserInfo>().first().user
        assertEquals("abonat@tvapp.example", user.email)
        assertEquals(true, userService.loggedIn)
    }
}
