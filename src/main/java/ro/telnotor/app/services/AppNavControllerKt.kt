/*
 * Exposes the AppNavController to Compose trees; reading it without a provider falls back to
 * noLocalProvidedFor.
 */
@file:JvmName("AppNavControllerKt")

package ro.telnotor.app.services

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

import ro.telnotor.common.services.noLocalProvidedFor

/**
 * Static local: providing a new value recomposes the whole provided subtree.
 */
val LocalAppNavController: ProvidableCompositionLocal<AppNavController> = staticCompositionLocalOf<AppNavController> {
    noLocalProvidedFor("AppNavController")
}
