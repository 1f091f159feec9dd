/*
 * Creates one shared controller and makes it the static composition local's default.
 */
@file:JvmName("AppUiControllerKt")

package ro.telnotor.app.ui.player

import androidx.compose.runtime.staticCompositionLocalOf

val appUiController = AppUiController()
val LocalAppUiController = staticCompositionLocalOf { appUiController }
