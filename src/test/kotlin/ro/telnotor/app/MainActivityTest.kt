/*
 * Drives MainActivity of the real App against a BackendServer started once per class. The tests
 * check that links and notification intents open the show details screen, that the server's popup
 * is answered or closed for each user, that the consent dialog shows, and that the live tab starts
 * and stops the player. Before each test the base URL property points at that server, onboarding
 * is marked as seen and ANDROID_ID is set to DEVICE_ID. Tests lock backend.store while they read
 * what the app sent.
 */
package ro.telnotor.app

import a.a_2
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import dagger.hilt.android.EntryPointAccessors
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import ro.telnotor.app.di.MainPlayerEntryPoint
import ro.telnotor.app.ui.MainActivity
import ro.telnotor.common.api.API_BASE_URL_PROPERTY
import ro.telnotor.common.services.DEVICE_ID
import ro.telnotor.common.services.STATE_ANONYMOUS_FALSE
import ro.telnotor.common.services.UserTokenProvider
import ro.telnotor.common.services.waitLooping
import ro.telnotor.common.storage.AppStorage
import ro.telnotor.common.storage.BooleanPrefKey
import ro.telnotor.common.storage.StringPrefKey
import stubs.backend.BackendServer

/**
 * The running app: links and notification taps (their keys read through a_2, as MainActivity reads
 * them), the server's popup, the consent banner and the live tab's player.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h891dp")
// By name, so the live tab's test runs last: the player it starts keeps the main looper busy.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MainActivityTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun seenOnboarding() {
        System.setProperty(API_BASE_URL_PROPERTY, backend.baseUrl)
        // With onboarding marked as seen, the start goes straight to the tabs.
        AppStorage(context).set(BooleanPrefKey("KEY_SHOW_ONBOARDING"), false)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
    }

    /**
     * Builds a VIEW intent for MainActivity carrying an https link to the given path, with a from
     * query value read through a_2.
     */
    private fun link(path: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://tvapp.example/$path?from=${a_2.get("95")}"), context, MainActivity::class.java)

    /**
     * Waits until the latest platform AlertDialog, reached through ShadowAlertDialog rather than
     * the compose tree, has this title.
     */
    private fun waitDialog(title: String) =
        waitLooping(title) { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title } == title }

    @Test
    fun `a universal link opens its screen once the app has started`() {
        // setup() takes the activity through create, start and resume, with the link as its
        // starting intent.
        val activity = Robolectric.buildActivity(MainActivity::class.java, link("casa-verde")).setup()
        composeRule.waitShown(hasTestTag("show_details_screen"))
        // newIntent delivers a second link to the running activity; this path leads to a Coming
        // soon screen.
        activity.newIntent(link("noutati"))
        composeRule.waitShown(hasText("Coming soon"))
    }

    @Test
    fun `a notification tap marks the notification and opens its show`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        composeRule.waitShown(hasTestTag("bottom_nav_live"))
        // The first extra holds a JSON object with the value 7 under a key read through a_2; the
        // other two extras carry "emisiune" and "casa-verde".
        activity.newIntent(
            Intent(context, MainActivity::class.java)
                .putExtra(a_2.get("46"), """{"${a_2.get("91")}": 7}""")
                .putExtra(a_2.get("93"), "emisiune")
                .putExtra(a_2.get("94"), "casa-verde")
        )
        composeRule.waitShown(hasTestTag("show_details_screen"))
        // single() requires the store to hold exactly one notification action, and its first
        // element must be the 7 sent in the tap.
        assertEquals(7L, synchronized(backend.store) { backend.store.notificationActions.single().first })
    }

    /** Signed in on an earlier run: the user's token is stored. */
    private fun signedIn(email: String) = synchronized(backend.store) {
        // The token comes from a real login on the server's store, and the anonymous flag is set
        // to false; the user's id is returned.
        val storage = AppStorage(context)
        backend.store.userByEmail(email)!!.also {
            UserTokenProvider(storage).saveToken(backend.store.login(it))
            storage.set(StringPrefKey("KEY_USER_ANONYMOUS"), STATE_ANONYMOUS_FALSE)
        }.id
    }

    /**
     * The answer the server recorded under the key (userId, 1), or null before there is one.
     */
    private fun popupAnswer(userId: Long) = synchronized(backend.store) { backend.store.popupAnswers[userId to 1L] }

    @Test
    fun `a signed-in user's popup is answered by a show button or by close, and a guest gets none`() {
        val popup = hasText("Îți place Casa verde?")
        val guest = Robolectric.buildActivity(MainActivity::class.java).setup()
        composeRule.waitShown(hasText("Explorează"))
        // No matching node: a guest start reaches the Explorează text without a popup.
        assertEquals(0, composeRule.onAllNodes(popup).fetchSemanticsNodes().size)
        // Each activity is destroyed before the next launch, so its nodes do not mix with the next
        // screen's.
        guest.destroy()

        val subscriber = signedIn("abonat@tvapp.example")
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Clicking the popup's show button should record "yes" and open that show's details.
        composeRule.clickWhenShown(hasText("Da, vreau"))
        composeRule.waitShown(hasTestTag("show_details_screen"))
        waitLooping("Answer") { popupAnswer(subscriber) == "yes" }
        first.destroy()

        val other = signedIn("gratuit@tvapp.example")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        composeRule.waitShown(popup)
        // The popup's close button is found as a clickable node described as "Image".
        val close = hasClickAction() and hasContentDescription("Image")
        // Once the screen below has gone, the popup's close is the one such button.
        waitLooping("Popup alone") { composeRule.onAllNodes(close).fetchSemanticsNodes().size == 1 }
        composeRule.onNode(close).performClick()
        // Closing records "-1" for this user and removes the popup from the tree.
        waitLooping("Closed") { popupAnswer(other) == "-1" && composeRule.onAllNodes(popup).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun `the consent banner shows at start, and More opens the cookie preferences`() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        composeRule.waitShown(hasTestTag("bottom_nav_profile"))
        // The consent banner is an AlertDialog that appears once the tabs are up.
        waitDialog("We value your privacy")
        // The negative button dismisses the banner before the profile tab is used.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        composeRule.clickWhenShown(hasTestTag("bottom_nav_profile"))
        composeRule.clickWhenShown(hasText("More"))
        composeRule.clickWhenShown(hasText("Cookie settings"))
        // Cookie settings, reached through Profile and then More, opens a second dialog with its
        // own title.
        waitDialog("Privacy preferences")
    }

    @Test
    fun `the live tab sends a guest's play to login, and leaving the tab stops the player`() {
        // The main player is taken from the app's Hilt graph through MainPlayerEntryPoint, so the
        // test can watch its isStopped.
        val player = EntryPointAccessors.fromApplication(context, MainPlayerEntryPoint::class.java).mainPlayer()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        composeRule.clickWhenShown(hasTestTag("bottom_nav_live"))
        // For a guest, play opens the login form instead of starting playback.
        composeRule.clickWhenShown(playButton)
        composeRule.waitShown(hasText("Email"))
        // The fields are found as text inputs whose text includes their Email and Password labels.
        composeRule.onNode(hasSetTextAction() and hasText("Email")).performTextInput("abonat@tvapp.example")
        composeRule.onNode(hasSetTextAction() and hasText("Password")).performTextInput("parola123")
        composeRule.waitShown(hasText("Sign in"))
        composeRule.onNode(hasText("Sign in") and hasClickAction()).performClick()
        // Once no Sign in text remains, the login form has closed and the live screen is back.
        waitLooping("Live screen") { composeRule.onAllNodes(hasText("Sign in")).fetchSemanticsNodes().isEmpty() }
        composeRule.clickWhenShown(playButton)
        // Playback has begun once the player is no longer stopped.
        waitLooping("Live playback") { !player.isStopped }
        composeRule.clickWhenShown(hasTestTag("bottom_nav_news"))
        // Switching to the news tab should stop the player.
        waitLooping("Stopped player") { player.isStopped }
    }

    /** The live player's 64dp play button. */
    private val playButton = SemanticsMatcher("play button") {
        // Matches a clickable node exactly 64dp wide, converting the width to pixels with the
        // node's own density.
        SemanticsActions.OnClick in it.config && it.size.width == with(it.layoutInfo.density) { 64.dp.roundToPx() }
    }

    companion object {
        /**
         * Started on first use and shared by the whole class; stop() ends it after the last test.
         */
        private val backend by lazy { BackendServer.start() }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }
}

