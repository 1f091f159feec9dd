package ro.telnotor.app.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import ro.telnotor.common.utils.Logger

/**
 * Hands the url to whichever app handles it (a market:// url opens the store app). Throws
 * ActivityNotFoundException when no app does, so callers can fall back to another url.
 */
fun Context.browse(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/**
 * Opens the url in a browser; newTask starts it in a task of its own. A device without a browser
 * only logs the failure.
 */
fun Context.openInBrowser(url: String, newTask: Boolean = false) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        .addCategory(Intent.CATEGORY_BROWSABLE)
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Logger.w(e) { e.message }
    }
}

/**
 * The system screen with this app's notification settings, to launch for a result. Before API 26
 * that screen does not exist, so the app's details screen is opened instead.
 */
fun openNotificationSettings(context: Context): Intent =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
    } else {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
    }
