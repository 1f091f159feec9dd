package ro.telnotor.app.ui.auth

import android.app.Application
import android.content.ComponentName
import android.os.Binder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.core.net.toUri
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.MutableStateFlow
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ro.telnotor.app.services.AppNavController
import ro.telnotor.app.services.LocalAppNavController
import ro.telnotor.app.ui.DeepLinks
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalDeepLinks
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.theme.TelnoTorTheme
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.services.Services

/** The services, and the app-level navigation and deep links the auth screens read, as MainActivity provides them. */
class AuthHost {
    init {
        // Firebase Sessions binds its service as Firebase starts and sends it the activities'
        // lifecycle events: a plain binder takes them.
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"), Binder())
    }

    val services = Services()
    val appNav = AppNavController(services.userService)
    val deepLinks = DeepLinks(MutableStateFlow(null))
    lateinit var activity: ComponentActivity

    fun show(content: @Composable () -> Unit): ComponentActivity =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply {
            activity = this
            setContent {
                TelnoTorTheme {
                    CompositionLocalProvider(
                        LocalAnalyticsService provides AnalyticsService(),
                        LocalExtendedWindowSize provides false,
                        LocalAppNavController provides appNav,
                        LocalDeepLinks provides deepLinks,
                        content = content,
                    )
                }
            }
        }

    fun text(id: Int, vararg args: Any): String = activity.getString(id, *args)

    /** The first WebView in the screen, as the page's own navigation would reach its client. */
    fun openUrl(url: String) {
        fun find(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        val webView = find(activity.window.decorView)!!
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = url.toUri()
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }
}

fun ComposeTestRule.field(label: String): SemanticsNodeInteraction = onNode(hasSetTextAction() and hasText(label))

fun ComposeTestRule.type(label: String, value: String) = field(label).run {
    performTextClearance()
    performTextInput(value)
}

fun ComposeTestRule.tap(text: String) = onNode(hasText(text) and hasClickAction()).performClick()

/** Waits for [condition] while the main looper's clock runs, as Firebase's tasks need. */
fun ComposeTestRule.await(condition: () -> Boolean) = waitUntil(10_000) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    condition()
}

/** Waits for [text] to be shown, in the screen or in one of its dialogs. */
fun ComposeTestRule.awaitText(text: String, substring: Boolean = false) =
    await { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

/** The buttons [matcher] picks, in reading order. */
fun ComposeTestRule.buttons(matcher: SemanticsMatcher): List<SemanticsNodeInteraction> {
    val all = hasClickAction() and matcher
    val nodes = onAllNodes(all).fetchSemanticsNodes()
    return nodes.indices.sortedWith(compareBy({ nodes[it].boundsInRoot.top }, { nodes[it].boundsInRoot.left })).map { onAllNodes(all)[it] }
}

/** The app bar icon and the check boxes. */
val imageButton = hasContentDescription("Image")

/** The sign-in icons, drawn without a description. */
val iconButton = SemanticsMatcher("has no label") {
    SemanticsProperties.ContentDescription !in it.config && SemanticsProperties.Text !in it.config && SemanticsProperties.EditableText !in it.config
}
