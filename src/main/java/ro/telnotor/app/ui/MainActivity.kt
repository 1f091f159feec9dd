package ro.telnotor.app.ui

import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.tooling.preview.Preview
import ro.telnotor.app.ui.theme.TelnoTorTheme
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.services.consent.ConsentManager
import ro.telnotor.common.services.noLocalProvidedFor

/**
 * None of these locals has a default. They fall back to noLocalProvidedFor, so each must be
 * provided above every reader. Being static, a changed value recomposes the whole subtree.
 */
val LocalDeepLinks: ProvidableCompositionLocal<DeepLinks> =
    staticCompositionLocalOf { noLocalProvidedFor("DeepLinks") }

val LocalExtendedWindowSize: ProvidableCompositionLocal<Boolean> =
    staticCompositionLocalOf { noLocalProvidedFor("ExtendedWindowSize") }

val LocalAnalyticsService =
    staticCompositionLocalOf<AnalyticsService> { noLocalProvidedFor("AnalyticsService") }

val LocalConsentManager =
    staticCompositionLocalOf<ConsentManager> { noLocalProvidedFor("ConsentManager") }

@Preview(showBackground = true)
@Composable
fun DefaultPreview() = TelnoTorTheme {
}

/**
 * True only when neither dimension is Compact. A phone in landscape has Compact height, so it
 * returns false.
 */
fun WindowSizeClass.isExtendedSize(): Boolean =
    heightSizeClass != WindowHeightSizeClass.Compact && widthSizeClass != WindowWidthSizeClass.Compact
