package ro.telnotor.app.ui.profile

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import org.robolectric.Robolectric
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalConsentManager
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.theme.TelnoTorTheme
import ro.telnotor.common.api.endpoints.ContactUsApi
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.services.ContactUsService
import ro.telnotor.common.services.Services

val Services<*>.contactUsService get() = ContactUsService(ContactUsApi(apiClient), userService)

fun Services<*>.login(email: String) = run { userService.login(email, "parola123") }

fun Services<*>.loginAnonymous() = run { userService.loginAnonymous() }

/** Shows [content] in an activity with the theme and the locals MainActivity provides. */
fun Services<*>.show(content: @Composable () -> Unit): ComponentActivity =
    Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply {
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
