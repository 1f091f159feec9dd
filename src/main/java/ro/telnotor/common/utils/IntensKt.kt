/*
 * Opens the system share chooser for plain text with a subject; it returns false and logs a
 * warning when no activity can handle the intent, otherwise true.
 */
@file:JvmName("IntensKt")

package ro.telnotor.common.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

fun Context.share(text: String, subject: String = ""): Boolean {
    try {
        val i = Intent(Intent.ACTION_SEND)
        i.type = "text/plain"
        i.putExtra(Intent.EXTRA_SUBJECT, subject)
        i.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(i, null))
    } catch (e: ActivityNotFoundException) {
        Logger.w(e) { e.message }
        return false
    }
    return true
}
