/*
 * Runs the API client and several endpoint classes against a local mock server, checking the
 * requests they build and how error replies turn into exceptions. The server's URL goes into the
 * base-URL system property when the test instance is built, and after each test the property is
 * cleared and the server is shut down. Replies are queued with reply() and served in order, one
 * per request, and takeRequest() returns requests in the order they arrived.
 */
package ro.telnotor.common.api

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.net.ConnectException
import kotlinx.coroutines.runBlocking
import net.zenvevik.apiclient.ApiException
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.common.api.endpoints.AuthApi
import ro.telnotor.common.api.endpoints.ChannelsApi
import ro.telnotor.common.api.endpoints.MessageStatusItem
import ro.telnotor.common.api.endpoints.MessagesCenterApi
import ro.telnotor.common.api.endpoints.NotificationsApi
import ro.telnotor.common.api.endpoints.OrdersApi
import ro.telnotor.common.api.endpoints.PlaybackAccessApi
import ro.telnotor.common.api.endpoints.PlaybackGeoBlockedException
import ro.telnotor.common.api.endpoints.PopupMessageApi
import ro.telnotor.common.models.PopupMessageButton
import ro.telnotor.common.models.PopupMessageDetails
import ro.telnotor.common.models.PopupMessageResponse
import ro.telnotor.common.services.UserTokenProvider
import ro.telnotor.common.storage.AppStorage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TelnoTorApiClientTest {

    /**
     * A fresh server starts for each test, since JUnit makes one instance per test method, and its
     * port becomes part of the base URL.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * The token provider keeps its token in the Robolectric application's storage, and the client
     * sends whatever it holds as the bearer header, even on the login call.
     */
    private val tokens = UserTokenProvider(AppStorage(ApplicationProvider.getApplicationContext()))
    private val client = TelnoTorApiClient(OkHttpClient(), tokens)

    init {
        System.setProperty(API_BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(API_BASE_URL_PROPERTY)
        server.shutdown()
    }

    private fun reply(status: Int, body: String) = server.enqueue(MockResponse().setResponseCode(status).setBody(body))

    @Test
    fun `login sends the form with the stored token and each error reply becomes its exception`() = runBlocking {
        tokens.saveToken("anon-token")
        reply(200, """{"data": {"token": "t1", "user": {"id": 5, "email": "a@b.ro", "firstname": "A", "lastname": "B",
            "uhash": "h", "focussatid": 0, "orangeid": 0, "fbid": 0}}}""")
        val auth = AuthApi(client).login("a@b.ro", "secret")
        assertEquals("t1", auth.token)
        assertEquals("h", auth.user.userHash)
        val request = server.takeRequest()
        assertEquals("/auth/login", request.path)
        assertEquals("Bearer anon-token", request.getHeader("Authorization"))
        assertEquals("application/x-www-form-urlencoded", request.getHeader("Content-Type"))
        // The body is form-encoded, so the at sign of the email is sent as %40.
        assertEquals("email=a%40b.ro&password=secret", request.body.readUtf8())

        val api = AuthApi(client)
        // Each entry pairs a status and error body with the expected exception. Both 401 and 409
        // appear twice with different types, so the mapping follows the error string and not the
        // status alone.
        val cases = listOf(
            401 to """{"error": "invalid_credentials"}""" to InvalidCredentials::class,
            403 to """{"error": "unconfirmed_user"}""" to UnconfirmedUserException::class,
            409 to """{"error": "password_required"}""" to PasswordRequiredException::class,
            409 to """{"error": "existing_account"}""" to ExistingAccount::class,
            429 to """{"error": "too_early"}""" to TooEarlyException::class,
            401 to """{"error": "unauthorized"}""" to UnauthorizedException::class,
        )
        for ((response, type) in cases) {
            reply(response.first, response.second)
            // Comparing javaClass exactly fails the test if a subclass or a broader exception is
            // thrown instead.
            assertEquals(type.java, assertThrows(Exception::class.java) { runBlocking { api.login("a@b.ro", "x") } }.javaClass)
        }
        reply(409, """{"error": "email_already_validated", "email": "c@d.ro"}""")
        assertEquals("c@d.ro", assertThrows(EmailAlreadyValidate::class.java) { runBlocking { api.resendConfirmationEmail("c@d.ro") } }.email)
        reply(410, """{"error": "link_expired", "email": "e@f.ro"}""")
        assertEquals("e@f.ro", assertThrows(ValidationLinkExpired::class.java) { runBlocking { api.confirmEmail("hash") } }.email)
        // An error string outside the cases above is expected as a plain ApiException carrying the
        // status and the body's message field.
        reply(404, """{"error": "not_found", "message": "no such page"}""")
        val other = assertThrows(ApiException::class.java) { runBlocking { api.resetPassword("a@b.ro") } }
        assertEquals(404 to "no such page", other.status to other.message)

        // With the server shut down the connection fails, and the call is expected to surface the
        // ConnectException itself rather than an API error.
        server.shutdown()
        assertThrows(ConnectException::class.java) { runBlocking { api.resetPassword("a@b.ro") } }
        Unit
    }

    @Test
    fun `playback access goes to the base-url server and refusals in a 2xx body are the endpoint's`() = runBlocking {
        reply(200, """{"err": null, "access": 1}""")
        assertTrue(PlaybackAccessApi(client).grantAccess("h", "dev"))
        val request = server.takeRequest()
        // The playback host name shows up as the first path segment, so while the property is set
        // even this endpoint is sent to the mock server.
        assertEquals("/views.videoplatform.example/grantaccess.php", request.path)
        assertEquals("uhash=h&device=dev", request.body.readUtf8())

        // The refusal arrives with status 200, so it is the channels endpoint, not the client's
        // status handling, that turns this body into an exception.
        reply(200, """{"error": "geo_blocked_content"}""")
        assertThrows(PlaybackGeoBlockedException::class.java) {
            runBlocking { ChannelsApi(client).getChannelStream(1, "dev", "name", "type") }
        }

        // With the property cleared, url() leaves absolute URLs unchanged and resolves relative
        // paths, query included, against the built-in API base.
        System.clearProperty(API_BASE_URL_PROPERTY)
        assertEquals("https://views.videoplatform.example/init.php", client.url("https://views.videoplatform.example/init.php").toString())
        assertEquals("https://api.tvapp.example/siteusers/me?_includes=orders", client.url("siteusers/me?_includes=orders").toString())
    }

    @Test
    fun `bodies and queries go out as the endpoints build them`() = runBlocking {
        // Four empty 200 replies serve the four calls below. The notifications call is wrapped in
        // runCatching, so only its request is checked, whatever it makes of the empty body.
        repeat(4) { reply(200, "") }
        OrdersApi(client).rawPlaceGmsOrder("tok", 5)
        assertEquals(
            "/orders?package_id=1&token_id=tok&package_to_payment_option_id=59&recursive=true&siteuser_id=5",
            server.takeRequest().path
        )
        runCatching { NotificationsApi(client).updateDeviceConfiguration(3, "push", null, "phone", true, false) }
        // Booleans are sent as Y and N, and the null argument adds no field.
        assertEquals("token=push&device_type=phone&notif_general=Y&notif_new_content=N", server.takeRequest().body.readUtf8())

        MessagesCenterApi(client).updateMessagesStatus(listOf(MessageStatusItem(7, 1)))
        val messages = server.takeRequest()
        // Status updates go out as JSON wrapped in a data array, not as a form.
        assertEquals("application/json; charset=utf-8", messages.getHeader("Content-Type"))
        assertEquals("""{"data":[{"news_id":7,"status":1}]}""", messages.body.readUtf8())

        val button = PopupMessageButton("ok", "u", "OK", PopupMessageDetails("show", "9", null, "s"))
        PopupMessageApi(client).updatePopupMessageResponse(PopupMessageResponse(4, "yes", listOf(button)))
        // The exact string fixes both the key order and the absence of null fields, so any change
        // in how these models serialise breaks this assert.
        assertEquals(
            """{"data":[{"details":[{"action_text":"OK","key":"ok","details":{"slug":"s","url_entity_id":"9",""" +
                """"url_entity_type":"show"},"url":"u"}],"response":"yes","popup_message_id":4}]}""",
            server.takeRequest().body.readUtf8()
        )
    }
}
