/*
 * Shows a short toast of the given values joined by spaces and returns it.
 */
package ro.telnotor.app.utils

import android.content.Context
import android.widget.Toast

fun Context.toast(msg: Array<out Any?>, duration: Int = Toast.LENGTH_SHORT): Toast =
	Toast.makeText(this, msg.joinToString(" "), duration).apply { show() }
