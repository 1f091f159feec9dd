package ro.telnotor.app.ui.profile

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalConsentManager
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.theme.TelnoTorTheme
import ro.telnotor.common.api.endpoints.ContactUsApi
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.services.ContactUsService
import ro.telnotor.common.services.Services

val Services<*>.contactUsService get() = ContactUsService(ContactUsApi(apiClient), userService)

/** The cards of a lazy grid, in order. */
val gridCard = hasClickAction() and hasParent(hasScrollToIndexAction())

/** A button of the open dialog. */
fun inDialog(text: String) = hasText(text) and hasAnyAncestor(isDialog())

/** Lets the looper, its clock and the composition move on until [condition] holds. */
fun ComposeTestRule.waitFor(services: Services<*>, condition: () -> Boolean) = services.waitUntil(10_000) { waitForIdle(); condition() }

fun ComposeTestRule.waitForText(text: String) = waitUntil(10_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

fun Services<*>.login(email: String) = run { userService.login(email, "parola123") }

fun Services<*>.loginAnonymous() = run { userService.loginAnonymous() }

private val shown = mutableListOf<ActivityController<*>>()
private var applier: ObserverHandle? = null

/** Destroys the activities [show] opened, which ends their compositions and effects. */
fun closeScreens() {
    shown.forEach { it.pause().stop().destroy() }
    shown.clear()
    applier?.dispose()
    applier = null
}

/** Shows [content] in an activity with the theme and the locals MainActivity provides. */
fun Services<*>.show(content: @Composable () -> Unit): ComponentActivity {
    // Compose applies writes made outside a composition from a dispatcher it makes once per
    // process, on the first test's Choreographer; later tests would wait on them forever.
    if (applier == null) {
        val main = Handler(Looper.getMainLooper())
        applier = Snapshot.registerGlobalWriteObserver { main.post(Snapshot::sendApplyNotifications) }
    }
    return Robolectric.buildActivity(ComponentActivity::class.java).setup().also { shown += it }.get().apply {
        setContent {
            TelnoTorTheme {
                CompositionLocalProvider(
                    LocalAnalyticsService provides AnalyticsService(),
                    LocalExtendedWindowSize provides false,
                    LocalConsentManager provides consentManager,
                    content = content,
                )
            }
        }
    }
}
