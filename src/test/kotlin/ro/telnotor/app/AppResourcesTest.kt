/*
 * Checks under Robolectric that R.string.app_name resolves to the resource entry named app_name
 * and that its text is "TelnoTor", so the id in R and the merged resources agree.
 */
package ro.telnotor.app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppResourcesTest {

    @Test
    fun `the app's pinned resource ids resolve to their own entries`() {
        val resources = ApplicationProvider.getApplicationContext<Application>().resources
        assertEquals("app_name", resources.getResourceEntryName(R.string.app_name))
        assertEquals("TelnoTor", resources.getString(R.string.app_name))
    }
}
