/*
 * Renders the app bar inside the app theme in an activity built by Robolectric. It then checks
 * that the title text and the back image are on screen, and that one tap on the image runs the
 * back callback exactly once.
 */
package ro.telnotor.app.ui.views

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.app.R
import ro.telnotor.app.ui.theme.TelnoTorTheme

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppBarTest {

    /**
     * An empty compose rule sets no content itself. It finds the composition that the activity's
     * setContent below creates, so that content must exist before any node lookup.
     */
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun `the app bar shows its title and back art in the theme and reports back taps`() {
        var backTaps = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            TelnoTorTheme {
                AppBar(
                    title = stringResource(R.string.more_top_bar),
                    backIcon = painterResource(R.drawable.ic_nav_back),
                    onClickBackIcon = { backTaps++ }
                )
            }
        }

        // The lookups use the literal title text and the content description "Image", so they hold
        // only while the string resource resolves to that text and the back image keeps that
        // description.
        composeRule.onNodeWithText("More").assertIsDisplayed()
        composeRule.onNodeWithContentDescription("Image").assertIsDisplayed().performClick()
        assertEquals(1, backTaps)
    }
}
