/*
 * Gives screen tests a bare ComponentActivity whose content is wrapped in TelnoTorTheme, under the
 * analytics, extended-window-size and deep-link locals. Deep links default to a flow that holds
 * null.
 */
package ro.telnotor.app.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import kotlinx.coroutines.flow.MutableStateFlow
import org.robolectric.Robolectric
import ro.telnotor.app.ui.theme.TelnoTorTheme
import ro.telnotor.common.services.AnalyticsService

/** Composes [content] in an activity with the composition locals MainActivity provides. */
fun showScreen(deepLinks: DeepLinks = DeepLinks(MutableStateFlow(null)), content: @Composable () -> Unit): ComponentActivity =
    Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply {
        // setContent is called after setup(), so the content is first composed in an activity that
        // Robolectric has already resumed.
        setContent {
            CompositionLocalProvider(
                LocalAnalyticsService provides AnalyticsService(),
                LocalExtendedWindowSize provides false,
                LocalDeepLinks provides deepLinks,
            ) {
                TelnoTorTheme(content)
            }
        }
    }
