/*
 * Declares a file-private tag and a debug logging function with an empty body.
 */
package ro.telnotor.app.player

private const val TAG = "JWPlayerAdapter"

fun debugLog(
    message: String,
    throwable: Throwable? = null,
) {
}
