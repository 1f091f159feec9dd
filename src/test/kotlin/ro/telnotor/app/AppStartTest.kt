/*
 * Launches MainActivity of the real App and drives the start flows: onboarding, the update screen
 * when the catalogue has a newer version, and the start error with a retry. Each test points the
 * API base URL system property at a local BackendServer before launching. TelnoTorApiClient reads
 * that property in every url() call, so a later change applies to the requests that follow it.
 * waitShown and clickWhenShown poll the compose tree while the main looper runs.
 */
package ro.telnotor.app

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.AfterClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.app.ui.MainActivity
import ro.telnotor.common.api.API_BASE_URL_PROPERTY
import ro.telnotor.common.services.waitLooping
import ro.telnotor.common.storage.AppStorage
import ro.telnotor.common.storage.BooleanPrefKey
import stubs.backend.BackendServer

/** The real App and MainActivity, with Hilt, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h891dp")
class AppStartTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun `the first start shows the onboarding, and later leads to the tabs`() {
        System.setProperty(API_BASE_URL_PROPERTY, backend.baseUrl)
        ActivityScenario.launch(MainActivity::class.java)
        composeRule.clickWhenShown(hasText("Continue"))
        composeRule.clickWhenShown(hasText("Later"))
        composeRule.waitShown(hasTestTag("bottom_nav_live"))
    }

    @Test
    fun `a newer version makes the start open the update screen`() {
        // Copies the catalogue with latest_version raised from 4.1.66 to 4.2.0, so this server
        // offers a newer version than the usual catalogue.
        val newer = BackendServer::class.java.getResource("/backend/catalogue.json")!!.readText()
            .replace("\"latest_version\": \"4.1.66\"", "\"latest_version\": \"4.2.0\"")
        // The copy is written beside the resource on disk, where the class path finds it as
        // /backend/newer.json. toURI only maps to a File when the resource is a plain file, not
        // inside a jar.
        File(BackendServer::class.java.getResource("/backend/catalogue.json")!!.toURI()).resolveSibling("newer.json").writeText(newer)
        // Onboarding comes first on a first start; here it was seen before.
        AppStorage(ApplicationProvider.getApplicationContext()).set(BooleanPrefKey("KEY_SHOW_ONBOARDING"), false)
        val server = BackendServer.start(data = "/backend/newer.json")
        System.setProperty(API_BASE_URL_PROPERTY, server.baseUrl)
        ActivityScenario.launch(MainActivity::class.java)
        composeRule.waitShown(hasText("Update now"))
        // Only this test's server is stopped here. The shared one in the companion keeps running
        // for the other tests.
        server.stop()
    }

    @Test
    fun `a server that can't be reached at start shows the error, and retry goes on`() {
        // A server is started and stopped straight away to get a free port that nothing listens
        // on, so the start fails to connect.
        System.setProperty(API_BASE_URL_PROPERTY, "http://127.0.0.1:${BackendServer.start().also { it.stop() }.port}/")
        ActivityScenario.launch(MainActivity::class.java)
        composeRule.waitShown(hasText("Something went wrong"))
        // The base URL is read again for each request, so switching the property before Try again
        // sends the retry to the working backend.
        System.setProperty(API_BASE_URL_PROPERTY, backend.baseUrl)
        composeRule.clickWhenShown(hasText("Try again"))
        // Continue is the onboarding's first button, which shows that the start went on after the
        // retry.
        composeRule.waitShown(hasText("Continue"))
    }

    companion object {
        /**
         * Started on first use and shared by every test in the class; stop() ends it after the
         * last one.
         */
        private val backend by lazy { BackendServer.start() }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }
}

/** Waits, the main looper running, until a node matching [matcher] shows. */
fun ComposeTestRule.waitShown(matcher: androidx.compose.ui.test.SemanticsMatcher, timeoutMs: Long = 30_000) =
    waitLooping("$matcher", timeoutMs) { onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

/**
 * Clicks the first matching node. The wait searches the unmerged tree, while the click searches
 * the merged one.
 */
fun ComposeTestRule.clickWhenShown(matcher: androidx.compose.ui.test.SemanticsMatcher) {
    waitShown(matcher)
    onAllNodes(matcher)[0].performClick()
}
