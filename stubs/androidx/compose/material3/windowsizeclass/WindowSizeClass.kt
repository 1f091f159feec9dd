// Stand-in for androidx.compose.material3:material3-window-size-class, which Maven does not serve
// here. The classes come from the activity's current window size in dp, with the Material
// breakpoints: width below 600 Compact, below 840 Medium, else Expanded; height below 480 Compact,
// below 900 Medium, else Expanded.
package androidx.compose.material3.windowsizeclass

import android.app.Activity
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalMaterial3WindowSizeClassApi

enum class WindowWidthSizeClass { Compact, Medium, Expanded }

enum class WindowHeightSizeClass { Compact, Medium, Expanded }

class WindowSizeClass(val widthSizeClass: WindowWidthSizeClass, val heightSizeClass: WindowHeightSizeClass)

/**
 * Reads LocalConfiguration, so the caller recomposes when the configuration (and so the window
 * size) changes.
 */
@ExperimentalMaterial3WindowSizeClassApi
@Composable
fun calculateWindowSizeClass(activity: Activity): WindowSizeClass {
    val configuration = LocalConfiguration.current
    val (widthDp, heightDp) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val bounds = activity.windowManager.currentWindowMetrics.bounds
        val density = activity.resources.displayMetrics.density
        bounds.width() / density to bounds.height() / density
    } else {
        configuration.screenWidthDp.toFloat() to configuration.screenHeightDp.toFloat()
    }
    val width = when {
        widthDp < 600f -> WindowWidthSizeClass.Compact
        widthDp < 840f -> WindowWidthSizeClass.Medium
        else -> WindowWidthSizeClass.Expanded
    }
    val height = when {
        heightDp < 480f -> WindowHeightSizeClass.Compact
        heightDp < 900f -> WindowHeightSizeClass.Medium
        else -> WindowHeightSizeClass.Expanded
    }
    return WindowSizeClass(width, height)
}
