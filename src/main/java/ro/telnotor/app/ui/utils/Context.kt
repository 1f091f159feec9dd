/*
 * Shares a show as its name followed by a web link built from its slug, and finds the hosting
 * Activity by unwrapping contexts.
 */
package ro.telnotor.app.ui.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import ro.telnotor.common.utils.share

fun Context.shareShow(slug: String, name: String) {
    val link = "https://tvapp.example/$slug"
    share("$name\n$link")
}

fun Context.findActivity(): Activity {
    var context = this
    // Activity is itself a ContextWrapper, so it is matched inside the loop; a chain that ends
    // without one makes error throw IllegalStateException.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    error("Permissions should be called in the context of an Activity")
}
