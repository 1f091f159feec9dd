/*
 * Walks the consent manager through its dialogs on a Robolectric activity. Before initialize() the
 * banner shows nothing. A rejected banner gives no consent and is not shown again, and the
 * preference center can still grant consent afterwards.
 */
package ro.telnotor.common.services.consent

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OneTrustConsentManagerTest {

    /**
     * One started activity per test instance hosts every dialog the manager shows.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Idling the main looper after the click lets the handlers the dialog posted run before the
     * next assert.
     */
    private fun clickShownDialog(button: Int) {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the banner asks once and only an accepted choice counts as consent`() {
        val manager = OneTrustConsentManager(ApplicationProvider.getApplicationContext())
        manager.showBanner(activity)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertFalse(manager.hasConsent())

        assertTrue(runBlocking { manager.initialize() })
        manager.showBanner(activity)
        clickShownDialog(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(manager.hasConsent())

        // Clearing the shadow's record of dialogs lets the next null check prove that no new
        // banner appeared.
        ShadowAlertDialog.reset()
        manager.showBanner(activity)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        manager.showPreferenceCenter(activity)
        clickShownDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(manager.hasConsent())
    }
}
